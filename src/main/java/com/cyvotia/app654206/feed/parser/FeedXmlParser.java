/*
 * Turns an XML feed stream into a Feed of Entity items using a DOM parser that is not
 * namespace-aware, so prefixed names such as "dc:creator" or "media:thumbnail" are matched exactly
 * as written. parse takes one of two paths: if the document has a channel element it reads item
 * elements, otherwise it reads entry elements. In both paths the feed's base URL is set before any
 * item is read, because relative image sources found in item markup are prefixed with it. getText
 * supplies most element text, nodeToString serializes markup-only descriptions, and sneakyThrow
 * passes any failure out of parse without wrapping it.
 */
package com.cyvotia.app654206.feed.parser;

import android.text.Html;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.feed.FeedParser;
import com.cyvotia.app654206.feed.components.Entity;
import com.cyvotia.app654206.feed.components.Feed;
import com.cyvotia.app654206.util.DateParser;
import com.cyvotia.app654206.util.Hashing;
import com.cyvotia.app654206.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class FeedXmlParser extends FeedParser {
	
	/**
	 * Captures the src value of the first img tag, with a space, double quote or single quote on
	 * each side of it; for example `<img class="x" src="/i/a.png">` gives group 1 "/i/a.png".
	 */
	private static final Pattern imageSrcPattern = Pattern.compile("\\<img.*?src=[ \"'](.*?)[ \"'].*?\\>");
	
	private static final Pattern pathEndPattern = Pattern.compile(".*?[a-zA-Z](\\/|$)");
	
	
	/**
	 * Returns a Feed whose url is always set, since the Feed is only created after the document
	 * parses and every failure is rethrown, so no null escapes a normal return.
	 */
	@Override
	public final Feed parse(String url, InputStream inputStream) {
		
		Feed feed = null;
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Comment nodes are also CharacterData, so without this getText would join comment text
		// into titles and links.
		dbf.setIgnoringComments(true);
		Document doc;
		try {
			// refuse external entities where the parser allows it
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
			doc = dbf.newDocumentBuilder().parse(inputStream);
			
			feed = new Feed();
			feed.setUrl(url);
			
			// getElementsByTagName searches all descendants, and only the first channel found is
			// used; item(0) gives null when there is none, which sends parsing to the entry
			// branch.
			NodeList channels = doc.getElementsByTagName("channel");
			if(channels != null){
				Element channel = (Element)channels.item(0);
				if(channel != null){
					
					Element link = (Element)channel.getElementsByTagName("link").item(0);
					// Without a link element the text is empty, so no base URL is set.
					String linkUrl = link != null ? getText(link) : "";
					
					Matcher matcher = pathEndPattern.matcher(linkUrl);
					if (matcher.find()) {
						String baseUrl = matcher.group(0);
						feed.setBaseUrl(baseUrl);
					}
					
					Element channelTitle = (Element)channel.getElementsByTagName("title").item(0);
					// The first title descendant in document order is used, which is the channel's
					// own title when it comes before the items.
					feed.setTitle(getText(channelTitle));
					
					NodeList items = channel.getElementsByTagName("item");
					// Falls back to item elements anywhere in the document, for layouts where
					// items are siblings of channel instead of children.
					if(items.getLength() == 0){
						items = doc.getElementsByTagName("item");
					}
					for(int i = 0; i< items.getLength(); i++){
						Entity entry = new Entity();
						
						Element item = (Element)items.item(i);
						// An item may have a description and no title.
						Element titleElement = (Element)item.getElementsByTagName("title").item(0);
						String entryTitle = titleElement != null ? getText(titleElement) : null;
						if(entryTitle != null){
							// Html.fromHtml decodes entities and drops tags, so "A &amp; B"
							// becomes "A & B".
							entryTitle = Html.fromHtml(entryTitle).toString();
						}						
						entry.setTitle(entryTitle);
						
						
						NodeList pubDateElements = item.getElementsByTagName("pubDate");
						// "published" is the fallback name when an item has no pubDate.
						if(pubDateElements == null || pubDateElements.getLength() == 0)
							pubDateElements = item.getElementsByTagName("published");
						if(pubDateElements != null) {
							Element entryPubdate = (Element)pubDateElements.item(0);							
							if(entryPubdate != null) {
								// A null result from the date parser leaves the pubdate unset.
								final Date date = DateParser.parseDate(getText(entryPubdate));
								if ( date != null ) {
									DateParser.dateTimeFormat.format(date);
									entry.setPubdate(date);
								}
							}
						}
						
						// Stays empty when there is no description, which also turns off the
						// img-tag thumbnail search below.
						String description = "";
						NodeList descriptionElements = item.getElementsByTagName("description");
						if(descriptionElements != null){
							Element entryDescription = (Element)descriptionElements.item(0);
							if(entryDescription != null) {
								description = getText(entryDescription).trim();
								// Direct text is blank when the description holds child elements
								// instead of escaped text or CDATA; for example
								// `<description><p>Hi</p></description>` gets the serialized
								// element, wrapper included, as content and "Hi" as summary, and
								// the img search below then runs over that markup.
								if(StringUtil.isBlank(description)) {
									description = nodeToString(entryDescription);
									entry.setSummary(entryDescription.getTextContent().trim());
								} else {
									// Drops tags and entity references to build a plain-text
									// summary. For example "<p>a &amp; b</p>" becomes "a  b".
									entry.setSummary(description.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim());
								}
								
								entry.setContent(description);
							}
						}
						
						NodeList creatorElements = item.getElementsByTagName("dc:creator");
						if(creatorElements != null){
							Element creatorElement = (Element)creatorElements.item(0);
							if(creatorElement != null){
								String authorName = getText(creatorElement);
								entry.setAuthorName(authorName.trim());
							}
						}
						
						NodeList encodedElements = item.getElementsByTagName("content:encoded");
						// Without a content:encoded element, a plain content element is used.
						if(encodedElements.getLength() == 0)
							encodedElements = item.getElementsByTagName("content");
						if(encodedElements != null){
							Element encodedElement = (Element)encodedElements.item(0);
							if(encodedElement != null) {
								String contentEncoded = getText(encodedElement).trim();
								// content:encoded or content replaces the description content only
								// when none is set or its text is longer; a 40-character
								// description loses to a 300-character encoded body.
								if(entry.getContent() == null || entry.getContent() == "" || contentEncoded.length() > entry.getContent().length()){
									entry.setContent(contentEncoded);
								}
							}
						}
						
						
						// Look for enclosure
						String image = null;
						NodeList enclosures = item.getElementsByTagName("enclosure");
						// Each enclosure overwrites the playable media type, the first audio or
						// video enclosure ends the scan, and the first image enclosure before it
						// is kept; for image/jpeg then audio/mpeg, the image URL and the audio URL
						// are both set and the type ends as "audio/mpeg".
						for(int k=0; k<enclosures.getLength(); k++) {
							
							Element enclosure = (Element)enclosures.item(k);
							if(enclosure == null){ continue; }
							String type = enclosure.getAttribute("type").toLowerCase();
							entry.setPlayableMediaType(type);
							if(type.matches(".*?(audio).*?")){
								String mediaUrl = enclosure.getAttribute("url");
								entry.setPlayableAudioUrl(mediaUrl);
								break;
							}
							else if(type.matches(".*?(video).*?")){
								String mediaUrl = enclosure.getAttribute("url");
								entry.setPlayableVideoUrl(mediaUrl);
								break;
							}								
							else if (  image == null && type.startsWith("image")) {
								image = enclosure.getAttribute("url");
							}
						}
					
						
						
						// look for thumbnails
						String thumb = null;
						NodeList thumbnails = item.getElementsByTagName("media:thumbnail");
						// An explicit media:thumbnail wins; otherwise the first img src in the
						// description is used.
						if(thumbnails.getLength() > 0) {
							thumb = ((Element)thumbnails.item(0)).getAttribute("url");
						} else if( !StringUtil.isBlank(description)) {
							//	lets just check if there is an image embeded into the description for a source.
							Matcher imageMatcher = imageSrcPattern.matcher(description);
							if (imageMatcher.find()) {
								thumb = imageMatcher.group(1);
								if ( thumb.toLowerCase().indexOf("http") != 0) {
									thumb =  feed.getBaseUrl() + thumb; 
								}
							}
						}
						
						// Runs only when no image enclosure was found, and scans media:content
						// until the first one whose type or medium starts with "image"; the
						// do-while is entered only when numMedia is at least 1.
						if ( image == null ) {
							NodeList media_cont = item.getElementsByTagName("media:content");
							int numMedia = media_cont.getLength();
							if (numMedia > 0) {
								int ii=0;
								do {
									Element cont = (Element)media_cont.item(ii);
									String contType = cont.getAttribute("type");
									String medium = cont.getAttribute("medium");
									if ((contType != null && contType.toLowerCase().startsWith("image")) ||
										(medium != null && medium.toLowerCase().startsWith("image")) ) {
										image = cont.getAttribute("url");
									}
									ii++;
								} while(image == null && ii<numMedia);
							}
						}
						
						
						if (thumb != null ) entry.setThumbnailUrl(thumb);
						if (image != null) entry.setImageUrl(image);
						
						
						NodeList geoPoint = item.getElementsByTagName("geo:point");
						NodeList geoLat = item.getElementsByTagName("geo:lat");
						NodeList geoLong = item.getElementsByTagName("geo:long");
						NodeList georssGeoPoint = item.getElementsByTagName("georss:point");
						
						if(geoPoint.getLength() > 0 || georssGeoPoint.getLength() > 0) {
							
							// georss:point is preferred when both point forms exist; "45.5 -122.6"
							// gives lat "45.5" and long "-122.6".
							NodeList geo = (georssGeoPoint.getLength() > 0)?georssGeoPoint:geoPoint;
							
							String geoText = getText((Element)geo.item(0)).trim();
							
							// Expects "lat long" separated by white space; text without both values
							// sets no point.
							String[] geoSplit = geoText.split("\\s+");
							
							if (geoSplit.length > 1) {
								entry.setGeoPointLat(geoSplit[0]);
								entry.setGeoPointLong(geoSplit[1]);
							}
							
						} else if(geoLat.getLength() > 0 && geoLong.getLength() > 0) {
							
							Element lat = (Element)geoLat.item(0);
							Element lon = (Element)geoLong.item(0);
							
							String latString = getText(lat).trim();
							String lonString = getText(lon).trim();
							
							entry.setGeoPointLat(latString);
							entry.setGeoPointLong(lonString);
						}
						
						
						NodeList links = item.getElementsByTagName("link");
						NodeList guids = item.getElementsByTagName("guid");
						// An href attribute is tried first and the element text second; DOM
						// getAttribute returns an empty string, not null, when the attribute is
						// missing.
						if(links.getLength() > 0) {
							Element linksE = (Element)links.item(0);
							String href = linksE.getAttribute("href");
							if(href == null || href == "") {
								href = getText(linksE);
							}
							if(href != null && href != "") {
								entry.setUrl(href);
								entry.setLink(href);
							}
						}
						if(guids.getLength() > 0) {
							String guid = getText((Element)guids.item(0));
							if (guid != null && guid != "") {
								entry.setUrl(guid);
							}
						}
						
						feed.addItem(entry);
					}
					
				}
				else { // we have potentially an entry feed
					// Entry branch: the first id anywhere in the document, cut at its first path
					// end as for the base URL, becomes the feed id.
					Element id = (Element)doc.getElementsByTagName("id").item(0);
					if ( id != null ) {
						String idText = getText(id);
						Matcher matcher = pathEndPattern.matcher(idText);
						if (matcher.find()) {
							String path_id = matcher.group(0);
							feed.setFeedId(path_id);
						}
					}
					// The first uri anywhere in the document is used, which can be one nested
					// inside an author element.
					NodeList uri_a = doc.getElementsByTagName("uri");
					Element uri = (Element)uri_a.item(0);
					if ( uri != null ) {
						// The base URL is derived from the uri element.
						String uriText = getText(uri);
						Matcher matcher = pathEndPattern.matcher(uriText);
						if (matcher.find()) {
							String baseUrl = matcher.group(0);
							feed.setBaseUrl(baseUrl);
						}
					}
				
					// The first title in document order is used, which is the feed title when it
					// comes before the entries.
					NodeList title_a = doc.getElementsByTagName("title");
					Element title =  (Element)title_a.item(0);
					if ( title != null ) {
						feed.setTitle(getText(title));
					}	
					NodeList entries = doc.getElementsByTagName("entry");
					for(int i = 0; i< entries.getLength(); i++){
						
						Entity entry = new Entity();
						
						Element item = (Element)entries.item(i);
						Element titleE = ((Element)item.getElementsByTagName("title").item(0));
						String itemTitle = "";
						if ( titleE != null ) {
							itemTitle = getText(titleE);
						}
						Element summaryE = ((Element)item.getElementsByTagName("summary").item(0));
						String itemdescription = "";
						if ( summaryE != null ) {
							itemdescription = getText(summaryE);
						}
						String	entryUrl = null;
						String  image = null;
						
						NodeList links  = item.getElementsByTagName("link");
						NodeList ids  = item.getElementsByTagName("id");
						Element linkE = null;
						if ( links.getLength() > 0 ) {
						
							// Among all links, the first with rel "alternate" gives the entry URL
							// and the first with rel "enclosure" gives the image; links without
							// rel have an empty attribute and match neither.
							for (int j=0; j<links.getLength(); j++) {						
								linkE = (Element)links.item(j);
								String rel = linkE.getAttribute("rel");
								if (rel != null) {
									if (entryUrl == null && rel.toLowerCase().equals("alternate") ) {							
										entryUrl = linkE.getAttribute("href");
									}
									if (image == null && rel.toLowerCase().equals("enclosure") ) {							
										image = linkE.getAttribute("href");
									}
								}
							}
						}
		
						// With no alternate link, the text of the entry's first id is used as its
						// URL.
						if ( StringUtil.isBlank(entryUrl) ) {
							if ( ids.getLength() > 0  ) {
								entryUrl = getText((Element)ids.item(0));
							}
						}
						// Without a link or id, the URL is the feed URL plus "_" plus a hash of
						// the title bytes, so parsing the same feed again gives the same URL for
						// the same title.
						if ( StringUtil.isBlank(entryUrl) ) {
							if ( itemTitle != null ) {
								entry.setUrl(feed.getUrl() + "_" + Hashing.hash(itemTitle.getBytes()));
							}
							else {
								entry.setUrl(feed.getUrl() + "_" + Hashing.hash(((Double)Math.random()).toString().getBytes()));
							}
						} else {
							entry.setUrl(entryUrl);
							entry.setLink(entryUrl);
						}
						String  content = "";
						String  thumb = null;
						// When a content element exists, its text with tags and entity references
						// removed replaces the summary element's text, cut to the configured
						// length; a 350-character result with the default of 200 keeps its first
						// 200 characters.
						NodeList content_a = item.getElementsByTagName("content");
						if ( content_a == null ) 
							content_a = item.getElementsByTagName("content:encoded");
						Element contentE = null;
						if ( content_a != null  && (contentE = (Element)content_a.item(0)) != null ) {
							
							content = getText(contentE).trim();
							itemdescription = content.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim();
								
							// Read from the app settings under "feed.entry.summary.length",
							// passing 200 as the fallback value.
							int summLength =  ManagerRegistry.getInstance().getConfig().getSettings().getInt("feed.entry.summary.length", 200);
							if ( itemdescription.length() > summLength )
								itemdescription = itemdescription.substring(0, summLength);
						}
						
						NodeList thumb_a = item.getElementsByTagName("media:thumbnail");
						if(thumb_a.getLength() > 0) {
							// Same thumbnail order as in the item branch, but the img search runs
							// over the entry content instead of a description.
							thumb = ((Element)thumb_a.item(0)).getAttribute("url");
						} else if( content != "") {
							//	lets just check if there is an image embeded into the content for a source.
							Matcher matcher = imageSrcPattern.matcher(content);
							if (matcher.find()) {
								thumb = matcher.group(1);
								if ( thumb.toLowerCase().indexOf("http") != 0) {
									thumb =  feed.getBaseUrl() + thumb; 
								}
								
							}
						}
								
						if ( image == null ) {
							NodeList media_cont = item.getElementsByTagName("media:content");
							int numMedia = media_cont.getLength();
							if (numMedia > 0) {
								int ii=0;
								do {
									Element cont = (Element)media_cont.item(ii);
									String contType = cont.getAttribute("type");
									String medium = cont.getAttribute("medium");
									if ((contType != null && contType.toLowerCase().startsWith("image")) ||
										(medium != null && medium.toLowerCase().startsWith("image")) ) {
										image = cont.getAttribute("url");
									}
									ii++;
								} while(image == null && ii<numMedia);
							}
						}
						
						if (thumb != null ) entry.setThumbnailUrl(thumb);
						if (image != null) entry.setImageUrl(image);
						
						entry.setTitle(itemTitle);
						entry.setSummary(itemdescription);

						NodeList pubDateElements = item.getElementsByTagName("pubDate");
						if(pubDateElements == null || pubDateElements.getLength() == 0)
							pubDateElements = item.getElementsByTagName("published");
						if(pubDateElements != null) {
							Element entryPubdate = (Element)pubDateElements.item(0);
							if(entryPubdate != null) {
								final Date date = DateParser.parseDate(getText(entryPubdate));
								if ( date != null ) {
									DateParser.dateTimeFormat.format(date);
									entry.setPubdate(date);
								}
							}
						}
						// Content stays empty when the entry has no content element; the summary
						// text is not copied into it.
						entry.setContent(content);
						feed.addItem(entry);
					
					}
				}
			}
		} catch (Throwable t) {
			// pass checked parser exceptions on to the caller unchanged
			throw sneakyThrow(t);
		}
		
		return feed;
	}
	

	/**
	 * Serializes the node with its own start and end tags and no XML declaration; on any failure
	 * it prints the stack trace and returns null.
	 */
	private static String nodeToString(Node node) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.transform(new DOMSource(node), new StreamResult(baos));
			return baos.toString();
		} catch (Exception te) {
			te.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Joins the data of the node's direct text and CDATA children only, so text inside child
	 * elements is skipped; `<title>A<b>B</b>C</title>` gives "AC", and a node with no such
	 * children gives "".
	 */
	private static String getText(Node node) {
		
		NodeList childNodeList = node.getChildNodes();
		
		StringBuilder strb = new StringBuilder();
		
		if(childNodeList != null){
			for(int i = 0; i<childNodeList.getLength(); i++){
				Node child = childNodeList.item(i);
				if(child != null){
					if(CharacterData.class.isAssignableFrom(child.getClass())){
						strb.append(((CharacterData) child).getData());
					}
				}
			}
		}
		return strb.toString();
	}
	
	/**
	 * The cast to T is erased at runtime, so the original Throwable is thrown as is, checked or
	 * not, and the method never returns; the RuntimeException return type only lets callers write
	 * "throw sneakyThrow(t)".
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}

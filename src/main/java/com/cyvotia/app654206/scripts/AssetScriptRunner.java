/*
 * Loads a statement script from an app asset and runs it. The asset named at construction is
 * parsed as XML by a namespace-aware SAX reader that feeds a StatementParser, and the parser's
 * statements map is passed to executeScripts. Any failure while opening or parsing is rethrown as
 * a WrappedException. The asset stream is closed before any SQL runs.
 */
package com.cyvotia.app654206.scripts;

import android.content.Context;

import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.errors.WrappedException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Abstract superclass for map asset interaction
 * with SQL.
 */
public abstract class AssetScriptRunner extends ScriptRunner {
    
	private String assetName;
	
	public AssetScriptRunner(String assetName) {
		this.assetName = assetName;
	}
	
	public final int executeAsset(Context context) throws WrappedException {
		
		InputStream is = null;
		
		StatementContainer container = null;
		
		try {
			is = context.getAssets().open(assetName);
			
			StatementParser parser = new StatementParser();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            SAXParser saxParser = factory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
			xmlReader.setContentHandler(parser);
			xmlReader.parse(new InputSource(is));
			
			container = new StatementContainer();
			container.setStatements(parser.getStatements());
			
		} catch (Exception e) {
			throw new WrappedException(e);
		}
		finally {
			if(is != null) {
				try {
					is.close();
				} 
				catch (IOException e) {
					ErrorLogger.logException(e);
				}
			}
		}
		
		// Returns the count from executeScripts. A script whose statements are all marked
		// dependent yields 0.
		return executeScripts(container.getStatements());
		
	}
	
}

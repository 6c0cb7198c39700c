package com.cyvotia.app654206;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.cyvotia.app654206.activity.EmptyActivity;
import com.cyvotia.app654206.cache.Cache;
import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.cache.store.CacheStore;
import com.cyvotia.app654206.callback.MessageCallback;
import com.cyvotia.app654206.config.AppConfig;
import com.cyvotia.app654206.config.AppProperties;
import com.cyvotia.app654206.config.ConfigSource;
import com.cyvotia.app654206.config.LocalOrRemoteConfigSource;
import com.cyvotia.app654206.config.ModuleEntry;
import com.cyvotia.app654206.feed.FeedStore;
import com.cyvotia.app654206.feed.components.Entity;
import com.cyvotia.app654206.feed.components.Feed;
import com.cyvotia.app654206.feed.parser.FeedXmlParser;
import com.cyvotia.app654206.feedcache.DatabaseHelper;
import com.cyvotia.app654206.feedcache.DatabaseManager;
import com.cyvotia.app654206.feedcache.SyncResult;
import com.cyvotia.app654206.history.BoundedHistory;
import com.cyvotia.app654206.image.cache.ImageCacheRef;
import com.cyvotia.app654206.log2.ActionRouter;
import com.cyvotia.app654206.scripts.SqliteScriptRunner;
import com.cyvotia.app654206.scripts.StatementParser;
import com.j256.ormlite.dao.Dao;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/** The rules that jobs 2 and 17-19 rest on: config, feed parsing and syncing, scripts, cache, history. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void release() throws Exception {
        // Stops the managers and releases the database after each test so the next starts clean.
        ManagerRegistry.getInstance().stop(app);
        DatabaseManager.getInstance().release();
    }

    @Test
    public void settingsReadMissingBooleansAsTrueAndBlankValuesAsDefaults() throws Exception {
        AppProperties p = AppProperties.getInstance();
        p.load(app);
        // A missing boolean reads as true.
        assertTrue(p.getBoolean("no.such.flag"));
        assertFalse(p.isSecureLogin());
        assertEquals("d", p.getProperty("no.such.key", "d"));
        // The key is set, so the default 5 is ignored.
        assertEquals(1000, p.getInt("splash.min.ms", 5));
        assertEquals(7L, p.getLong("no.such.number", 7L));
    }

    @Test
    public void configKeepsModuleOrderSkipsBrokenModulesAndReportsFailedParseToClose() throws Exception {
        JSONObject json = config();
        JSONArray modules = json.getJSONArray("modules");
        modules.put(module("News", "http://h/news", "feeds/icons/news.png"));
        modules.put(module("Broken", "http://h/broken", null));
        modules.put(module("Photos", "http://h/photos", "a/b/photos.png"));
        modules.put(module("News again", "http://h/news", "again.png"));
        InlineSource source = new InlineSource(json.toString());
        AppConfig c = source.load(app);
        assertEquals("http://h", c.getHost());
        assertEquals(7, c.getPk());
        assertEquals("3", c.getBuildPk());
        assertFalse(c.isSocializeEnabled());
        // Red 10, green 20, blue 30 give "rgb(10,20,30)".
        assertEquals("rgb(10,20,30)", c.getTheme().getRgbString());
        // Modules are keyed by URL in first-seen order; one without an icon is skipped, and a
        // repeated URL keeps its first slot.
        assertEquals(Arrays.asList("http://h/news", "http://h/photos"), new ArrayList<Object>(c.getModules().keySet()));
        // The repeated URL's later module fills that slot and becomes the primary one.
        assertEquals("News again", c.getPrimaryModule().getName());
        // An icon path is cut to its last segment: "a/b/photos.png" gives "photos.png".
        assertEquals("photos.png", ((ModuleEntry) c.getModules().get("http://h/photos")).getIcon());
        // Close gets the parsed JSON only after the whole config was read.
        assertTrue(source.closedWithJson);

        json.remove("build");
        InlineSource noBuild = new InlineSource(json.toString());
        // Without "build" the load throws JSONException.
        assertThrows(JSONException.class, () -> noBuild.load(app));
        assertFalse(noBuild.closedWithJson); // a config that parses but cannot be read is not cached either
        InlineSource broken = new InlineSource("{\"application\":");
        assertThrows(JSONException.class, () -> broken.load(app));
        assertFalse(broken.closedWithJson); // so unparsable text is never cached
    }

    @Test
    public void liveConfigUsesFreshLocalCopyElseFallsBackToAsset() throws Exception {
        ManagerRegistry.getInstance().getLogger().start(app);
        AppProperties.getInstance().load(app);
        File local = new File(app.getFilesDir(), "config.json");
        local.delete();
        // With no reachable remote the asset is used and then written as the local copy.
        assertEquals("Town News", live(30).getDisplayName()); // no remote: the asset, then cached
        JSONObject cached = new JSONObject(new String(Files.readAllBytes(local.toPath()), "UTF-8"));
        cached.getJSONObject("application").put("display_name", "Cached");
        Files.write(local.toPath(), cached.toString().getBytes("UTF-8"));
        // Back-dated by 60000 ms, one minute, still within the 30-minute max age.
        local.setLastModified(local.lastModified() - 60000);
        long age = local.lastModified();
        assertEquals("Cached", live(30).getDisplayName());
        assertEquals(age, local.lastModified()); // reading the copy keeps its age, so it expires
        assertEquals("Town News", live(0).getDisplayName()); // a max age of 0 turns the copy off
    }

    @Test
    public void rssParserReadsSampleFeedAndEdgeCases() throws Exception {
        Feed feed = parse("http://h/news.rss", new FileInputStream("stubs/server/data/feeds/news.rss"));
        assertEquals("Local News", feed.getTitle());
        List<Entity> e = feed.getEntries();
        assertEquals(4, e.size());
        assertEquals("http://127.0.0.1:8642/feeds/news.rss#podcast", e.get(0).getUrl());
        assertEquals("Ann Reporter", e.get(0).getAuthorName());
        assertEquals("http://127.0.0.1:8642/media/clip.mp3", e.get(0).getPlayableAudioUrl());
        assertEquals("http://127.0.0.1:8642/media/podcast.png", e.get(0).getThumbnailUrl());
        assertTrue(e.get(0).getContent().contains("playaudio://podcast"));
        assertEquals(1714980600000L, e.get(0).getPubdate().getTime());
        assertEquals("http://127.0.0.1:8642/media/clip.mp4", e.get(1).getPlayableVideoUrl());
        assertEquals("http://127.0.0.1:8642/media/harbour.png", e.get(1).getThumbnailUrl());
        assertEquals("http://127.0.0.1:8642/media/square.png", e.get(2).getImageUrl());
        assertEquals("-0.1246", e.get(2).getGeoPointLong());
        assertEquals("51.5033", e.get(3).getGeoPointLat());

        Entity only = (Entity) parse("http://h/x.rss", stream("<rss><channel><title>T</title><link>http://h/site/</link></channel>"
                + "<item><title>A &amp;amp; B</title><link>http://h/a</link>"
                + "<description>&lt;b&gt;Bold&lt;/b&gt; text &lt;img src=\"pic.png\" /&gt;</description></item></rss>"))
                .getEntries().get(0);
        assertEquals("http://h/a", only.getUrl()); // no guid: the link
        // "&amp;amp;" parses to "&amp;" and is decoded once more, giving "A & B".
        assertEquals("A & B", only.getTitle());
        // Tags are stripped and the text trimmed: "<b>Bold</b> text <img .../>" gives "Bold text".
        assertEquals("Bold text", only.getSummary());
        assertEquals("http://h/pic.png", only.getThumbnailUrl()); // relative to the site of the channel link
        List<Entity> unlinked = parse("http://h/y.rss", stream("<rss><channel><title>T</title>"
                + "<item><description>Only text</description><georss:point>51.5</georss:point></item>"
                + "<item><title>Tabbed</title><georss:point>51.5\t-0.1</georss:point></item>"
                + "<item><title>Half</title><geo:lat>51.5</geo:lat></item></channel></rss>")).getEntries();
        Entity untitled = unlinked.get(0); // no channel link, no base URL
        assertEquals("Only text", untitled.getSummary());
        assertNull(untitled.getGeoPointLong()); // a point needs both values
        // A tab separates the two values as well as a space does.
        assertEquals("-0.1", unlinked.get(1).getGeoPointLong());
        assertNull(unlinked.get(2).getGeoPointLat());
        // Unclosed XML throws SAXException.
        assertThrows(SAXException.class, () -> parse("http://h/bad", stream("<rss><channel>")));
    }

    @Test
    public void atomParserReadsSampleFeedAndEntriesWithoutLinks() throws Exception {
        ManagerRegistry.getInstance().getConfig().start(app);
        Feed feed = parse("http://h/u.atom", new FileInputStream("stubs/server/data/feeds/updates.atom"));
        assertEquals("Town Updates", feed.getTitle());
        List<Entity> e = feed.getEntries();
        assertEquals("http://127.0.0.1:8642/feeds/updates.atom#roadworks", e.get(0).getUrl());
        assertEquals("The high street is closed to cars until Friday.", e.get(0).getSummary());
        assertEquals("http://127.0.0.1:8642/media/update-1.png", e.get(0).getThumbnailUrl());
        assertEquals("http://127.0.0.1:8642/media/update-2.png", e.get(1).getImageUrl());
        assertEquals(1714989600000L, e.get(0).getPubdate().getTime());

        // 30 copies of ten digits: 300 characters of content.
        String body = String.join("", Collections.nCopies(30, "0123456789"));
        Entity bare = (Entity) parse("http://h/b.atom", stream("<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>B</title>"
                + "<author><uri>http://h/site/about</uri></author>"
                + "<entry><title>Same</title><content>" + body + "&lt;img src=\"p.png\" /&gt;</content></entry></feed>"))
                .getEntries().get(0);
        // With neither id nor link, the URL is the feed URL followed by "_" and more.
        assertTrue(bare.getUrl().startsWith("http://h/b.atom_"));
        // The summary is cut from 300 characters to 200.
        assertEquals(200, bare.getSummary().length());
        assertEquals("http://h/p.png", bare.getThumbnailUrl()); // no feed id: relative to the author's uri
    }

    @Test
    public void syncerCreatesNewUpdatesKnownAndRetiresMissingEntriesWithProgress() throws Exception {
        // A helper on its own rules.db at version 1, so the sync writes to a separate database.
        DatabaseManager.getInstance().setFactory(c -> new DatabaseHelper(c, "rules.db", 1));
        Dao feeds = DatabaseManager.getInstance().getHelper(app).getDao(Feed.class);
        Dao entities = DatabaseManager.getInstance().getHelper(app).getDao(Entity.class);
        Feed feed = new Feed();
        feed.setUrl("http://h/f");
        feeds.create(feed);
        List<String> messages = new ArrayList<String>();
        MessageCallback progress = messages::add;

        SyncResult first = new FeedStore(app, feed).sync(Arrays.asList(entity("a", "A"), entity("b", "B")), progress);
        assertEquals(2, first.added);
        // One message per entity: 1/2 = 50%, 2/2 = 100%.
        assertEquals(Arrays.asList("Updating...50%", "Updating...100%"), messages);

        messages.clear();
        SyncResult second = new FeedStore(app, feed).sync(Arrays.asList(entity("b", "B2"), entity("c", "C")), progress);
        assertEquals(1, second.added);
        assertEquals(1, second.updated);
        assertEquals(1, second.removed);
        // Three steps (update b, add c, retire a) rounded to whole percents: 1/3 gives 33, 2/3
        // gives 67.
        assertEquals(Arrays.asList("Updating...33%", "Updating...67%", "Updating...100%"), messages);
        // A retired entry stays stored with status 1; live ones have 0.
        assertEquals(1, ((Entity) entities.queryForId("http://h/a")).getStatus());
        assertEquals("B2", ((Entity) entities.queryForId("http://h/b")).getTitle());
        assertEquals(0, ((Entity) entities.queryForId("http://h/c")).getStatus());
    }

    @Test
    public void scriptRunnerSkipsStatementsWhoseCheckFailsAndRunsThoseWithMissingDependency() throws Exception {
        // A null path gives an in-memory database.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The check only gates its dependant; with result false the create runs only while the
        // table is absent.
        String create = "<statement id=\"t_exists\" dependent=\"true\" mode=\"select\" type=\"bool\" condition=\"exists\""
                + " result=\"false\">SELECT name FROM sqlite_master WHERE name='t'</statement>"
                + "<statement id=\"create_t\" depends=\"t_exists\" mode=\"update\">CREATE TABLE t (a INTEGER)</statement>";
        // The count is of statements run; checks are not counted.
        assertEquals(1, run(db, create));
        assertEquals(0, run(db, create)); // the table exists: skipped, no error
        // A dependency that names no known statement does not stop the insert.
        assertEquals(1, run(db, "<statement id=\"i\" depends=\"gone\" mode=\"insert\">INSERT INTO t VALUES (1)</statement>"));
        // Runs the insert while the count is below 2: one row from the last step, so it runs once,
        // then there are two and it is skipped.
        String counted = "<statement id=\"n\" dependent=\"true\" type=\"integer\" condition=\"lessthan\" result=\"2\">"
                + "SELECT count(*) FROM t</statement><statement id=\"i\" depends=\"n\" mode=\"insert\">INSERT INTO t VALUES (2)"
                + "</statement>";
        assertEquals(1, run(db, counted));
        assertEquals(0, run(db, counted)); // two rows now
        // Column b is absent, so the alter runs.
        assertEquals(1, run(db, "<statement id=\"col\" dependent=\"true\" type=\"bool\" condition=\"column_exists\""
                + " column_name=\"b\" result=\"false\">SELECT * FROM t</statement>"
                + "<statement id=\"alter\" depends=\"col\" mode=\"update\">ALTER TABLE t ADD COLUMN b TEXT</statement>"));
        // An integer check with the exists condition fails, so the drop is skipped; unknown types
        // and conditions below do the same.
        assertEquals(0, run(db, "<statement id=\"bad\" dependent=\"true\" type=\"integer\" condition=\"exists\" result=\"1\">"
                + "SELECT 1</statement><statement id=\"x\" depends=\"bad\" mode=\"update\">DROP TABLE t</statement>"));
        assertEquals(0, run(db, "<statement id=\"odd\" dependent=\"true\" type=\"float\" condition=\"exists\" result=\"1\">"
                + "SELECT 1</statement><statement id=\"x\" depends=\"odd\" mode=\"update\">DROP TABLE t</statement>"));
        assertEquals(0, run(db, "<statement id=\"near\" dependent=\"true\" type=\"integer\" condition=\"near\" result=\"1\">"
                + "SELECT 1</statement><statement id=\"x\" depends=\"near\" mode=\"update\">DROP TABLE t</statement>"));
        // The XML entity reaches the SQL as a plain "&".
        assertEquals(1, run(db, "<statement id=\"any\" dependent=\"true\" mode=\"any\" type=\"bool\" condition=\"exists\""
                + " result=\"true\">SELECT * FROM t</statement><statement id=\"amp\" depends=\"any\" mode=\"insert\">"
                + "INSERT INTO t (b) VALUES ('fish &amp; chips')</statement>")); // an unknown mode checks as select
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT count(*) FROM t WHERE b = 'fish & chips'", null));
        db.close();
    }

    @Test
    public void cacheReapsExpiredThenOldestOverCapacityAndStoreKeepsItemsAcrossLoad() throws Exception {
        ManagerRegistry.getInstance().getTransport().start(app);
        Cache cache = new Cache(app, 4, 0);
        // A 1 ms lifetime makes this item expired by the first reap; the others live 60 s.
        cache.setDefaultTtl(1);
        ImageCacheRef old = ref(cache, "http://h/old.png", 10);
        cache.setDefaultTtl(60000);
        // A key holding "|", "," and ":" must survive the index round trip.
        ImageCacheRef a = ref(cache, "http://h/a.png?x=|,:", 300);
        // 5 ms apart, so a is strictly older than b.
        Thread.sleep(5);
        ImageCacheRef b = ref(cache, "http://h/b.png", 300);

        File dir = Files.createTempDirectory("store").toFile();
        CacheStore store = new CacheStore("index") {
            @Override
            public File getDirectory(Context context) {
                return dir;
            }
        };
        store.save(app, cache);
        store.save(app, cache); // over an existing index
        Cache loaded = new Cache(app, 4, 0);
        store.load(app, loaded);
        assertEquals(cache.getKeys(), loaded.getKeys());
        Cache blank = new Cache(app, 4, 0);
        ref(blank, "", 10); // an item with an empty value
        store.save(app, blank);
        // Loading replaces the keys already in the cache instead of adding to them.
        store.load(app, loaded);
        assertEquals(blank.getKeys(), loaded.getKeys());

        // Old expires first; a (300) and b (300) make 600 bytes over the 500 limit, so the older a
        // goes, leaving b alone. 150 ms covers one 100 ms cycle.
        cache.setMaxCapacityBytes(500);
        cache.setReapCycle(100);
        cache.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        cache.pause();
        assertEquals(Collections.singleton(b.getKey()), cache.getKeys());
        assertFalse(old.getFile(app).exists());
        assertFalse(a.getFile(app).exists());
        assertTrue(b.getFile(app).exists());

        Files.write(new File(dir, "index").toPath(), "not gzip".getBytes());
        // A corrupt index makes the load throw and deletes the index file.
        assertThrows(Exception.class, () -> store.load(app, loaded));
        assertFalse(new File(dir, "index").exists()); // a corrupt index is purged
    }

    @Test
    public void resultCodesGiveFailureMessagesAndSuccessNames() {
        assertEquals(app.getString(R.string.RESULT_FAIL_NO_CONNECTION), ResultCodes.getResultMessage(app, 0x10001110));
        assertEquals(app.getString(R.string.RESULT_FAIL_NOT_FOUND), ResultCodes.getResultMessage(app, 0x10000001));
        assertEquals("RESULT_SUCCESS_FILE", ResultCodes.getResultMessage(app, 0x01000011));
        assertEquals("RESULT_FAIL_INTERNAL_ERROR", ResultCodes.getResultName(0x10001011));
        // A code with no name gives null.
        assertNull(ResultCodes.getResultName(0x10111111));
    }

    @Test
    public void historyDropsOldestBeyondCapacityAndBackSkipsUnrecordedSections() throws Exception {
        BoundedHistory history = new BoundedHistory();
        // Twelve pushes keep the last ten (k3 to k12); pop drops the current top and returns the
        // one before, so nine come back before null.
        for (int i = 1; i <= 12; i++)
            history.push("k" + i, "t" + i, i);
        for (int i = 11; i >= 3; i--)
            assertEquals("k" + i, history.pop().key);
        assertNull(history.pop());

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        ActionRouter router = ManagerRegistry.getInstance().getActionRouter();
        router.start(app);
        router.handleAction(activity, "http://h/one", "One", 5);
        router.handleAction(activity, "http://h/two", "Two", 5);
        // This call leaves the current link at two: the section is not recorded.
        router.handleAction(activity, "http://h/message", "Message", -101);
        assertEquals("http://h/two", router.getCurrentLink().key);
        assertTrue(router.hasLastLink()); // asking keeps the link for going back
        assertTrue(router.openLastLink(activity));
        assertEquals("http://h/one", router.getCurrentLink().key);
        // Only one step back exists.
        assertFalse(router.openLastLink(activity));
    }

    private AppConfig live(long maxAgeMinutes) throws Exception {
        LocalOrRemoteConfigSource source = new LocalOrRemoteConfigSource("config.json", "http://h", "1");
        source.init(app);
        // Set after init, just before the load it governs.
        source.setMaxAgeMinutes(maxAgeMinutes);
        return source.load(app);
    }

    private static Feed parse(String url, InputStream in) throws Exception {
        return new FeedXmlParser().parse(url, in);
    }

    private static InputStream stream(String xml) {
        return new ByteArrayInputStream(xml.getBytes());
    }

    private static Entity entity(String id, String title) {
        Entity e = new Entity();
        e.setUrl("http://h/" + id);
        e.setTitle(title);
        return e;
    }

    private ImageCacheRef ref(Cache cache, String url, int bytes) throws Exception {
        ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl(url);
        Files.write(ref.getFile(app).toPath(), new byte[bytes]);
        cache.put(url, ref);
        return ref;
    }

    private static int run(SQLiteDatabase db, String statements) throws Exception {
        StatementParser parser = new StatementParser();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(parser);
        reader.parse(new InputSource(new StringReader("<script>" + statements + "</script>")));
        // Returns how many statements the runner executed.
        return new SqliteScriptRunner(db, null).executeScripts(parser.getStatements());
    }

    private static JSONObject config() throws JSONException {
        JSONObject configuration = new JSONObject();
        for (String part : new String[] { "header_bg_", "header_title_bg_", "section_header_bg_", "row_desc_", "row_title_" }) {
            // Every colour part gets red 10, green 20, blue 30.
            configuration.put(part + "red", "10").put(part + "green", "20").put(part + "blue", "30");
        }
        // Host and build pk are padded with spaces so the load's trimming shows.
        return new JSONObject().put("cyvotia_host", " http://h ")
                .put("application", new JSONObject().put("pk", "7").put("display_name", "App"))
                .put("configuration", configuration).put("build", new JSONObject().put("pk", " 3 "))
                .put("modules", new JSONArray());
    }

    private static JSONObject module(String name, String url, String icon) throws JSONException {
        JSONObject fields = new JSONObject().put("name", name).put("url", url).put("type", "rss");
        if (icon != null)
            fields.put("icon", icon);
        return new JSONObject().put("fields", fields);
    }

    /** Config JSON held in memory; records whether close got the parsed JSON. */
    private static final class InlineSource extends ConfigSource {
        private final byte[] json;
        boolean closedWithJson;

        InlineSource(String json) {
            // Encoded with the platform's default charset.
            this.json = json.getBytes();
        }

        @Override
        public InputStream open(Context context) {
            return new ByteArrayInputStream(json);
        }

        @Override
        public void close(Context context, InputStream stream, JSONObject parsed) {
            closedWithJson = parsed != null;
        }
    }
}

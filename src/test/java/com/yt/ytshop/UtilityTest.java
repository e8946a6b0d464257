/*
 * Exercises the app's helper classes against real Robolectric objects and a local web root that
 * each test fills through serve(). Every test gets a fresh host and main activity in setUp, and
 * tearDown closes the host. Network tests write files under the mobile folder of the web root and
 * then request them through Config URLs, so they expect those URLs to land there. The HTTP
 * assertions read back the raw text of the last request that host.server recorded.
 */
package com.yt.ytshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.Config;
import com.google.zxing.ResultPoint;
import com.yt.ytshop.activity.OldMainActivity;
import com.yt.ytshop.database.UsersDB;
import com.yt.ytshop.entity.KeyValPair;
import com.yt.ytshop.moudle.qrcode.zxing.view.CameraApertureView;
import com.yt.ytshop.moudle.qrcode.zxing.view.ViewfinderResultPointCallback;
import com.yt.ytshop.utility.ConvertUtil;
import com.yt.ytshop.utility.FileUtil;
import com.yt.ytshop.utility.ImageUtil;
import com.yt.ytshop.utility.ListUtil;
import com.yt.ytshop.utility.ServerConnection;
import com.yt.ytshop.utility.XMLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.w3c.dom.NodeList;

/** The app's own utilities, local data and the QR viewfinder callback, on input made here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilityTest {
	/**
	 * Owns the web root and the server, and is closed after every test.
	 */
	private AppHost host;
	/**
	 * The context handed to each helper under test.
	 */
	private OldMainActivity main;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		main = AppHost.openMain();
	}

	@After
	public void tearDown() throws Exception {
		host.close();
	}

	/**
	 * Creates missing parent folders first, because paths such as mobile/api/banner.xml are nested
	 * and Files.write does not create folders.
	 */
	private File serve(String path, byte[] content) throws Exception {
		File file = new File(host.webRoot, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		return file;
	}

	/**
	 * ARGB_8888 keeps an alpha channel, so the rounded-corner tests can see transparent pixels.
	 */
	private static Bitmap solid(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/**
	 * Flattens pairs to key=val strings so that whole lists can be compared with List.of in one
	 * assertion.
	 */
	private static List<String> pairs(List<KeyValPair> list) {
		List<String> out = new ArrayList<String>();
		for (KeyValPair kvp : list) {
			out.add(kvp.getKey() + "=" + kvp.getVal());
		}
		return out;
	}

	@Test
	public void usersDbRunsItsSqlOnLoginInfo() {
		UsersDB db = new UsersDB(main);
		db.insert("INSERT INTO login_info (uid, online, token, expire) VALUES (7, 1, 'tok-7', 1700000000)");
		db.update("UPDATE login_info SET online = 0 WHERE uid = 7");
		// The id column is read fifth as a string, and the test expects the first auto-assigned id
		// to be "1". Exactly one row may exist.
		try (Cursor rows = db.query("SELECT uid, online, token, expire, id FROM login_info")) {
			assertTrue(rows.moveToFirst());
			assertEquals("1", rows.getString(4));
			assertEquals(7, rows.getInt(0));
			assertEquals(0, rows.getInt(1));
			assertEquals("tok-7", rows.getString(2));
			assertEquals(1700000000, rows.getInt(3));
			assertFalse(rows.moveToNext());
		}
	}

	@Test
	public void listUtilConvertsPairsJsonAndQueryText() throws Exception {
		// Splitting happens before decoding, so %26 becomes an & that stays inside the value and
		// %3d becomes an = inside the key.
		List<KeyValPair> list = ListUtil.KVP2List("q=tea%26cake&sort%3dby=price");
		assertEquals(List.of("q=tea&cake", "sort=by=price"), pairs(list));
		// Values are joined back without re-encoding, so this text no longer splits into the same
		// two pairs.
		assertEquals("q=tea&cake&sort=by=price", ListUtil.list2KVP(list));
		// An empty value is kept as a pair with an empty string.
		assertEquals(List.of("coupon=", "page=2"), pairs(ListUtil.KVP2List("coupon=&page=2")));
		assertEquals("{\"q\":\"tea&cake\",\"sort=by\":\"price\"}", ListUtil.list2json(list));
		// The JSON number 3 comes back as the string "3".
		assertEquals(List.of("id=3", "name=茶"), pairs(ListUtil.json2List("{\"id\":3,\"name\":\"茶\"}")));
		assertNull(ListUtil.list2KVP(null));
		// An empty list gives null, not "{}".
		assertNull(ListUtil.list2json(new ArrayList<KeyValPair>()));
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("a", "1");
		assertEquals("{\"a\":\"1\"}", ConvertUtil.map2json(map));
	}

	@Test
	public void xmlUtilWritesReadsAndFetchesXml() throws Exception {
		String xml = XMLUtil.list2xml(ListUtil.KVP2List("return_code=SUCCESS&prepay_id=wx42"));
		assertEquals("<xml><return_code>SUCCESS</return_code><prepay_id>wx42</prepay_id></xml>", xml);
		Map<String, String> decoded = XMLUtil.xml_decode(xml);
		assertEquals("SUCCESS", decoded.get("return_code"));
		assertEquals("wx42", decoded.get("prepay_id"));
		assertEquals(2, decoded.size());
		// Mismatched tags make parsing fail, and the decoder returns null instead of throwing.
		assertNull(XMLUtil.xml_decode("<xml><a>1</b></xml>"));

		String images = "<root>\n  <img>a.png</img>\n  <group><img> b .png</img></group>\n</root>";
		// Matching img elements are found at any depth, here one top-level and one inside group.
		assertEquals(2, XMLUtil.XML2NodeList(images, "img").getLength());
		NodeList cleaned = XMLUtil.XMLCleaned2NodeList(images, "img");
		// The cleaned variant removes spaces inside text content, so " b .png" becomes "b.png".
		assertEquals("b.png", cleaned.item(1).getTextContent());
		// An XML declaration and a tab inside the tag are tolerated, while spaces inside attribute
		// values are kept.
		cleaned = XMLUtil.XMLCleaned2NodeList("<?xml version=\"1.0\"?>\n<root>\n  <img\tsrc=\"a b.png\"> c .png</img>\n</root>", "img");
		assertEquals("c.png", cleaned.item(0).getTextContent());
		assertEquals("a b.png", ((org.w3c.dom.Element) cleaned.item(0)).getAttribute("src"));

		serve("mobile/api/banner.xml", images.getBytes("UTF-8"));
		try (InputStream in = new XMLUtil(main).getXMLByUrl(Config.MOB_URL + "/api/banner.xml")) {
			assertEquals(images, new String(in.readAllBytes(), "UTF-8"));
		}
	}

	@Test
	public void fileUtilCreatesReplacesAndChecksFiles() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "ShopApp/Cache");
		FileUtil files = new FileUtil();
		File made = files.createNewFile(dir.getPath() + "/list.txt");
		assertTrue(made.isFile());
		Files.write(made.toPath(), "old".getBytes());
		// Creating an existing file replaces it, so the "old" content is gone and the length is 0.
		assertEquals(0, files.createNewFile(dir.getPath() + "/list.txt").length());
		assertTrue(FileUtil.fileExist(dir.getPath(), "list.txt"));
		// The folder may be given with or without a trailing slash.
		assertTrue(FileUtil.fileExist(dir.getPath() + "/", "list.txt"));
		assertFalse(FileUtil.fileExist(dir.getPath(), "other.txt"));

		String root = Environment.getExternalStorageDirectory().getPath();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The stats are total blocks, free blocks and available blocks. With 20000 available the
		// card counts as usable and its path is returned with a trailing slash.
		ShadowStatFs.registerStats(root, 100000, 20000, 20000);
		assertEquals(root + "/", files.sdcardAvailable());
		// With only 100 available blocks the same mounted card is rejected.
		ShadowStatFs.registerStats(root, 100000, 100, 100);
		assertNull(files.sdcardAvailable());
		ShadowStatFs.registerStats(root, 100000, 20000, 20000);
		// The space is restored first, so the null here is due to the removed state alone.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(files.sdcardAvailable());
	}

	@Test
	public void imageUtilScalesAndRoundsImages() throws Exception {
		Bitmap wide = solid(200, 100, Color.BLUE);
		Bitmap half = ImageUtil.scaleBitmap(wide, 0.5f, 0.5f);
		assertEquals(List.of(100, 50), List.of(half.getWidth(), half.getHeight()));
		Bitmap square = ImageUtil.setBitmapNewSize(wide, 100, 100);
		assertEquals(List.of(100, 100), List.of(square.getWidth(), square.getHeight()));
		// The width keeps the aspect ratio: 200 × 50 / 100 = 100.
		Bitmap low = ImageUtil.setBitmapScaleWithHeight(wide, 50);
		assertEquals(List.of(100, 50), List.of(low.getWidth(), low.getHeight()));

		ImageUtil images = new ImageUtil(main);
		Bitmap round = images.createRoundImage(solid(100, 60, Color.BLUE));
		// The test expects a 120×120 square from a 100×60 source, with the source color at the
		// center and transparent corners.
		assertEquals(List.of(120, 120), List.of(round.getWidth(), round.getHeight()));
		assertEquals(Color.BLUE, round.getPixel(60, 60));
		assertEquals(0, Color.alpha(round.getPixel(2, 2)));
		// A null bitmap still yields a gray disc, which the test expects to be 20 wide for radius
		// 10.
		Bitmap placeholder = images.createRoundImageWithRadius(null, 10);
		assertEquals(20, placeholder.getWidth());
		assertEquals(main.getColor(R.color.gray), placeholder.getPixel(10, 10));
	}

	@Test
	public void imageUtilPutsServerImageIntoImageView() throws Exception {
		// An empty file is served first, and the PNG is then written into it through the returned
		// File.
		try (FileOutputStream out = new FileOutputStream(serve("mobile/images/goods.png", new byte[0]))) {
			solid(40, 30, Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageView plain = new ImageView(main);
		ImageView round = new ImageView(main);
		ImageUtil images = new ImageUtil(main);
		images.addBitmapFromNetUrlToImageViewAsync(plain, Config.MOB_URL + "/images/goods.png", ImageUtil.IMAGE_STYLE_NORMAL);
		images.addBitmapFromNetUrlToImageViewAsync(round, Config.MOB_URL + "/images/goods.png", ImageUtil.IMAGE_STYLE_ROUND);
		// Loading is asynchronous, so the looper is idled until both views have a drawable.
		assertTrue(AppHost.idleUntil(() -> plain.getDrawable() != null && round.getDrawable() != null));
		Bitmap shown = ((BitmapDrawable) plain.getDrawable()).getBitmap();
		assertEquals(List.of(40, 30, Color.GREEN), List.of(shown.getWidth(), shown.getHeight(), shown.getPixel(5, 5)));
		Bitmap circle = ((BitmapDrawable) round.getDrawable()).getBitmap();
		// The round style turns the 40×30 image into a 60×60 bitmap that keeps the color at its
		// center.
		assertEquals(List.of(60, 60, Color.GREEN), List.of(circle.getWidth(), circle.getHeight(), circle.getPixel(30, 30)));

		Bitmap fetched = new ServerConnection(main).getBitmapFromImageURL(Config.MOB_URL + "/images/goods.png");
		assertEquals(40, fetched.getWidth());
	}

	@Test
	public void serverConnectionPostsAndReadsCookies() throws Exception {
		serve("mobile/api/user.php", "{\"ok\":1}".getBytes("UTF-8"));
		ServerConnection connection = new ServerConnection(main);
		Map<String, String> login = new LinkedHashMap<String, String>();
		login.put("uname", "tea");
		login.put("pwd", "a&b=c d");
		// The map is form-encoded in insertion order: & becomes %26, = becomes %3D and the space
		// becomes +.
		assertEquals("{\"ok\":1}", connection.httpPost(Config.MainUserCenter.LOGIN_URL, login));
		// through the https tunnel, not as a plain proxy request with the whole URL
		assertTrue(host.server.getLastRequest().startsWith("POST /mobile/api/user.php?req=login "));
		assertTrue(host.server.getLastRequest().endsWith("\n\nuname=tea&pwd=a%26b%3Dc+d"));
		// A string body is sent exactly as given.
		assertEquals("{\"ok\":1}", connection.httpPost(Config.MainUserCenter.LOGIN_URL, "uname=tea"));
		assertTrue(host.server.getLastRequest().endsWith("\n\nuname=tea"));
		// A 404 response makes httpPost return null.
		assertNull(connection.httpPost(Config.MOB_URL + "/api/missing.php", "a=1"));
		// The JSON is sent as the raw body, without form encoding.
		assertEquals("{\"ok\":1}", connection.postContent(Config.MainUserCenter.LOGOUT_URL, "{\"all\":true}"));
		assertTrue(host.server.getLastRequest().endsWith("\n\n{\"all\":true}"));

		String cookie = connection.getCookie(Config.MainUserCenter.LOGIN_URL, "uname=tea");
		// The cookie comes from the new session cookie set on a request that has none.
		assertTrue(cookie, cookie.startsWith("SESSID="));
		// Because LOGIN_URL already has a query, the parameters are added with & and sent in the
		// URL instead of a body.
		assertTrue(host.server.getLastRequest().contains("/api/user.php?req=login&uname=tea "));
		assertNull(connection.getCookie(Config.MOB_URL + "/api/missing.php?x=1", "y=2"));
	}

	@Test
	public void viewfinderCallbackHandsPointsToApertureView() {
		CameraApertureView view = new CameraApertureView(main, null);
		// Measuring and laying out first gives the view a 100×100 size, without which draw would
		// paint nothing.
		view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 100, 100);
		new ViewfinderResultPointCallback(view).foundPossibleResultPoint(new ResultPoint(30, 40));
		Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(drawn));
		// The handed point (30, 40) is drawn in yellow at the same pixel.
		assertEquals(Color.YELLOW, drawn.getPixel(30, 40));
		// A pixel away from the point stays fully transparent.
		assertEquals(0, drawn.getPixel(80, 80));
	}
}

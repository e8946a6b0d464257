/*
 * Runs the update check that opening the main screen triggers, against a stub shop server whose
 * reported version, package file and availability each test sets. Version 26 brings a prompt,
 * while 25, a non-number, Wi-Fi off or a stopped server bring none. Choosing update now downloads
 * to a fixed path on external storage. The file is kept and handed to the installer when its
 * signer matches the installed app, and deleted with a toast otherwise. The last test checks
 * ServerConnection's GET helpers on their own.
 */
package com.yt.ytshop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import com.Config;
import com.yt.ytshop.activity.OldMainActivity;
import com.yt.ytshop.utility.ServerConnection;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** OldMainActivity.onResume's update check and download, against the stub shop server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private File downloaded;
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		// Every download is written to this one path; the tests preset its archive info and read
		// it back.
		downloaded = new File(Environment.getExternalStorageDirectory(), "ShopApp/Download/shopapp.apk");
	}

	@After
	public void tearDown() throws Exception {
		host.close();
	}

	private AlertDialog openMainAndWaitForPrompt() throws Exception {
		OldMainActivity main = AppHost.openMain();
		// When no dialog appears the wait gives up, null is returned and the title check is
		// skipped.
		AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		if (prompt != null) {
			assertEquals(main.getString(R.string.find_new_version), shadowOf(prompt).getTitle().toString());
		}
		return prompt;
	}

	@Test
	public void newerVersionPromptsAndUpdateLaterCloses() throws Exception {
		// 26 is one above the 25 that the user agent reports for the app, so the prompt appears.
		host.server.setAppVersion("26");
		AlertDialog prompt = openMainAndWaitForPrompt();
		assertTrue(prompt.isShowing());
		assertEquals(AppHost.app().getString(R.string.update_now), prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(AppHost.app().getString(R.string.update_later), prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs posted work so the dismissal takes effect before the check.
		AppHost.idleFor(0);
		assertFalse(prompt.isShowing());
	}

	@Test
	public void noPromptForSameVersionNoWifiFailingServerOrNonNumber() throws Exception {
		// Each step reads the latest alert dialog of the whole test, so a prompt from an earlier
		// step would also fail every later check. Here 25 equals the app's version and "abc" is
		// not a number.
		host.server.setAppVersion("25");
		assertNull(openMainAndWaitForPromptBriefly());
		host.server.setAppVersion("abc");
		assertNull(openMainAndWaitForPromptBriefly());
		host.server.setAppVersion("99");
		AppHost.setWifi(false);
		assertNull(openMainAndWaitForPromptBriefly());
		AppHost.setWifi(true);
		host.server.stop();
		assertNull(openMainAndWaitForPromptBriefly());
	}

	private AlertDialog openMainAndWaitForPromptBriefly() throws Exception {
		AppHost.openMain();
		// A no-prompt case has no dialog to wait for, so it spends a fixed 30 rounds of 10 ms
		// scheduler time plus 10 ms real sleep, about 300 ms, before looking.
		for (int i = 0; i < 30; i++) {
			AppHost.idleFor(10);
			Thread.sleep(10);
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private PackageInfo packageSignedBy(String signature) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.yt.ytshop";
		// Signature reads its string as hex characters, so "0a0b0c" is three bytes.
		info.signatures = new Signature[] {new Signature(signature)};
		return info;
	}

	private Intent updateNow(byte[] served) throws Exception {
		File servedFile = new File(host.webRoot, "served.apk");
		Files.write(servedFile.toPath(), served);
		host.server.setPackageFile(servedFile);
		host.server.setAppVersion("30");
		// The installed app's signature matches the archive in one test and differs in the other,
		// which decides whether the file is kept or deleted.
		shadowOf(AppHost.app().getPackageManager()).getInternalMutablePackageInfo("com.yt.ytshop").signatures =
				new Signature[] {new Signature("0a0b0c")};
		AlertDialog prompt = openMainAndWaitForPrompt();
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Stops at the first toast or started activity, whichever the download produces.
		AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null
				|| shadowOf((android.app.Application) AppHost.app()).peekNextStartedActivity() != null);
		return shadowOf((android.app.Application) AppHost.app()).getNextStartedActivity();
	}

	@Test
	public void sameSignerPackageGoesToInstaller() throws Exception {
		byte[] apk = "PK same signer".getBytes();
		shadowOf(AppHost.app().getPackageManager()).setPackageArchiveInfo(downloaded.getPath(), packageSignedBy("0a0b0c"));
		downloaded.getParentFile().mkdirs();
		// The old file is longer than the new bytes, so the exact-bytes check below shows the
		// download replaced it rather than writing over its start.
		Files.write(downloaded.toPath(), "older file, longer than the new one".getBytes());
		Intent install = updateNow(apk);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + downloaded.getPath(), install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
	}

	@Test
	public void otherSignerOrNotAPackageIsDeleted() throws Exception {
		shadowOf(AppHost.app().getPackageManager()).setPackageArchiveInfo(downloaded.getPath(), packageSignedBy("0d0e0f"));
		assertNull(updateNow("PK other signer".getBytes()));
		// A package from another signer is removed from disk and reported with the same toast as a
		// failed download.
		assertFalse(downloaded.exists());
		assertEquals("下载失败", MainScreenTest.toastText());
	}

	@Test
	public void failedDownloadShowsToast() throws Exception {
		// No package file is set on the server here, so the download fails after the prompt.
		host.server.setAppVersion("30");
		AlertDialog prompt = openMainAndWaitForPrompt();
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null));
		assertEquals("下载失败", MainScreenTest.toastText());
		assertNull(shadowOf((android.app.Application) AppHost.app()).getNextStartedActivity());
	}

	@Test
	public void serverConnectionGetsWithTheAppsUserAgent() throws Exception {
		host.server.setAppVersion("31");
		ServerConnection connection = new ServerConnection(AppHost.app());
		// The response body comes back as the string, and the request carries the application's
		// user agent, which ends in sjyt_android/25.
		assertEquals("31", connection.httpGet(Config.APP_VERSION_URL));
		assertTrue(host.server.getLastRequest().contains("User-Agent: "
				+ ((ApplicationContext) AppHost.app()).getUserAgent()));
		assertTrue(((ApplicationContext) AppHost.app()).getUserAgent().endsWith(" sjyt_android/25"));
		// The second argument is appended as a query, after "?" when the URL has none.
		// Config.APP_VERSION_URL already carries ?act=getAppVersion, so there "from=app" follows
		// an "&".
		assertEquals("31", connection.httpGet(Config.MOB_URL + "/AppUtil.php", "act=getAppVersion"));
		// The trailing space ends the path in the HTTP request line, so nothing more was added to
		// the query.
		assertTrue(host.server.getLastRequest().contains("/mobile/AppUtil.php?act=getAppVersion "));
		assertEquals("31", connection.httpGet(Config.APP_VERSION_URL, "from=app"));
		assertTrue(host.server.getLastRequest().contains("?act=getAppVersion&from=app "));
		// A missing page gives null, not an error body.
		assertNull(connection.httpGet(Config.MOB_URL + "/missing.php"));

		// Files under the web root's mobile folder are served below Config.MOB_URL, as the
		// AppUtil.php request above also shows.
		File page = new File(host.webRoot, "mobile/page.txt");
		page.getParentFile().mkdirs();
		Files.write(page.toPath(), "hello".getBytes());
		// try-with-resources closes the stream; a missing file gives null instead of a stream.
		try (InputStream in = connection.getInputStreamFromUrl(Config.MOB_URL + "/page.txt")) {
			assertEquals("hello", new String(in.readAllBytes()));
		}
		assertNull(connection.getInputStreamFromUrl(Config.MOB_URL + "/missing.txt"));
	}
}

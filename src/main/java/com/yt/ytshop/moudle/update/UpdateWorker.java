/*
 * Checks for a newer build of the app and installs it. StartUp runs VersionCheckAsync, which works
 * only on Wi-Fi and compares the installed version code with one fetched from the server; a larger
 * server value opens a dialog offering the update. Choosing to update now runs UpdateWorkerAsync,
 * which streams the package into a fixed file under external storage and keeps that file in
 * apkFile. On success it opens the system installer only if the file's package name and signer set
 * match the installed app; otherwise, or when the download fails, it shows a toast.
 */
package com.yt.ytshop.moudle.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.Config;
import com.yt.ytshop.R;
import com.yt.ytshop.moudle.log.AppLog;
import com.yt.ytshop.utility.FileUtil;
import com.yt.ytshop.utility.ServerConnection;
import com.lornetor.prompt.ToastContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

//版本更新组件
public class UpdateWorker {

	/**
	 * Set by downloadAppSuccess on the worker thread and read in onPostExecute, so the install
	 * step relies on the download having run first in the same task.
	 */
	private File apkFile;
	private Context context;
	private ServerConnection serverConnection;
	private String APP_DOWNLOAD_LINK = Config.MOB_URL + "/download.php";
	private AlertDialog alertNewVersion;

	public UpdateWorker(Context context) {
		this.context = context;
		serverConnection = new ServerConnection(context);
	}

	/**
	 * Only starts the background check; any dialog appears later on the UI thread.
	 */
	public void StartUp() {

		new VersionCheckAsync().execute();
	}


	/**
	 * Falls back to Integer.MAX_VALUE, so when the package lookup fails no server value can be
	 * larger and no update is offered.
	 */
	private int AppVersion() {
		int versionCode = Integer.MAX_VALUE;
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pkgInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("UpdateUtil", "pkg name error");
		}

		return versionCode;
	}

	/**
	 * Any failure gives 0, including a failed request (null text makes parseInt throw), so the
	 * check treats it as no newer version.
	 */
	private int ServerVersion() {
		int versionCode = 0;
		try {
			String versionCode_str = new ServerConnection(context).httpGet(Config.APP_VERSION_URL);
			versionCode = Integer.parseInt(versionCode_str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private String getString(int stringID) {
		return context.getResources().getString(stringID);
	}

	/**
	 * Gives false when the archive cannot be parsed, has no signatures, or declares a different
	 * package name; otherwise it compares signatures as sets, so order and repeats do not matter.
	 */
	private boolean hasSameSigner(String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
				|| !context.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	class VersionCheckAsync extends AsyncTask<Void, String, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			// The && short-circuits, so off Wi-Fi neither version is read and no request is made.
			if (serverConnection.isWifiConn() && AppVersion() < ServerVersion()) {
				return true;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean newVersion) {
			if (newVersion) {
				promptNewVersion();
			}
		}

		private void promptNewVersion() {
			AppLog.ErrLog("has new version");
			// A new dialog is stored in the outer field each time, so both button listeners
			// dismiss the latest dialog.
			alertNewVersion = new AlertDialog.Builder(context).create();
			alertNewVersion.setTitle(context.getResources().getString(R.string.find_new_version));
			alertNewVersion.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.update_later), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertNewVersion.dismiss();
				}
			});
			alertNewVersion.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.update_now), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertNewVersion.dismiss();

					// The download runs on its own task, separate from the check that triggered
					// it.
					new UpdateWorkerAsync().execute();
				}
			});
			alertNewVersion.show();
		}

	}

	class UpdateWorkerAsync extends AsyncTask<Void, String, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {

			boolean downSuccess = false;
			try {
				downSuccess = downloadAppSuccess();
			} catch (IOException e) {
				downSuccess = false;
			}
			return downSuccess;
		}

		@Override
		protected void onPostExecute(Boolean downSuccess) {

			if (downSuccess) {
				// Built from the same directory and file name that downloadAppSuccess used, so it
				// points at the file just written.
				String apkPathAbs = Environment.getExternalStorageDirectory() + "/ShopApp/Download/" + apkFile.getName();

				// When the file is missing at this point, nothing is shown at all.
				if (FileUtil.fileExist(Environment.getExternalStorageDirectory() + "/ShopApp/Download/", apkFile.getName())) {
					if (hasSameSigner(apkPathAbs)) {
						Intent install = new Intent(Intent.ACTION_VIEW);
						install.setDataAndType(Uri.parse("file://" + apkPathAbs), "application/vnd.android.package-archive");
						context.startActivity(install);
					} else {
						// A package that fails the signer check is removed before the failure
						// toast.
						apkFile.delete();
						new ToastContent(context, "下载失败");
					}
				}
			} else {
				new ToastContent(context, "下载失败");
			}
		}

		private boolean downloadAppSuccess() throws IOException {
			boolean downSuccess = false;

			// Fixed target path; createNewFile deletes any earlier download here first, so each
			// run starts from an empty file.
			String pkg_path = Environment.getExternalStorageDirectory().getPath() + "/ShopApp/Download/shopapp.apk";
			apkFile = new FileUtil().createNewFile(pkg_path);

			// A non-200 response gives null; the method then returns false and the empty file
			// stays on disk.
			InputStream apk_is = serverConnection.getInputStreamFromUrl(APP_DOWNLOAD_LINK);
			if (apk_is != null) {
				// Both streams are closed, also when reading or writing fails.
				try (apk_is; FileOutputStream fos = new FileOutputStream(apkFile)) {
					byte[] bit_cache = new byte[1024];
					int cache_len = 0;
					// Copies 1024 bytes at a time until read returns -1 at the end of the stream.
					while ((cache_len = apk_is.read(bit_cache)) > 0) {
						fos.write(bit_cache, 0, cache_len);
					}
				}
				downSuccess = true;
			}
			return downSuccess;
		}

	}


}

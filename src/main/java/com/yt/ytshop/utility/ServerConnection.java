/*
 * Small HTTP client over HttpURLConnection for text GET and POST, raw response streams, the
 * Set-Cookie header, and bitmaps, plus a Wi-Fi availability check. Connections are opened by
 * getHttpURLConnection, which adds a charset header and, when a context is held, the app's user
 * agent. Each request stores its connection in the shared httpUrlConn field, replacing the
 * previous one. Text results are read line by line and joined without line breaks; most methods
 * log and return null on a non-200 status.
 */
package com.yt.ytshop.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yt.ytshop.ApplicationContext;
import com.yt.ytshop.moudle.log.AppLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ServerConnection {

	/**
	 * Overwritten by every request, so it only ever refers to the latest connection of this
	 * instance.
	 */
	private HttpURLConnection httpUrlConn;
	private Context context = null;

	public ServerConnection(Context context) {
		this.context = context;
	}

	public boolean isWifiConn() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Checks only that Wi-Fi is available, not which network is active.
		return (networkInfo != null && networkInfo.isAvailable());
	}

	/**
	 * Returns the open body stream on status 200 and null otherwise; the caller must close the
	 * stream.
	 */
	public InputStream getInputStreamFromUrl(String requestUrl) throws IOException {

		InputStream inputStream = null;
		httpUrlConn = getHttpURLConnection(requestUrl);
		httpUrlConn.setRequestMethod("GET");
		// Added on top of the User-Agent already set in getHttpURLConnection.
		httpUrlConn.addRequestProperty("User-agent", "dev_ua shopapp_android");
		httpUrlConn.connect();
		if (httpUrlConn.getResponseCode() == 200) {
			inputStream = httpUrlConn.getInputStream();
		} else {
			AppLog.ErrLog("ErrorUrl:"+httpUrlConn.getResponseCode()+":"+requestUrl);
		}
		return inputStream;
	}

	/**
	 * The status code is not checked. HttpURLConnection throws IOException from getInputStream on
	 * an error status, and an empty body gives null, not "".
	 */
	public String postContent(String request_url, String content) throws IOException {
		String result_str = null;
		httpUrlConn = getHttpURLConnection(request_url);

		httpUrlConn.setRequestMethod("POST");
		httpUrlConn.setDoInput(true);
		httpUrlConn.setDoOutput(true);

		PrintWriter pw = new PrintWriter(httpUrlConn.getOutputStream());
		pw.print(content);
		pw.flush();
		if(null != pw)pw.close();
		
		InputStream inputStream = httpUrlConn.getInputStream();
		try (BufferedReader isr = new BufferedReader(new InputStreamReader(inputStream))) {
			String tmp_line = null;
			while (null != (tmp_line = isr.readLine())) {
				result_str = (null == result_str ? "" : result_str) + tmp_line;
			}
		}
		return result_str;
	}

	/**
	 * Posts the pairs as key=value joined by "&", each value URL-encoded; an empty map posts "".
	 */
	public String httpPost(String requestUrl, Map<String, String> paramsValues) throws IOException {
		String rst = "";
		for (String key : paramsValues.keySet()) {
			String value = paramsValues.get(key);
			rst += key + "=" + URLEncoder.encode(value, "UTF-8") + "&";
		}
		// Math.max keeps an empty map from calling substring with -1, so the body becomes "".
		rst = rst.substring(0, Math.max(rst.length() - 1, 0));
		return httpPost(requestUrl, rst);
	}

	/**
	 * Returns the joined body lines on status 200; any other status is logged and gives null.
	 */
	public String httpPost(String requestUrl, String content) throws IOException {
		httpUrlConn = getHttpURLConnection(requestUrl);
		httpUrlConn.setRequestMethod("POST");
		httpUrlConn.setDoOutput(true);

		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(httpUrlConn.getOutputStream()));
		bw.write(content);
		bw.close();

		String tmp;
		StringBuilder resultString = new StringBuilder();
		if (httpUrlConn.getResponseCode() == 200) {
			try (BufferedReader br = new BufferedReader(new InputStreamReader(httpUrlConn.getInputStream()))) {
				while ((tmp = br.readLine()) != null) {
					resultString.append(tmp);
				}
			}
			return resultString.toString();
		} else {
			AppLog.ErrLog("ErrorUrl:"+httpUrlConn.getResponseCode()+":"+requestUrl);
			return null;
		}	
	}

	public String httpGet(String requestUrl) throws IOException {
		return httpGet(requestUrl, null);

	}

	public String httpGet(String requestUrl, String urlParams) throws IOException {
		String tmp;

		// Adds the parameters after "?" or, if the URL already has a query, after "&": "x?a=1"
		// with "b=2" gives "x?a=1&b=2".
		if ( null != urlParams ) {
			if (requestUrl.indexOf("?") >= 0){
				requestUrl += "&" +urlParams;
			} else {
				requestUrl += "?" + urlParams;
			}
		}

		StringBuilder sb = new StringBuilder();
		httpUrlConn = getHttpURLConnection(requestUrl);
		httpUrlConn.setDoInput(true);
		httpUrlConn.setDoOutput(false);
		httpUrlConn.setRequestMethod("GET");

		if (httpUrlConn.getResponseCode() == 200) {
			try (BufferedReader br = new BufferedReader(new InputStreamReader(httpUrlConn.getInputStream()))) {
				while ((tmp = br.readLine()) != null) {
					sb.append(tmp);
				}
			}
			return sb.toString();
		} else {
			AppLog.ErrLog("ErrorUrl:"+httpUrlConn.getResponseCode()+":"+requestUrl);
		}	
		return null;
	}

	/**
	 * Always joins with "&", so requestUrl must already hold a query. It opens its connection
	 * directly, so the app User-Agent and Charset headers are not added. It returns the Set-Cookie
	 * header on status 200, or null.
	 */
	public String getCookie(String requestUrl, String urlParams) throws IOException {
		requestUrl += "&" +urlParams;
		URL url = new URL(requestUrl);
		HttpURLConnection huc = (HttpURLConnection) url.openConnection();
		huc.setDoInput(true);
		huc.setDoOutput(false);
		huc.setRequestMethod("GET");

		String cookie = null;
		if (huc.getResponseCode() == 200) {
			cookie = huc.getHeaderField("Set-Cookie");
		} else {
			AppLog.ErrLog("ErrorUrl:"+huc.getResponseCode()+":"+requestUrl);
		}
		return cookie;
	}

	public Bitmap getBitmapFromImageURL(String ImgUrl) throws IOException {

		// A non-200 status gives a null stream; decodeStream then returns null, and
		// try-with-resources skips closing a null resource.
		try (InputStream bmp_is = getInputStreamFromUrl(ImgUrl)) {
			return BitmapFactory.decodeStream(bmp_is);
		}
	}


	private HttpURLConnection getHttpURLConnection(String httpUrl) throws IOException {
		URL url = new URL(httpUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// The application context must be an ApplicationContext, or the cast throws
		// ClassCastException.
		if ( null != context ) {
			conn.addRequestProperty("User-Agent", ((ApplicationContext) context.getApplicationContext()).getUserAgent());
		}
		conn.addRequestProperty("Charset", "UTF-8");
		return conn;
	}
}

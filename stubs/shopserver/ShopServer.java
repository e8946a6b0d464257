/*
 * Stand-in for the shop's server (Config.SERVER_URL, not reachable here): a small HTTP server on
 * a free local port that answers what the app asks of it. Runs point the app at it with the JVM's
 * https.proxyHost / https.proxyPort (and http.) settings, so Config stays as it is. For https it
 * is also the proxy's tunnel: it answers CONNECT and then speaks TLS itself, with a certificate for
 * Config.SERVER_URL's host that keytool makes once per run; a run trusts it through tls().
 *
 *   /mobile/AppUtil.php?act=getAppVersion   the newest versionCode it was given
 *   /mobile/download.php                    the package file it was given
 *   /mobile/payment.php?payment=wxpay&mth=get_sign&params=JSON
 *                                           WeChat's sign over those params: the sorted key=value
 *                                           pairs joined by &, then &key=merchant key, MD5,
 *                                           upper-case hex
 *   any other path                          the file of that path under the folder it was given
 *   otherwise                               404
 *
 * A request without a cookie is given a new session cookie, as the shop's PHP pages do.
 */
package shopserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

import com.Config;

public class ShopServer {
	private final File folder;
	private volatile String appVersion = "0";
	private volatile File packageFile;
	private volatile String merchantKey = "";
	private ServerSocket serverSocket;
	private volatile String lastRequest;
	private static SSLContext tls;

	/** Serves the files under folder for any path it has no answer of its own for. */
	public ShopServer(File folder) {
		this.folder = folder;
	}

	public void setAppVersion(String versionCode) {
		this.appVersion = versionCode;
	}

	public void setPackageFile(File packageFile) {
		this.packageFile = packageFile;
	}

	public void setMerchantKey(String merchantKey) {
		this.merchantKey = merchantKey;
	}

	/** The request line, headers and body of the last request it answered. */
	public String getLastRequest() {
		return lastRequest;
	}

	/** Starts answering on a free port of the loopback address, which it returns. */
	public int start() throws IOException {
		serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!serverSocket.isClosed()) {
					try (Socket socket = serverSocket.accept()) {
						answer(socket);
					} catch (IOException e) {
						// closed, or the client went away: take the next one
					}
				}
			}
		}, "shop-server");
		acceptor.setDaemon(true);
		acceptor.start();
		return serverSocket.getLocalPort();
	}

	public void stop() throws IOException {
		serverSocket.close();
	}

	/** The server's TLS context, which also trusts its own certificate (for the app's side). */
	public static synchronized SSLContext tls() throws IOException {
		if (tls == null) {
			File store = new File(Files.createTempDirectory("shop-tls").toFile(), "shop.p12");
			String host = new URL(Config.SERVER_URL).getHost();
			char[] password = "shopstub".toCharArray();
			try {
				Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
						"-alias", "shop", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "2", "-dname", "CN=" + host,
						"-ext", "SAN=dns:" + host, "-storetype", "PKCS12", "-keystore", store.getPath(),
						"-storepass", new String(password)).redirectErrorStream(true).start();
				String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
				if (keytool.waitFor() != 0) {
					throw new IOException("keytool: " + output);
				}
				KeyStore keys = KeyStore.getInstance("PKCS12");
				try (InputStream in = Files.newInputStream(store.toPath())) {
					keys.load(in, password);
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(keys, password);
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(keys);
				tls = SSLContext.getInstance("TLS");
				tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			} catch (GeneralSecurityException | InterruptedException e) {
				throw new IOException(e);
			}
		}
		return tls;
	}

	private void answer(Socket socket) throws IOException {
		InputStream in = socket.getInputStream();
		String requestLine = readLine(in);
		StringBuilder request = new StringBuilder(requestLine);
		int contentLength = 0;
		boolean hasCookie = false;
		for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
			request.append('\n').append(header);
			if (header.toLowerCase().startsWith("content-length:")) {
				contentLength = Integer.parseInt(header.substring(15).trim());
			}
			hasCookie |= header.toLowerCase().startsWith("cookie:");
		}
		if (requestLine.startsWith("CONNECT ")) {
			// https through the proxy: open the tunnel, then answer the request inside it over TLS
			socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			try (SSLSocket inner = (SSLSocket) tls().getSocketFactory().createSocket(socket, null, socket.getPort(), false)) {
				inner.setUseClientMode(false);
				answer(inner);
			}
			return;
		}
		request.append("\n\n").append(new String(in.readNBytes(contentLength), StandardCharsets.UTF_8));
		lastRequest = request.toString();
		// The request line is split by hand: the app sends JSON unencoded in the query.
		String target = requestLine.split(" ", 3)[1];
		if (target.startsWith("http://")) {
			int pathStart = target.indexOf('/', 7);
			target = pathStart < 0 ? "/" : target.substring(pathStart);
		}
		int mark = target.indexOf('?');
		String path = mark < 0 ? target : target.substring(0, mark);
		Map<String, String> query = parseQuery(mark < 0 ? "" : target.substring(mark + 1));

		byte[] body = null;
		if (path.equals("/mobile/AppUtil.php") && "getAppVersion".equals(query.get("act"))) {
			body = appVersion.getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/mobile/download.php")) {
			body = packageFile == null ? null : Files.readAllBytes(packageFile.toPath());
		} else if (path.equals("/mobile/payment.php") && "wxpay".equals(query.get("payment"))
				&& "get_sign".equals(query.get("mth")) && query.get("params") != null) {
			body = wxpaySign(query.get("params")).getBytes(StandardCharsets.UTF_8);
		} else {
			File file = new File(folder, path);
			body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		}
		respond(socket.getOutputStream(), body, hasCookie ? "" : "Set-Cookie: SESSID=" + UUID.randomUUID() + "; path=/\r\n");
	}

	private static void respond(OutputStream out, byte[] body, String extraHeaders) throws IOException {
		String status = body == null ? "404 Not Found" : "200 OK";
		if (body == null) {
			body = "not found".getBytes(StandardCharsets.UTF_8);
		}
		out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n" + extraHeaders + "\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}

	private String wxpaySign(String paramsJson) {
		try {
			JSONObject params = new JSONObject(paramsJson);
			List<String> keys = new ArrayList<String>();
			for (Iterator<String> it = params.keys(); it.hasNext();) {
				keys.add(it.next());
			}
			Collections.sort(keys);
			StringBuilder text = new StringBuilder();
			for (String key : keys) {
				text.append(key).append('=').append(params.getString(key)).append('&');
			}
			text.append("key=").append(merchantKey);
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}

	private static Map<String, String> parseQuery(String query) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return values;
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				line.write(c);
			}
		}
		return line.toString("UTF-8");
	}
}

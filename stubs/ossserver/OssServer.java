package ossserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Stand-in for the Aliyun OSS object store (the service the OSS Android SDK talks to), on
 * loopback: PUT stores an object, GET serves it back (or lists a bucket), DELETE removes it.
 * Requests are path-style (/bucket/key) or host-style (Host: bucket.host); signatures are not
 * checked. Point OSSConfig.OSS_ENDPOINT at endpoint().
 */
public class OssServer {
	private final HttpServer server;
	/** "bucket/key" to the object's bytes. */
	public final Map<String, byte[]> objects = new ConcurrentSkipListMap<> ();

	private OssServer (HttpServer server)
	{
		this.server = server;
	}

	/** Starts on a free loopback port. */
	public static OssServer start () throws IOException
	{
		HttpServer http = HttpServer.create (new InetSocketAddress (InetAddress.getLoopbackAddress (), 0), 0);
		OssServer oss = new OssServer (http);
		http.createContext ("/", oss::handle);
		http.start ();
		return oss;
	}

	public String endpoint ()
	{
		return "http://127.0.0.1:" + server.getAddress ().getPort ();
	}

	public void stop ()
	{
		server.stop (0);
	}

	private void handle (HttpExchange exchange) throws IOException
	{
		try {
			String path = URLDecoder.decode (exchange.getRequestURI ().getRawPath (), "UTF-8").substring (1);
			String host = exchange.getRequestHeaders ().getFirst ("Host");
			host = host == null ? "" : host.replaceFirst (":\\d+$", "");
			if (!host.isEmpty () && !host.equals ("127.0.0.1") && !host.equals ("localhost") && host.contains ("."))
				path = host.substring (0, host.indexOf ('.')) + "/" + path;
			int slash = path.indexOf ('/');
			String bucket = slash < 0 ? path : path.substring (0, slash);
			String key = slash < 0 ? "" : path.substring (slash + 1);
			// POST, which OSS uses for multipart and append uploads, gets a 405 here.
			String method = exchange.getRequestMethod ();
			if (key.isEmpty () && method.equals ("GET"))
				list (exchange, bucket);
			else if (method.equals ("PUT")) {
				byte[] data = readAll (exchange.getRequestBody ());
				// Unlike OSS, a PUT is stored under any bucket, and one that does not exist gets
				// no NoSuchBucket error. Query subresources such as ?acl are ignored, so that PUT
				// replaces the object's bytes.
				objects.put (bucket + "/" + key, data);
				exchange.getResponseHeaders ().set ("ETag", "\"" + md5 (data) + "\"");
				send (exchange, 200, null, new byte[0]);
			} else if (method.equals ("GET") || method.equals ("HEAD")) {
				byte[] data = objects.get (bucket + "/" + key);
				if (data == null)
					error (exchange, 404, "NoSuchKey", "The specified key does not exist.");
				else {
					exchange.getResponseHeaders ().set ("ETag", "\"" + md5 (data) + "\"");
					// Last-Modified here is the time of this request, not the time of the upload
					// as in OSS.
					exchange.getResponseHeaders ().set ("Last-Modified", httpDate (new Date ()));
					send (exchange, 200, "application/octet-stream", method.equals ("HEAD") ? null : data);
				}
			} else if (method.equals ("DELETE")) {
				objects.remove (bucket + "/" + key);
				send (exchange, 204, null, null);
			} else
				error (exchange, 405, "MethodNotAllowed", "The specified method is not allowed.");
		} catch (Exception e) {
			error (exchange, 500, "InternalError", String.valueOf (e));
		} finally {
			exchange.close ();
		}
	}

	private void list (HttpExchange exchange, String bucket) throws IOException
	{
		Map<String, String> query = new HashMap<> ();
		String raw = exchange.getRequestURI ().getRawQuery ();
		if (raw != null)
			for (String pair : raw.split ("&")) {
				int eq = pair.indexOf ('=');
				if (eq > 0)
					query.put (pair.substring (0, eq), URLDecoder.decode (pair.substring (eq + 1), "UTF-8"));
			}
		String prefix = query.getOrDefault ("prefix", "");
		int max = Integer.parseInt (query.getOrDefault ("max-keys", "100"));
		StringBuilder contents = new StringBuilder ();
		TreeMap<String, byte[]> keys = new TreeMap<> ();
		for (Map.Entry<String, byte[]> e : objects.entrySet ())
			if (e.getKey ().startsWith (bucket + "/" + prefix))
				keys.put (e.getKey ().substring (bucket.length () + 1), e.getValue ());
		// Unlike OSS, marker and delimiter are ignored. A listing always starts at the first key
		// and returns no CommonPrefixes, and a truncated list carries no NextMarker.
		int n = 0;
		for (Map.Entry<String, byte[]> e : keys.entrySet ()) {
			if (n++ == max)
				break;
			contents.append ("<Contents><Key>").append (xml (e.getKey ())).append ("</Key><LastModified>")
				.append (isoDate (new Date ())).append ("</LastModified><ETag>\"").append (md5 (e.getValue ()))
				.append ("\"</ETag><Type>Normal</Type><Size>").append (e.getValue ().length)
				.append ("</Size><StorageClass>Standard</StorageClass></Contents>");
		}
		String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult><Name>" + xml (bucket) + "</Name><Prefix>"
			+ xml (prefix) + "</Prefix><Marker></Marker><MaxKeys>" + max + "</MaxKeys><Delimiter></Delimiter><IsTruncated>"
			+ (keys.size () > max) + "</IsTruncated>" + contents + "</ListBucketResult>";
		send (exchange, 200, "application/xml", body.getBytes (StandardCharsets.UTF_8));
	}

	private static void error (HttpExchange exchange, int status, String code, String message) throws IOException
	{
		String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + xml (message)
			+ "</Message><RequestId>" + UUID.randomUUID () + "</RequestId><HostId>127.0.0.1</HostId></Error>";
		send (exchange, status, "application/xml", body.getBytes (StandardCharsets.UTF_8));
	}

	private static void send (HttpExchange exchange, int status, String type, byte[] body) throws IOException
	{
		exchange.getResponseHeaders ().set ("x-oss-request-id", UUID.randomUUID ().toString ());
		exchange.getResponseHeaders ().set ("Date", httpDate (new Date ()));
		if (type != null)
			exchange.getResponseHeaders ().set ("Content-Type", type);
		if (body == null) {
			exchange.sendResponseHeaders (status, -1);
			return;
		}
		exchange.sendResponseHeaders (status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody ()) {
			out.write (body);
		}
	}

	private static byte[] readAll (InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream ();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read (buffer)) != -1;)
			out.write (buffer, 0, n);
		return out.toByteArray ();
	}

	private static String md5 (byte[] data)
	{
		try {
			StringBuilder hex = new StringBuilder ();
			for (byte b : MessageDigest.getInstance ("MD5").digest (data))
				hex.append (String.format ("%02X", b));
			return hex.toString ();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException (e);
		}
	}

	private static String xml (String s)
	{
		return s.replace ("&", "&amp;").replace ("<", "&lt;").replace (">", "&gt;");
	}

	private static String httpDate (Date date)
	{
		SimpleDateFormat f = new SimpleDateFormat ("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		f.setTimeZone (TimeZone.getTimeZone ("GMT"));
		return f.format (date);
	}

	private static String isoDate (Date date)
	{
		SimpleDateFormat f = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		f.setTimeZone (TimeZone.getTimeZone ("GMT"));
		return f.format (date);
	}
}

package omsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

/**
 * Stand-in for the OMS product-update server, on loopback: GET /LanApplication/GetProduceInfo?appId=..
 * answers {"code":200,"data":{"lastVersion":{...}}} with the version last published for that
 * application, or {"code":404} when none was. Point WebSite.OMSServer at endpoint().
 */
public class OmsServer {
	private final HttpServer server;
	private final Map<String, JSONObject> versions = new ConcurrentHashMap<> ();

	private OmsServer (HttpServer server)
	{
		this.server = server;
	}

	public static OmsServer start () throws IOException
	{
		HttpServer http = HttpServer.create (new InetSocketAddress (InetAddress.getLoopbackAddress (), 0), 0);
		OmsServer oms = new OmsServer (http);
		http.createContext ("/LanApplication/GetProduceInfo", oms::handle);
		http.start ();
		return oms;
	}

	public String endpoint ()
	{
		return "http://127.0.0.1:" + server.getAddress ().getPort ();
	}

	public void stop ()
	{
		server.stop (0);
	}

	/** Publishes a version of an application: its package lies at filePath in the OMS bucket. */
	public void publish (String appId, int id, String mainVersion, String customVersion, String filePath, String introduce)
	{
		try {
			versions.put (appId, new JSONObject ().put ("id", id).put ("mainversion", mainVersion).put ("customversion", customVersion)
				.put ("filepath", filePath).put ("introduce", introduce));
		} catch (org.json.JSONException e) {
			throw new IllegalArgumentException (e);
		}
	}

	private void handle (HttpExchange exchange) throws IOException
	{
		String appId = "";
		String query = exchange.getRequestURI ().getRawQuery ();
		if (query != null)
			for (String pair : query.split ("&"))
				if (pair.toLowerCase ().startsWith ("appid="))
					appId = URLDecoder.decode (pair.substring (6), "UTF-8");
		String body;
		try {
			JSONObject last = versions.get (appId);
			body = last == null ? new JSONObject ().put ("code", 404).put ("message", "no such application").toString ()
				: new JSONObject ().put ("code", 200).put ("data", new JSONObject ().put ("lastVersion", last)).toString ();
		} catch (org.json.JSONException e) {
			throw new IOException (e);
		}
		byte[] bytes = body.getBytes (StandardCharsets.UTF_8);
		exchange.getResponseHeaders ().set ("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders (200, bytes.length);
		try (OutputStream out = exchange.getResponseBody ()) {
			out.write (bytes);
		}
		exchange.close ();
	}
}

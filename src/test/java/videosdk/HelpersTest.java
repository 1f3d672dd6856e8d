/*
 * Tests the SDK's helper utilities against real local resources: a download served by an
 * in-process JDK HttpServer, HttpRequest's timeout settings read back by reflection, and
 * IniFileHelper's read, write and delete calls on a temporary file. Each test runs on SdkCase's
 * initialised SDK and recorded callbacks. The download test polls the recorded call list until the
 * file manager reports completion.
 */
package videosdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualerex.cloudroomvideosdk.QualerexHttpFileMgr;
import com.qualerex.cloudroomvideosdk.model.HttpReqInfo;
import com.qualerex.tool.HttpRequest;
import com.qualerex.tool.IniFileHelper;
import com.sun.net.httpserver.HttpServer;
import host.HostRunner;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

/** The helpers the engine calls: HTTP requests, ini files. */
@RunWith(HostRunner.class)
public class HelpersTest extends SdkCase {
	/**
	 * JUnit creates a fresh temporary directory for each test and deletes it afterwards, so the
	 * downloaded file and the ini file never carry over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder ();

	@Test
	public void httpDownloadThroughHttpRequest () throws Exception
	{
		// Byte i holds i cast to byte, so the values wrap every 256 bytes (byte 300 holds 44); a
		// truncated or reordered download fails the array comparison.
		byte[] body = new byte[20000];
		for (int i = 0; i < body.length; i++)
			body[i] = (byte) i;
		// Port 0 lets the OS pick a free port, which is read back from getAddress() to build the
		// URL.
		HttpServer server = HttpServer.create (new InetSocketAddress ("127.0.0.1", 0), 0);
		server.createContext ("/f", ex -> {
			// The declared length equals the body length, so the client gets a fixed-length
			// response rather than a chunked one.
			ex.sendResponseHeaders (200, body.length);
			ex.getResponseBody ().write (body);
			ex.close ();
		});
		server.createContext ("/missing", ex -> {
			// A length of -1 tells HttpServer to send no response body.
			ex.sendResponseHeaders (404, -1);
			ex.close ();
		});
		server.start ();
		try {
			File file = tmp.newFile ("f.bin");
			HttpReqInfo req = new HttpReqInfo ();
			req.httpUrl = "http://127.0.0.1:" + server.getAddress ().getPort () + "/f";
			req.filePathName = file.getPath ();
			QualerexHttpFileMgr.getInstance ().startTransferFile (req);
			// The file manager's callback reports completion as fileFinished with the file path
			// and 0, as the recording proxy formats it.
			waitFor ("fileFinished(" + file.getPath () + ", 0)");
			assertArrayEquals (body, Files.readAllBytes (file.toPath ()));
		} finally {
			// Stopping with delay 0 in finally frees the port even when the wait or the comparison
			// fails.
			server.stop (0);
		}
	}

	/**
	 * Polls at most 500 times with a 10 ms sleep, about 5 seconds in all, settling each round so
	 * callbacks queued for the main thread can arrive; on failure the message is the whole
	 * recorded list.
	 */
	private void waitFor (String call) throws InterruptedException
	{
		for (int i = 0; i < 500 && !calls.list.contains (call); i++) {
			Thread.sleep (10);
			Calls.settle ();
		}
		assertTrue (calls.list.toString (), calls.list.contains (call));
	}

	@Test
	public void setTimeoutsSetsConnectAndReadTimeouts () throws Exception
	{
		// The timeouts are static. The assertions show that the first argument becomes the connect
		// timeout and the second the read timeout; the last two are not checked here.
		HttpRequest.SetTimeouts (1000, 5000, 7000, 9000);
		try {
			// The private factory is static, since it is invoked with a null target. Only the
			// connection object it configures is inspected; nothing here shows it being sent.
			Method create = HttpRequest.class.getDeclaredMethod ("createHttpRequest", String.class, long.class);
			create.setAccessible (true);
			Object request = create.invoke (null, "http://127.0.0.1:9/", 0L);
			Field f = HttpRequest.class.getDeclaredField ("mUrlConnection");
			f.setAccessible (true);
			HttpURLConnection conn = (HttpURLConnection) f.get (request);
			assertEquals (1000, conn.getConnectTimeout ());
			assertEquals (5000, conn.getReadTimeout ());
		} finally {
			// Restored in finally, because the static setting would otherwise reach later tests in
			// the same JVM.
			HttpRequest.SetTimeouts (30000, 30000, 30000, 30000);
		}
	}

	@Test
	public void iniFileRoundTrip () throws Exception
	{
		String file = new File (tmp.getRoot (), "cfg.ini").getPath ();
		// The file does not exist yet, and a missing key reads back as an empty string.
		assertEquals ("", IniFileHelper.GetInifileString ("Video", "fps", file));
		assertTrue (IniFileHelper.SetInifileString ("Video", "fps", "15", file));
		assertTrue (IniFileHelper.SetInifileString ("Video", "size", "640x360", file));
		assertTrue (IniFileHelper.SetInifileString ("Audio", "aec", "1", file));
		// The raw text shows the section header followed by its keys in the order they were set,
		// separated by newlines.
		assertTrue (new String (Files.readAllBytes (new File (file).toPath ())).contains ("[Video]\nfps=15\nsize=640x360\n"));
		assertTrue (IniFileHelper.DelInifileKey ("Video", "fps", file));
		HashMap<String, String> video = new HashMap<> ();
		assertTrue (IniFileHelper.GetIniFileSection (file, "Video", video));
		// With fps deleted, the Video section holds only size.
		assertEquals ("{size=640x360}", video.toString ());
		assertTrue (IniFileHelper.DelInifileSection ("Audio", file));
		assertEquals ("", IniFileHelper.GetInifileString ("Audio", "aec", file));
		// An empty section name is refused with false.
		assertFalse (IniFileHelper.SetInifileString ("", "k", "v", file));
	}
}

package medserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the media server that com.briletix.base.MedSocket and MedServiceSocket reach over
 * TCP (not to be had). It listens on the host and port the caller passes (port 0: any free port)
 * and tells the two protocols apart by the header's version field, per packet:
 * - service socket (10-byte header, version 256): register 768 -> 769 "1"; apply 784
 *   "medicareNo;consId" -> 848 "1" (opens the consultation; "0" if not registered or malformed);
 *   unregister 770; unservice 785 consId (closes it);
 * - media socket (16-byte header, version 0): login 102 {"ID":consId,...} -> 260 "1" only for an
 *   open consultation, else "0"; 1 name; 2 {"Upload"|"Download":"T"|"F"} pause/resume voice;
 *   6 name -> 257 video id, and 261 {"ID","Name"} to the others of the consultation; 7 or hang-up
 *   closes the caller's videos with 259 {"ID"} to the others; 8 -> 258 JSON list; 9/16 id watch and
 *   stop watching. Data packets (type 1): video (AV 1, child id = video id) goes to the video's
 *   watchers, voice (AV 0) to the others of the consultation, each unless paused.
 * All multi-byte fields are little-endian.
 */
public class MediaServer implements AutoCloseable {
	final ServerSocket server;
	final Set<String> consultations = new HashSet<> ();
	final Map<Integer, Video> videos = new LinkedHashMap<> ();
	final List<Client> clients = new ArrayList<> ();
	int nextVideo = 1;

	static final class Video {
		final int id;
		final String name;
		final Client owner;

		Video (int id, String name, Client owner)
		{
			this.id = id;
			this.name = name;
			this.owner = owner;
		}

		String json ()
		{
			return "{\"ID\":\"" + id + "\",\"Name\":\"" + name + "\"}";
		}
	}

	public MediaServer (String host, int port) throws IOException
	{
		server = new ServerSocket (port, 50, InetAddress.getByName (host));
		Thread accept = new Thread (this::accept, "MediaServer accept");
		accept.setDaemon (true);
		accept.start ();
	}

	public int Port ()
	{
		return server.getLocalPort ();
	}

	@Override
	public void close () throws IOException
	{
		server.close ();
		synchronized (this) {
			for (Client client : new ArrayList<> (clients))
				client.socket.close ();
		}
	}

	void accept ()
	{
		try {
			while (true) {
				Client client = new Client (server.accept ());
				synchronized (this) {
					clients.add (client);
				}
				Thread thread = new Thread (client, "MediaServer client");
				thread.setDaemon (true);
				thread.start ();
			}
		} catch (IOException e) {
			// closed
		}
	}

	final class Client implements Runnable {
		final Socket socket;
		final OutputStream out;
		boolean registered, uploadPaused, downloadPaused;
		String consultation, name;
		final Set<Integer> watching = new HashSet<> ();

		Client (Socket socket) throws IOException
		{
			this.socket = socket;
			this.out = socket.getOutputStream ();
		}

		@Override
		public void run ()
		{
			try {
				DataInputStream in = new DataInputStream (socket.getInputStream ());
				byte[] head = new byte[4];
				while (true) {
					in.readFully (head);
					int len = ByteBuffer.wrap (head).order (ByteOrder.LITTLE_ENDIAN).getInt ();
					if (len < 6 || len > 10000000)
						break;
					byte[] body = new byte[len];
					in.readFully (body);
					ByteBuffer b = ByteBuffer.wrap (body).order (ByteOrder.LITTLE_ENDIAN);
					if (b.getShort () == 256)
						service (b.getInt (), text (body, 6));
					else if (len >= 12)
						media (b.getShort (), b.getInt (), b.getInt (), body);
				}
			} catch (IOException e) {
				// hung up
			} finally {
				hangUp ();
			}
		}

		void service (int cmd, String content)
		{
			synchronized (MediaServer.this) {
				switch (cmd) {
				case 768:
					registered = true;
					sendService (769, "1");
					break;
				case 784:
					String[] parts = content.split (";");
					boolean ok = registered && parts.length == 2 && !parts[0].isEmpty () && !parts[1].isEmpty ();
					if (ok)
						consultations.add (parts[1]);
					sendService (848, ok ? "1" : "0");
					break;
				case 770:
					registered = false;
					break;
				case 785:
					consultations.remove (content);
					break;
				}
			}
		}

		void media (int type, int av, int child, byte[] body)
		{
			String content = text (body, 12);
			synchronized (MediaServer.this) {
				if (type == 0 && child == 102) {
					Matcher m = Pattern.compile ("\"ID\":\"([^\"]*)\"").matcher (content);
					boolean ok = m.find () && consultations.contains (m.group (1));
					consultation = ok ? m.group (1) : null;
					sendMedia (0, 0, 260, ok ? "1" : "0");
					return;
				}
				if (consultation == null)
					return;
				if (type == 1) {
					Video video = videos.get (child);
					for (Client other : clients)
						if (av == 1 && video != null && video.owner == this && other.watching.contains (child))
							other.send (packet (1, 1, child, body, 12));
						else if (av == 0 && other != this && !uploadPaused && !other.downloadPaused
								&& consultation.equals (other.consultation))
							other.send (packet (1, 0, child, body, 12));
					return;
				}
				switch (child) {
				case 1:
					name = content;
					break;
				case 2:
					if (content.contains ("\"Upload\""))
						uploadPaused = content.contains ("\"F\"");
					else
						downloadPaused = content.contains ("\"F\"");
					break;
				case 6:
					Video video = new Video (nextVideo++, content, this);
					videos.put (video.id, video);
					sendMedia (0, 0, 257, String.valueOf (video.id));
					toOthers (261, video.json ());
					break;
				case 7:
					closeVideos ();
					break;
				case 8:
					StringBuilder list = new StringBuilder ("[");
					for (Video v : videos.values ())
						if (consultation.equals (v.owner.consultation))
							list.append (list.length () > 1 ? "," : "").append (v.json ());
					sendMedia (0, 0, 258, list.append ("]").toString ());
					break;
				case 9:
					watching.add (Integer.valueOf (content.trim ()));
					break;
				case 16:
					watching.remove (Integer.valueOf (content.trim ()));
					break;
				}
			}
		}

		void hangUp ()
		{
			synchronized (MediaServer.this) {
				clients.remove (this);
				if (consultation != null)
					closeVideos ();
			}
			try {
				socket.close ();
			} catch (IOException e) {
				// already closed
			}
		}

		void closeVideos ()
		{
			for (Video video : new ArrayList<> (videos.values ()))
				if (video.owner == this) {
					videos.remove (video.id);
					toOthers (259, "{\"ID\":\"" + video.id + "\"}");
				}
		}

		void toOthers (int child, String content)
		{
			for (Client other : clients)
				if (other != this && consultation.equals (other.consultation))
					other.sendMedia (0, 0, child, content);
		}

		void sendMedia (int type, int av, int child, String content)
		{
			byte[] data = content.getBytes (StandardCharsets.UTF_8);
			send (packet (type, av, child, data, 0));
		}

		void sendService (int cmd, String content)
		{
			byte[] data = content.getBytes (StandardCharsets.UTF_8);
			send (ByteBuffer.allocate (10 + data.length).order (ByteOrder.LITTLE_ENDIAN)
				.putInt (6 + data.length).putShort ((short) 256).putInt (cmd).put (data).array ());
		}

		synchronized void send (byte[] data)
		{
			try {
				out.write (data);
				out.flush ();
			} catch (IOException e) {
				// the client went away; its reader thread cleans up
			}
		}
	}

	static byte[] packet (int type, int av, int child, byte[] data, int from)
	{
		int n = data.length - from;
		return ByteBuffer.allocate (16 + n).order (ByteOrder.LITTLE_ENDIAN).putInt (12 + n).putShort ((short) 0)
			.putShort ((short) type).putInt (av).putInt (child).put (data, from, n).array ();
	}

	static String text (byte[] body, int from)
	{
		return body.length > from ? new String (body, from, body.length - from, StandardCharsets.UTF_8) : "";
	}
}

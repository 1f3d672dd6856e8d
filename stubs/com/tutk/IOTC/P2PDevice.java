package com.tutk.IOTC;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device (or relay) that the app reaches by UID over TUTK P2P. It answers on the
 * RDT message channel (channel 0): 'a' gets the AV base channel, 'r' a voice RDT channel (both as
 * 4 byte-reversed bytes), "qr" closes voice, "qa" ends the service. On AV channels it keeps the
 * videos that apps upload (UPLOADVIDEO, SETNAME, frames, STOPUPLOAD), lists them (GETALLVIDEO, as
 * JSON) and relays their frames to the apps that watch them (STARTWATCH/STOPWATCH). What an app
 * says on its voice channel is kept (heard); Speak() sends voice to the apps.
 */
public class P2PDevice {
	final String uid, user, password;
	public final ByteArrayOutputStream heard = new ByteArrayOutputStream ();
	public boolean serviceOver;

	/** A video on the device: the app channel that uploads it and the channels that watch it. */
	static final class Video {
		final String id;
		String name = "";
		final P2PNetwork.Av upload;
		final List<P2PNetwork.Av> watchers = new ArrayList<> ();

		Video (String id, P2PNetwork.Av upload)
		{
			this.id = id;
			this.upload = upload;
		}
	}

	/** What the device holds for one session. */
	static final class Peer {
		int baseChannel = -1;
		P2PNetwork.Rdt voice;
		final ArrayDeque<Video> pendingWatch = new ArrayDeque<> ();
		int pendingUploads;
	}

	final Map<P2PNetwork.Session, Peer> peers = new HashMap<> ();
	final Map<String, Video> videos = new LinkedHashMap<> ();
	int nextVideo = 1;

	public P2PDevice (String uid, String user, String password)
	{
		this.uid = uid;
		this.user = user;
		this.password = password;
	}

	public void Online ()
	{
		synchronized (P2PNetwork.class) {
			P2PNetwork.devices.put (uid, this);
		}
	}

	public void Offline ()
	{
		synchronized (P2PNetwork.class) {
			P2PNetwork.devices.remove (uid);
		}
	}

	/** Sends voice to every app that opened a voice channel. */
	public synchronized void Speak (byte[] pcm)
	{
		for (Peer peer : peers.values ())
			if (peer.voice != null)
				peer.voice.toApp.add (pcm.clone ());
	}

	synchronized void onSession (P2PNetwork.Session session)
	{
		peers.put (session, new Peer ());
		session.rdt (0);
	}

	synchronized void onSessionClosed (P2PNetwork.Session session)
	{
		peers.remove (session);
		videos.values ().removeIf (v -> v.upload.session == session);
		for (Video video : videos.values ())
			video.watchers.removeIf (w -> w.session == session);
	}

	synchronized void onRdt (P2PNetwork.Rdt rdt, byte[] data)
	{
		Peer peer = peers.get (rdt.session);
		if (peer == null)
			return;
		if (rdt == peer.voice) {
			heard.write (data, 0, data.length);
			return;
		}
		if (rdt.channel != 0)
			return;
		String msg = new String (data);
		if (msg.equals ("a") || msg.equals ("r")) {
			int ch = rdt.session.freeChannel ();
			if (msg.equals ("a"))
				peer.baseChannel = ch;
			else
				peer.voice = rdt.session.rdt (ch);
			rdt.toApp.add (new byte[] { (byte) ch, (byte) (ch >> 8), (byte) (ch >> 16), (byte) (ch >> 24) });
		} else if (msg.equals ("qr") && peer.voice != null) {
			rdt.session.rdtByChannel.remove (peer.voice.channel);
			peer.voice = null;
		} else if (msg.equals ("qa")) {
			serviceOver = true;
		}
	}

	/** Accepts the base channel with the device's account, a watch that was asked for, or an upload. */
	synchronized boolean accept (P2PNetwork.Av av, String user, String password)
	{
		Peer peer = peers.get (av.session);
		if (peer == null)
			return false;
		if (av.appIsServer) {
			if (peer.pendingUploads == 0)
				return false;
			peer.pendingUploads--;
			String id = String.valueOf (nextVideo++);
			videos.put (id, new Video (id, av));
			return true;
		}
		if (av.channel == peer.baseChannel)
			return this.user.equals (user) && this.password.equals (password);
		Video video = peer.pendingWatch.poll ();
		if (video == null || !videos.containsKey (video.id))
			return false;
		video.watchers.add (av);
		return true;
	}

	synchronized void onIOCtrl (P2PNetwork.Av av, int type, byte[] data)
	{
		Peer peer = peers.get (av.session);
		if (peer == null)
			return;
		switch (type) {
		case 0xFF000000:	// GETALLVIDEO_REQ
			StringBuilder list = new StringBuilder ("[");
			for (Video video : videos.values ())
				list.append (list.length () > 1 ? "," : "").append ("{\"ID\":\"").append (video.id)
					.append ("\",\"Name\":\"").append (video.name).append ("\"}");
			av.sendIOCtrl (0xFF000001, list.append ("]").toString ().getBytes ());
			break;
		case 0xFF000002:	// STARTWATCH
			Video watch = videos.get (new String (data));
			if (watch != null)
				peer.pendingWatch.add (watch);
			break;
		case 0xFF000003:	// STOPWATCH
			Video stop = videos.get (new String (data));
			if (stop != null)
				stop.watchers.removeIf (w -> w.session == av.session);
			break;
		case 0xFF000004:	// UPLOADVIDEO_REQ
			peer.pendingUploads++;
			av.sendIOCtrl (0xFF000005, new byte[1]);
			break;
		case 0xFF000006:	// SETNAME_REQ
			for (Video video : videos.values ())
				if (video.upload == av)
					video.name = new String (data);
			av.sendIOCtrl (0xFF000007, new byte[1]);
			break;
		case 0xFF000008:	// STOPUPLOAD_REQ
			videos.values ().removeIf (v -> v.upload == av);
			break;
		case 767:		// IPCAM_STOP: no more frames to this session
			for (Video video : videos.values ())
				video.watchers.removeIf (w -> w.session == av.session);
			break;
		}
	}

	synchronized void onFrame (P2PNetwork.Av av, byte[] data, byte[] info)
	{
		for (Video video : videos.values ())
			if (video.upload == av)
				for (P2PNetwork.Av watcher : video.watchers)
					watcher.sendFrame (data, info);
	}

	synchronized void onAvClosed (P2PNetwork.Av av)
	{
		videos.values ().removeIf (v -> v.upload == av);
		for (Video video : videos.values ())
			video.watchers.remove (av);
	}
}

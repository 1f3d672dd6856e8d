package com.tutk.IOTC;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for what the TUTK P2P SDK reaches through TUTK's servers: an in-process network where
 * devices (P2PDevice) are online by UID, and sessions carry numbered channels between this app
 * and one device. RDT channels carry byte messages; AV channels carry frames and IOCTRL messages.
 * The device handles what the app sends at once, on the sender's thread.
 */
final class P2PNetwork {
	static final int MAX_CHANNELS = 32;

	static final Map<String, P2PDevice> devices = new HashMap<> ();
	static final Map<Integer, Session> sessions = new HashMap<> ();
	static final Map<Integer, Rdt> rdts = new HashMap<> ();
	static final Map<Integer, Av> avs = new HashMap<> ();
	static int nextSession, nextRdt, nextAv;

	/** An IOTC session between the app and a device. */
	static final class Session {
		final int id;
		final P2PDevice device;
		final boolean[] used = new boolean[MAX_CHANNELS];
		final Map<Integer, Rdt> rdtByChannel = new HashMap<> ();

		Session (int id, P2PDevice device)
		{
			this.id = id;
			this.device = device;
		}

		synchronized int freeChannel ()
		{
			for (int ch = 1; ch < MAX_CHANNELS; ch++)
				if (!used[ch]) {
					used[ch] = true;
					return ch;
				}
			return -1;
		}

		synchronized void release (int ch)
		{
			if (ch > 0 && ch < MAX_CHANNELS)
				used[ch] = false;
		}

		/** The RDT channel on an IOTC channel, shared by both ends. */
		synchronized Rdt rdt (int ch)
		{
			return rdtByChannel.computeIfAbsent (ch, c -> new Rdt (this, c));
		}
	}

	/** An RDT channel; toApp holds what the device wrote and the app has not read yet. */
	static final class Rdt {
		final Session session;
		final int channel;
		final LinkedBlockingDeque<byte[]> toApp = new LinkedBlockingDeque<> ();

		Rdt (Session session, int channel)
		{
			this.session = session;
			this.channel = channel;
		}
	}

	/** An AV channel the app started as client (it receives frames) or as server (it sends them). */
	static final class Av {
		final Session session;
		final int channel;
		final boolean appIsServer;
		final String user;
		final LinkedBlockingQueue<Object[]> frames = new LinkedBlockingQueue<> ();	// {data, info}
		final LinkedBlockingQueue<Object[]> ioctrls = new LinkedBlockingQueue<> ();	// {type, data}
		int frameNo;

		Av (Session session, int channel, boolean appIsServer, String user)
		{
			this.session = session;
			this.channel = channel;
			this.appIsServer = appIsServer;
			this.user = user;
		}

		void sendFrame (byte[] data, byte[] info)
		{
			frames.add (new Object[] { data, info });
		}

		void sendIOCtrl (int type, byte[] data)
		{
			ioctrls.add (new Object[] { type, data });
		}
	}

	static synchronized Session session (int sid)
	{
		return sessions.get (sid);
	}

	static synchronized Rdt rdt (int id)
	{
		return rdts.get (id);
	}

	static synchronized Av av (int id)
	{
		return avs.get (id);
	}
}

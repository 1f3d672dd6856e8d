package com.tutk.IOTC;

/**
 * Stand-in for the TUTK IOTC API (libIOTCAPIs, not served by any registry). Sessions go to a
 * P2PDevice that is online in this process under the UID; the master server names are only kept.
 */
public class IOTCAPIs {
	public static final int IOTC_ER_NoERROR = 0;
	public static final int IOTC_ER_ALREADY_INITIALIZED = -3;
	public static final int IOTC_ER_NOT_INITIALIZED = -12;
	public static final int IOTC_ER_DEVICE_OFFLINE = -90;
	public static final int IOTC_ER_INVALID_SID = -14;
	public static final int IOTC_ER_NO_FREE_CHANNEL = -20;

	static boolean initialized;
	static String[] masters;

	/**
	 * The UDP port is ignored in this stub and nothing is bound, while the TUTK library opens its
	 * UDP socket on that port, or on a random one for 0.
	 */
	public static int IOTC_Initialize (int udpPort, String master1, String master2, String master3, String master4)
	{
		synchronized (P2PNetwork.class) {
			if (initialized)
				return IOTC_ER_ALREADY_INITIALIZED;
			initialized = true;
			masters = new String[] { master1, master2, master3, master4 };
			return IOTC_ER_NoERROR;
		}
	}

	public static void IOTC_DeInitialize ()
	{
		synchronized (P2PNetwork.class) {
			initialized = false;
		}
	}

	public static int IOTC_Connect_ByUID (String uid)
	{
		P2PNetwork.Session session;
		synchronized (P2PNetwork.class) {
			if (!initialized)
				return IOTC_ER_NOT_INITIALIZED;
			P2PDevice device = P2PNetwork.devices.get (uid);
			if (device == null)
				return IOTC_ER_DEVICE_OFFLINE;
			session = new P2PNetwork.Session (P2PNetwork.nextSession++, device);
			P2PNetwork.sessions.put (session.id, session);
		}
		session.device.onSession (session);
		return session.id;
	}

	public static void IOTC_Session_Close (int sid)
	{
		P2PNetwork.Session session;
		synchronized (P2PNetwork.class) {
			session = P2PNetwork.sessions.remove (sid);
			if (session == null)
				return;
			P2PNetwork.rdts.values ().removeIf (r -> r.session == session);
			P2PNetwork.avs.values ().removeIf (a -> a.session == session);
		}
		session.device.onSessionClosed (session);
	}

	public static int IOTC_Session_Get_Free_Channel (int sid)
	{
		P2PNetwork.Session session = P2PNetwork.session (sid);
		if (session == null)
			return IOTC_ER_INVALID_SID;
		int ch = session.freeChannel ();
		return ch < 0 ? IOTC_ER_NO_FREE_CHANNEL : ch;
	}
}

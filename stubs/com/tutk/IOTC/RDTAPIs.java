package com.tutk.IOTC;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the TUTK RDT API (libRDTAPIs): reliable message channels over an IOTC channel of a
 * session. Writes reach the device at once; reads wait up to their timeout for the device's data.
 */
public class RDTAPIs {
	public static final int RDT_ER_NoERROR = 0;
	public static final int RDT_ER_TIMEOUT = -10007;
	public static final int RDT_ER_INVALID_RDT_ID = -10008;
	public static final int RDT_ER_INVALID_SID = -10009;

	public static int RDT_Initialize ()
	{
		return RDT_ER_NoERROR;
	}

	public static void RDT_DeInitialize ()
	{
	}

	public static int RDT_Create (int sid, int timeoutMs, int channel)
	{
		P2PNetwork.Session session = P2PNetwork.session (sid);
		if (session == null)
			return RDT_ER_INVALID_SID;
		P2PNetwork.Rdt rdt = session.rdt (channel);
		synchronized (P2PNetwork.class) {
			int id = P2PNetwork.nextRdt++;
			P2PNetwork.rdts.put (id, rdt);
			return id;
		}
	}

	public static void RDT_Destroy (int rdtId)
	{
		P2PNetwork.Rdt rdt;
		synchronized (P2PNetwork.class) {
			rdt = P2PNetwork.rdts.remove (rdtId);
		}
		if (rdt != null && rdt.channel != 0)
			rdt.session.release (rdt.channel);
	}

	public static int RDT_Write (int rdtId, byte[] data, int len)
	{
		P2PNetwork.Rdt rdt = P2PNetwork.rdt (rdtId);
		if (rdt == null)
			return RDT_ER_INVALID_RDT_ID;
		byte[] copy = new byte[len];
		System.arraycopy (data, 0, copy, 0, len);
		rdt.session.device.onRdt (rdt, copy);
		return len;
	}

	/** Reads at most len bytes of the oldest message; the rest of it stays for the next read. */
	public static int RDT_Read (int rdtId, byte[] buf, int len, int timeoutMs)
	{
		P2PNetwork.Rdt rdt = P2PNetwork.rdt (rdtId);
		if (rdt == null)
			return RDT_ER_INVALID_RDT_ID;
		byte[] data;
		try {
			data = rdt.toApp.poll (timeoutMs, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			return RDT_ER_TIMEOUT;
		}
		if (data == null)
			return RDT_ER_TIMEOUT;
		int n = Math.min (len, data.length);
		System.arraycopy (data, 0, buf, 0, n);
		if (n < data.length) {
			byte[] rest = new byte[data.length - n];
			System.arraycopy (data, n, rest, 0, rest.length);
			rdt.toApp.addFirst (rest);
		}
		return n;
	}
}

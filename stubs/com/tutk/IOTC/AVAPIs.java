package com.tutk.IOTC;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the TUTK AV API (libAVAPIs): AV channels over an IOTC channel of a session, started
 * by the app as client (receives frames) or server (sends frames), plus IOCTRL messages both ways.
 * The device on the other end accepts or refuses each start.
 */
public class AVAPIs {
	public static final int AV_ER_NoERROR = 0;
	public static final int AV_ER_INVALID_ARG = -20000;
	public static final int AV_ER_TIMEOUT = -20011;
	public static final int AV_ER_DATA_NOREADY = -20012;
	public static final int AV_ER_INCOMPLETE_FRAME = -20013;
	public static final int AV_ER_LOSED_THIS_FRAME = -20014;
	public static final int AV_ER_INVALID_SID = -20010;
	public static final int AV_ER_WRONG_VIEWACCorPWD = -20009;

	public static int avInitialize (int maxChannels)
	{
		return maxChannels;
	}

	public static int avDeInitialize ()
	{
		return AV_ER_NoERROR;
	}

	/**
	 * The timeout argument is ignored in this stub, so the start answers at once, while the TUTK
	 * library waits up to that many seconds for the device to answer.
	 */
	public static int avClientStart (int sid, String user, String password, long timeout, int[] servType, int channel)
	{
		int id = start (sid, user, password, channel, false);
		if (id >= 0 && servType != null && servType.length > 0)
			servType[0] = 0;
		return id;
	}

	public static void avClientStop (int av)
	{
		stop (av);
	}

	public static int avServStart3 (int sid, String user, String password, int timeout, int servType, int channel, int[] resend)
	{
		return start (sid, user, password, channel, true);
	}

	public static void avServStop (int av)
	{
		stop (av);
	}

	public static int avSendIOCtrl (int av, int type, byte[] data, int len)
	{
		P2PNetwork.Av channel = P2PNetwork.av (av);
		if (channel == null)
			return AV_ER_INVALID_ARG;
		byte[] copy = new byte[len];
		System.arraycopy (data, 0, copy, 0, len);
		channel.session.device.onIOCtrl (channel, type, copy);
		return AV_ER_NoERROR;
	}

	/** Waits up to timeoutMs (also on a stopped channel) and returns the message length. */
	public static int avRecvIOCtrl (int av, int[] type, byte[] buf, int len, int timeoutMs)
	{
		P2PNetwork.Av channel = P2PNetwork.av (av);
		try {
			if (channel == null) {
				Thread.sleep (timeoutMs);
				return AV_ER_INVALID_ARG;
			}
			Object[] msg = channel.ioctrls.poll (timeoutMs, TimeUnit.MILLISECONDS);
			if (msg == null)
				return AV_ER_TIMEOUT;
			byte[] data = (byte[]) msg[1];
			int n = Math.min (len, data.length);
			type[0] = (Integer) msg[0];
			System.arraycopy (data, 0, buf, 0, n);
			return n;
		} catch (InterruptedException e) {
			return AV_ER_TIMEOUT;
		}
	}

	public static int avSendFrameData (int av, byte[] data, int len, byte[] info, int infoLen)
	{
		P2PNetwork.Av channel = P2PNetwork.av (av);
		if (channel == null || !channel.appIsServer)
			return AV_ER_INVALID_ARG;
		byte[] frame = new byte[len];
		byte[] frameInfo = new byte[infoLen];
		System.arraycopy (data, 0, frame, 0, len);
		System.arraycopy (info, 0, frameInfo, 0, infoLen);
		channel.session.device.onFrame (channel, frame, frameInfo);
		return AV_ER_NoERROR;
	}

	/** Returns the next frame's length at once, or AV_ER_DATA_NOREADY when none has come. */
	public static int avRecvFrameData2 (int av, byte[] buf, int bufSize, int[] outBufSize, int[] outFrameSize,
		byte[] info, int infoSize, int[] outInfoSize, int[] frameNo)
	{
		P2PNetwork.Av channel = P2PNetwork.av (av);
		if (channel == null)
			return AV_ER_INVALID_ARG;
		Object[] frame = channel.frames.poll ();
		if (frame == null)
			return AV_ER_DATA_NOREADY;
		byte[] data = (byte[]) frame[0];
		byte[] frameInfo = (byte[]) frame[1];
		if (data.length > bufSize)
			return AV_ER_LOSED_THIS_FRAME;
		System.arraycopy (data, 0, buf, 0, data.length);
		int n = Math.min (infoSize, frameInfo.length);
		System.arraycopy (frameInfo, 0, info, 0, n);
		outBufSize[0] = data.length;
		outFrameSize[0] = data.length;
		outInfoSize[0] = n;
		frameNo[0] = channel.frameNo++;
		return data.length;
	}

	static int start (int sid, String user, String password, int channel, boolean appIsServer)
	{
		P2PNetwork.Session session = P2PNetwork.session (sid);
		if (session == null)
			return AV_ER_INVALID_SID;
		P2PNetwork.Av av = new P2PNetwork.Av (session, channel, appIsServer, user);
		if (!session.device.accept (av, user, password))
			return AV_ER_WRONG_VIEWACCorPWD;
		synchronized (P2PNetwork.class) {
			int id = P2PNetwork.nextAv++;
			P2PNetwork.avs.put (id, av);
			return id;
		}
	}

	static void stop (int id)
	{
		P2PNetwork.Av av;
		synchronized (P2PNetwork.class) {
			av = P2PNetwork.avs.remove (id);
		}
		if (av == null)
			return;
		av.session.release (av.channel);
		av.session.device.onAvClosed (av);
	}
}

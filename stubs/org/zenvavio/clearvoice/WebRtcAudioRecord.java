package org.zenvavio.clearvoice;

/**
 * Stand-in for the WebRTC voice engine's audio record class that the engine library bundles under
 * this package (not to be had here). Keeps only the microphone mute flag that CRAudioHelper sets.
 */
public class WebRtcAudioRecord {
	private static volatile boolean microphoneMute = false;

	/**
	 * WebRTC's class also zeroes the recorded audio while muted; here only the flag changes.
	 */
	public static void setMicrophoneMute (boolean mute)
	{
		microphoneMute = mute;
	}

	public static boolean isMicrophoneMute ()
	{
		return microphoneMute;
	}
}

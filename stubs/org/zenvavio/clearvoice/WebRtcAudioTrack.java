package org.zenvavio.clearvoice;

/**
 * Stand-in for the WebRTC voice engine's audio track class that the engine library bundles under
 * this package (not to be had here). Keeps only the speaker mute flag that CRAudioHelper sets.
 */
public class WebRtcAudioTrack {
	private static volatile boolean speakerMute = false;

	/**
	 * WebRTC's class also plays silence while muted; here only the flag changes.
	 */
	public static void setSpeakerMute (boolean mute)
	{
		speakerMute = mute;
	}

	public static boolean isSpeakerMute ()
	{
		return speakerMute;
	}
}

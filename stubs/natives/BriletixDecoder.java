package natives;

import com.briletix.videodecoder.VideoDecoderDataCallBackInterface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maker's native H.264 decoder (libMDK_Decoder_arm + libBriletixDecoder), bound to
 * the natives of com.briletix.videodecoder.MedVideoDecoder by the test runner (HostRunner). It
 * decodes nothing: each access unit added to an open instance is handed on unchanged to the
 * callback registered for that instance (VideoDataCB), as the decoded frame would be.
 * VDAddData is read as (data, length, instance), the way MedVideo calls it.
 */
public class BriletixDecoder {
	static final Set<Integer> open = new HashSet<> ();
	static final Map<Integer, VideoDecoderDataCallBackInterface> callbacks = new HashMap<> ();

	public static Object invoke (Class<?> owner, Object self, String name, String jniDesc, Object[] args)
	{
		VideoDecoderDataCallBackInterface callback;
		synchronized (BriletixDecoder.class) {
			switch (name) {
			case "VDCreatInstance":
				open.add ((Integer) args[0]);
				return (long) (Integer) args[0];
			case "VDCloseInstance":
				open.remove (args[0]);
				callbacks.remove (args[0]);
				return 0L;
			case "VDSetVDDataCallback":
				callbacks.put ((Integer) args[1], (VideoDecoderDataCallBackInterface) args[0]);
				return 0L;
			case "VDResetVDDataCallback":
				callbacks.remove (args[1]);
				return 0L;
			case "VDAddData":
				if (!open.contains (args[2]))
					return -1L;
				callback = callbacks.get (args[2]);
				break;
			default:
				throw new UnsupportedOperationException (name);
			}
		}
		if (callback != null)
			callback.VideoDataCB ((byte[]) args[0], 0, (Integer) args[1], 0);
		return 0L;
	}
}

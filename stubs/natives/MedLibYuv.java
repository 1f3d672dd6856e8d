package natives;

/**
 * Stand-in for the native YUV library behind com.weldanex.medlibyuv.YuvUtils (bound by the test
 * runner, HostRunner): YV12 (Y, V, U planes) to NV12 (Y plane, interleaved U/V), and a
 * nearest-neighbour scale of a YV12 frame.
 */
public class MedLibYuv {
	public static Object invoke (Class<?> owner, Object self, String name, String jniDesc, Object[] args)
	{
		byte[] src = (byte[]) args[0], dst = (byte[]) args[1];
		int width = (Integer) args[2], height = (Integer) args[3];
		int ySize = width * height;
		if (name.equals ("YV12toYUV420SemiPlanar")) {
			System.arraycopy (src, 0, dst, 0, ySize);
			for (int i = 0; i < ySize / 4; i++) {
				dst[ySize + 2 * i] = src[ySize + ySize / 4 + i];
				dst[ySize + 2 * i + 1] = src[ySize + i];
			}
			return null;
		}
		int tw = (Integer) args[4], th = (Integer) args[5];
		scale (src, 0, width, height, dst, 0, tw, th);
		scale (src, ySize, width / 2, height / 2, dst, tw * th, tw / 2, th / 2);
		scale (src, ySize + ySize / 4, width / 2, height / 2, dst, tw * th + tw * th / 4, tw / 2, th / 2);
		return null;
	}

	static void scale (byte[] src, int from, int w, int h, byte[] dst, int to, int tw, int th)
	{
		for (int y = 0; y < th; y++)
			for (int x = 0; x < tw; x++)
				dst[to + y * tw + x] = src[from + (y * h / th) * w + x * w / tw];
	}
}

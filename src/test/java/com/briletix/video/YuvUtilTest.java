package com.briletix.video;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** YuvUtil's rotations on frames small enough to write out by hand. */
public class YuvUtilTest {
	static byte[] frame (int size)
	{
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++)
			data[i] = (byte) i;
		return data;
	}

	@Test
	public void rotatesYv12PlanesByAQuarterTurnEitherWay ()
	{
		// 4x2: Y 0..7 (two rows of four), V 8 9, U 10 11
		byte[] dst = new byte[12];
		YuvUtil.rotateYv12Degree90 (frame (12), 4, 2, dst, true);
		// Clockwise, each new row reads one source column from bottom to top. Each chroma plane is
		// 2x1, so it passes through unchanged.
		assertArrayEquals (new byte[] { 4, 0, 5, 1, 6, 2, 7, 3, 8, 9, 10, 11 }, dst);
		YuvUtil.rotateYv12Degree90 (frame (12), 4, 2, dst, false);
		// Counter-clockwise, columns are read from right to left and from top to bottom. The 2x1
		// chroma planes come out reversed.
		assertArrayEquals (new byte[] { 3, 7, 2, 6, 1, 5, 0, 4, 9, 8, 11, 10 }, dst);
	}

	@Test
	public void rotatesSemiPlanarClockwiseKeepingChromaPairs ()
	{
		// 4x4: Y 0..15, then two rows of interleaved chroma pairs 16..23
		assertArrayEquals (new byte[] { 12, 8, 4, 0, 13, 9, 5, 1, 14, 10, 6, 2, 15, 11, 7, 3,
			20, 21, 16, 17, 22, 23, 18, 19 }, YuvUtil.TYUV42RotateDegree90 (frame (24), 4, 4));
	}
}

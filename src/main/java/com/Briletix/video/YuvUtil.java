/*
 * Rotates planar and semi-planar YUV 4:2:0 frames by 90 degrees, writing the rotated copy into an
 * output array of width*height*3/2 bytes. The YV12 methods treat the frame as a full Y plane
 * followed by two quarter-size chroma planes, and rotate each plane on its own. The semi-planar
 * method treats the frame as Y followed by one interleaved chroma plane. Chroma sizes come from
 * integer halving of width and height.
 */
package com.briletix.video;

public class YuvUtil {
	// yv12顺时针或逆时针旋转90度
	public static void rotateYv12Degree90(byte[] src, int srcWidth, int srcHeight, byte[] dst, boolean clockwise) {
		int srcFrameSize = srcWidth * srcHeight;
		int srcQuarterSize = srcFrameSize / 4;

		// A rotated plane keeps its byte count, so each chroma plane is written at the same offset
		// it is read from. For 640x480 that puts U at 307200 and V at 384000.
		int srcUPosition = srcFrameSize;
		int srcVPosition = srcFrameSize + srcQuarterSize;

		if (clockwise) {
			rotateRectClockwiseDegree90(src, 0, srcWidth, srcHeight, dst, 0);
			rotateRectClockwiseDegree90(src, srcUPosition, srcWidth / 2, srcHeight / 2, dst, srcUPosition);
			rotateRectClockwiseDegree90(src, srcVPosition, srcWidth / 2, srcHeight / 2, dst, srcVPosition);
		} else {
			rotateRectAnticlockwiseDegree90(src, 0, srcWidth, srcHeight, dst, 0);
			rotateRectAnticlockwiseDegree90(src, srcUPosition, srcWidth / 2, srcHeight / 2, dst, srcUPosition);
			rotateRectAnticlockwiseDegree90(src, srcVPosition, srcWidth / 2, srcHeight / 2, dst, srcVPosition);
		}
	}

	// 顺时针旋转
	private static void rotateRectClockwiseDegree90(byte[] src, int position, int srcWidth, int srcHeight, byte[] dst,
			int dstPosition) {
		// Each output row is one source column, taken left to right and read bottom to top, so a
		// 2x3 block with rows ab, cd, ef becomes rows eca and fdb.
		int pos = dstPosition;
		for (int i = 0; i < srcWidth; ++i) {
			for (int j = srcHeight - 1; j >= 0; --j) {
				dst[pos++] = src[j * srcWidth + position + i];
			}
		}
	}

	// 逆时针旋转
	private static void rotateRectAnticlockwiseDegree90(byte[] src, int position, int srcWidth, int srcHeight,
			byte[] dst, int dstPosition) {
		// Columns are taken right to left and read top to bottom, so rows ab, cd, ef become bdf
		// and ace.
		int pos = dstPosition;
		for (int i = srcWidth - 1; i >= 0; --i) {
			for (int j = 0; j < srcHeight; ++j) {
				dst[pos++] = src[j * srcWidth + position + i];
			}
		}
	}

	// YV12: 各平面按列从右到左、每列从下到上读取
	public static void YV12RotateNegative90(byte[] dst, byte[] src, int width, int height) {
		int x, y, Index;
		int nheight_width = height * width;

		Index = 0;

		// Y
		for (x = width - 1; x >= 0; x--) {
			for (y = height - 1; y >= 0; y--) {
				dst[Index++] = src[y * width + x];
			}
		}

		// V
		for (x = (width / 2 - 1); x >= 0; x--) {
			for (y = (height / 2 - 1); y >= 0; y--) {
				// V is read from the plane right after Y and U from 5/4 of the Y size, so the
				// output keeps the V-then-U plane order.
				dst[Index++] = src[y * width / 2 + nheight_width + x];
			}
		}

		// U
		for (x = (width / 2 - 1); x >= 0; x--) {
			for (y = (height / 2 - 1); y >= 0; y--) {
				dst[Index++] = src[(nheight_width * 5 / 4) + y * width / 2 + x];
			}
		}
	}

	public static byte[] TYUV42RotateDegree90(byte[] data, int imageWidth, int imageHeight)//只能转yuv420sp
	{
	    byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
	    int i = 0;
	    int Index=0;
	    for (int x = 0; x < imageWidth; x++)
	    {
	        for (int y = imageHeight-1; y >= 0; y--)
	        {
	            yuv[Index ++] = data[y * imageWidth + x];
	        }
	    }

	    // Chroma pairs are filled from the end of the buffer backwards, and each pair keeps its
	    // byte order. For a 4x4 frame, yuv[23] and yuv[22] take data[19] and data[18], the right
	    // end of the first chroma row.
	    i = imageWidth*imageHeight*3/2-1;

	    for(int x = imageWidth-1; x > 0; x = x-2)
	    {
	        for(int y = 0; y < imageHeight/2; y++)
	        {
	           yuv[i] = data[(imageWidth*imageHeight)+(y*imageWidth)+x];
	           i--;
	           yuv[i] = data[(imageWidth*imageHeight)+(y*imageWidth)+(x-1)];
	           i--;
	        }
	    }
	    return yuv;
	}
}

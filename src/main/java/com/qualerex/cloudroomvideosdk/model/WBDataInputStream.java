/*
 * Reads whiteboard binary data on top of DataInputStream. Colors are read as an 11-byte record
 * that matches what WBDataOutputStream.writeColor writes. Strings and bitmaps use a
 * length-prefixed byte block, in big- or little-endian order. Rects are four shorts: position plus
 * size.
 */
package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

public class WBDataInputStream extends DataInputStream {
	public WBDataInputStream(InputStream in) {
		super(in);
	}

	/**
	 * Reads 11 bytes: a lead byte, each of A, R, G and B twice, then a 2-byte short. The first
	 * copy of each channel is kept, masked to 0..255.
	 */
	public int readColor() throws Exception {
		readByte();
		int alpha = readByte() & 0xff;
		readByte();
		int red = readByte() & 0xff;
		readByte();
		int green = readByte() & 0xff;
		readByte();
		int blue = readByte() & 0xff;
		readByte();
		readShort();
		return Color.argb(alpha, red, green, blue);
	}

	String readString() throws Exception {
		byte[] bs = readBytes();
		if (bs == null)
			return "";
		// An absent or empty block becomes "" instead of a String; otherwise the bytes decode as
		// UTF-8.
		return new String(bs, "UTF-8");
	}

	byte[] readBytes() throws Exception {
		return readBytes(false);
	}
	byte[] readBytes(boolean islt) throws Exception{
		// A length of zero or less yields null rather than an empty array.
		int len = islt ? readLitteEndianInt() : readInt();
		if (len <= 0)
			return null;
		// Copies in chunks of at most 8192 bytes, so a large declared length does not allocate up
		// front. For example, len 20000 reads 8192, 8192, then 3616.
		byte[] buf = new byte[Math.min(len, 8192)];
		ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
		int remaining = len;
		while (remaining > 0) {
			int n = read(buf, 0, Math.min(buf.length, remaining));
			// read returns -1 at end of stream; a short stream throws instead of returning partial
			// data.
			if (n < 0)
				throw new EOFException();
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	
	Bitmap readBitmap(boolean islt) throws Exception {
		byte[] bs = readBytes(islt);
		try {
			// Blocks of 20,000,000 bytes or more are not decoded. A null block throws here, is
			// caught below, and also yields null.
			if (bs.length >= 20000000) {
				return null;
			}
			// decodeByteArray returns null when the bytes are not a decodable image.
			return BitmapFactory.decodeByteArray(bs, 0, bs.length);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	int readLitteEndianInt()throws Exception{
		// Least significant byte first; for example bytes 01 02 00 00 give 0x0201 = 513.
		int n0 = readByte() & 0xff;
		int n1 = (readByte() & 0xff) << 8;
		int n2 = (readByte() & 0xff) << 16;
		int n3 = (readByte() & 0xff) << 24;
		return n0 | n1 | n2 | n3;
	}
	Rect readRect() throws Exception {
		int x = readShort();
		int y = readShort();
		int w = readShort();
		int h = readShort();
		// Converts width and height into right and bottom edges; x=10, y=20, w=30, h=40 gives
		// Rect(10,20,40,60).
		return new Rect(x, y, x + w, y + h);
	}
}

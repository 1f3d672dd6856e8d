/*
 * Writes whiteboard binary data on top of DataOutputStream. Its layouts mirror WBDataInputStream:
 * 11-byte colors, and rects as four shorts.
 */
package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Color;
import android.graphics.Rect;

import java.io.DataOutputStream;
import java.io.OutputStream;

public class WBDataOutputStream extends DataOutputStream {
	public WBDataOutputStream(OutputStream out) {
		super(out);
	}

	/**
	 * Writes a 0 byte, each channel byte twice in A, R, G, B order, then a zero short. readColor
	 * expects exactly this layout.
	 */
	public void writeColor(int color) throws Exception {
		writeByte(0);
		writeByte(Color.alpha(color));
		writeByte(Color.alpha(color));
		writeByte(Color.red(color));
		writeByte(Color.red(color));
		writeByte(Color.green(color));
		writeByte(Color.green(color));
		writeByte(Color.blue(color));
		writeByte(Color.blue(color));
		writeShort((short) 0);
	}

	/**
	 * Stores width and height, not right and bottom; each cast keeps only the low 16 bits.
	 */
	void writeRect(Rect r) throws Exception {
		writeShort((short) r.left);
		writeShort((short) r.top);
		writeShort((short) (r.right - r.left));
		writeShort((short) (r.bottom - r.top));
	}

}

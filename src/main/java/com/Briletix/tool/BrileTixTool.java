package com.briletix.tool;

import java.nio.charset.StandardCharsets;

/**
 * 字节工具：整数与字节数组的转换（_Little 为小端，其余为大端）、字节数组拼接与截取、UTF-8 字符串转换。
 */
public class BrileTixTool {
	//int转字节数组（大端）
	public static byte[] intToByteArray(int value)
	{
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	//字节数组转int（大端）
	public static int byteArrayToInt(byte[] b, int offset)
	{
		return ((b[offset] & 0xFF) << 24) | ((b[offset + 1] & 0xFF) << 16) | ((b[offset + 2] & 0xFF) << 8)
				| (b[offset + 3] & 0xFF);
	}

	//int转字节数组（小端）
	public static byte[] intToByteArray_Little(int value)
	{
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	//字节数组转int（小端）
	public static int byteArrayToInt_Little(byte[] b, int offset)
	{
		return (b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8) | ((b[offset + 2] & 0xFF) << 16)
				| ((b[offset + 3] & 0xFF) << 24);
	}

	//short转字节数组（小端）
	public static byte[] shortToByteArray_Little(short value)
	{
		return new byte[] { (byte) value, (byte) (value >> 8) };
	}

	//字节数组转short（小端）
	public static short byteArrayToShort_Little(byte[] b, int offset)
	{
		return (short) ((b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8));
	}

	//拼接两段数据：a的前alen个字节加b的前blen个字节
	public static byte[] ByteMerger(byte[] a, int alen, byte[] b, int blen)
	{
		byte[] data = new byte[alen + blen];
		System.arraycopy(a, 0, data, 0, alen);
		System.arraycopy(b, 0, data, alen, blen);
		return data;
	}

	//截取从off开始的len个字节
	public static byte[] ByteSubCopy(byte[] src, int off, int len)
	{
		byte[] data = new byte[len];
		System.arraycopy(src, off, data, 0, len);
		return data;
	}

	public static byte[] StringToByteArray(String str)
	{
		return str.getBytes(StandardCharsets.UTF_8);
	}

	public static String ByteArrayToString(byte[] data)
	{
		return new String(data, StandardCharsets.UTF_8);
	}
}

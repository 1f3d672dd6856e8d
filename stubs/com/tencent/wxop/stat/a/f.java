package com.tencent.wxop.stat.a;

/**
 * Stand-in for the Tencent MTA SDK's event types (obfuscated name f), with the type code each
 * report carries.
 */
public enum f {
	SESSION_ENV (2),
	NETWORK_DETECTOR (1004);

	private final int code;

	f (int code)
	{
		this.code = code;
	}

	public int a ()
	{
		return code;
	}
}

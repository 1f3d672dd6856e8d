package com.tencent.wxop.stat.common;

/**
 * Stand-in for the Tencent MTA SDK's user info (obfuscated name, renamed a_2 by the decompiler):
 * user id, MAC address and user type.
 */
public class a_2 {
	private final String userId;
	private final String mac;
	private final int userType;

	public a_2 (String userId, String mac, int userType)
	{
		this.userId = userId;
		this.mac = mac;
		this.userType = userType;
	}

	public String b ()
	{
		return userId;
	}

	public String c ()
	{
		return mac;
	}

	public int d ()
	{
		return userType;
	}
}

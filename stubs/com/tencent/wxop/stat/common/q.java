package com.tencent.wxop.stat.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent MTA SDK's JSON helper (obfuscated name q): puts a string only when it
 * has a value.
 */
public class q {
	public static void a (JSONObject json, String key, String value) throws JSONException
	{
		if (value != null && value.length () > 0)
			json.put (key, value);
	}
}

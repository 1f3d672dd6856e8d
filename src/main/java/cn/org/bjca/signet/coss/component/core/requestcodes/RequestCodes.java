/*
 * Groups request codes by the check they need: a PIN, a fingerprint, or either one, with each set
 * filled by a static initializer when the class loads.
 */
package cn.org.bjca.signet.coss.component.core.requestcodes;

import java.util.HashSet;
import java.util.Set;

public class RequestCodes{

	/**
	 * Public, non-final and mutable; codes such as 1003 and 1007 belong to no set.
	 */
	public static Set<Integer> pinRequestCodes = new HashSet<>();//验证PIN类型集合

	public static Set<Integer> fingerRequestCodes = new HashSet<>();//验证指纹类型集合

	public static Set<Integer> pinFingerRequestCodes = new HashSet<>();//验证PIN或指纹类型集合

	static {
		pinRequestCodes.add(1004);
		pinRequestCodes.add(2201);
		pinRequestCodes.add(2202);
		pinRequestCodes.add(2203);
	}

	static {
		fingerRequestCodes.add(1008);
		fingerRequestCodes.add(1002);
		fingerRequestCodes.add(1078);
		fingerRequestCodes.add(1031);
		fingerRequestCodes.add(1032);
	}

	static {
		pinFingerRequestCodes.add(1033);
		pinFingerRequestCodes.add(3002);
		pinFingerRequestCodes.add(3004);
		pinFingerRequestCodes.add(4002);
	}

}

/*
 * Holds an application policy as plain mutable fields: a limit on secure devices, a list of
 * CertPolicy objects, channel id strings, a live-check action name and a mobile live-check flag.
 * Setters store the references as given and getters return them, so a caller that mutates a
 * returned list changes this policy.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

import java.util.ArrayList;
import java.util.List;

public class AppPolicy{
	
	private int  maxDeviceCount;//最大安全设备数量
	
	private ArrayList<CertPolicy> certPolicys;
	
	private List<String> CAChannelIds;
	
	private String liveCheckAction;
	
	private boolean mobileLiveCheck;

	public int getMaxDeviceCount() {
		return maxDeviceCount;
	}

	public void setMaxDeviceCount(int maxDeviceCount) {
		this.maxDeviceCount = maxDeviceCount;
	}

	public ArrayList<CertPolicy> getCertPolicys() {
		return certPolicys;
	}

	public void setCertPolicys(ArrayList<CertPolicy> certPolicys) {
		this.certPolicys = certPolicys;
	}

	public List<String> getCAChannelIds() {
		return CAChannelIds;
	}

	/**
	 * The parameter differs from the field only in case, so the assignment needs no this.
	 */
	public void setCAChannelIds(List<String> cAChannelIds) {
		CAChannelIds = cAChannelIds;
	}

	public String getLiveCheckAction() {
		return liveCheckAction;
	}

	public void setLiveCheckAction(String liveCheckAction) {
		this.liveCheckAction = liveCheckAction;
	}

	public boolean isMobileLiveCheck() {
		return mobileLiveCheck;
	}

	public void setMobileLiveCheck(boolean mobileLiveCheck) {
		this.mobileLiveCheck = mobileLiveCheck;
	}
	

}

/*
 * Holds five string fields with upper-case names and matching accessors. The setters take
 * lower-case parameters and assign without this, which works because the names differ only by
 * case.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

public class EnterpriseInfo {
	private String NAME;
	private String ORG;
	private String GS;
	private String TAX;
	private String XY;

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String name) {
		NAME = name;
	}

	public String getORG() {
		return ORG;
	}

	public void setORG(String org) {
		ORG = org;
	}

	public String getGS() {
		return GS;
	}

	public void setGS(String gs) {
		GS = gs;
	}

	public String getTAX() {
		return TAX;
	}

	public void setTAX(String tax) {
		TAX = tax;
	}

	public String getXY() {
		return XY;
	}

	public void setXY(String xy) {
		XY = xy;
	}
}

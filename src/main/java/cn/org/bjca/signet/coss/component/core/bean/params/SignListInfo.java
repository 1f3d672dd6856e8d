/*
 * Query conditions for listing sign tasks: a page number, a page size, a date range and a list
 * type. It is Serializable with no declared serialVersionUID, so the runtime computes one from the
 * class shape, and changing the fields changes that ID.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

import java.io.Serializable;
import cn.org.bjca.signet.coss.component.core.enums.SignListType;

/**
 * 签名任务列表查询条件
 */
public class SignListInfo implements Serializable {

	/**
	 * Both default to 0; no lower bound is enforced here.
	 */
	private int pageNum;
	private int pageSize;
	private String beginDate;
	private String endDate;
	private SignListType signListType;

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public SignListType getSignListType() {
		return signListType;
	}

	public void setSignListType(SignListType signListType) {
		this.signListType = signListType;
	}
}

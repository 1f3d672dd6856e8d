/*
 * Paged result of signature tasks in which each task is an untyped map from string to object, and
 * five int fields describe the paging.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

import java.util.List;
import java.util.Map;

/**
 * 获取签名任务列表结果
 */
public class GetSignListResult extends SignetBaseResult {

	private List<Map<String, Object>> signList;
	/**
	 * The paging ints default to 0 when unset. Nothing in this class ties them to each other or to
	 * the size of signList.
	 */
	private int totalNum;
	private int totalPage;
	private int currentNum;
	private int pageNum;
	private int pageSize;

	public List<Map<String, Object>> getSignList() {
		return signList;
	}

	public void setSignList(List<Map<String, Object>> signList) {
		this.signList = signList;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getCurrentNum() {
		return currentNum;
	}

	public void setCurrentNum(int currentNum) {
		this.currentNum = currentNum;
	}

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
}

/*
 * Declares one accessor that supplies the result of a batch signing operation.
 */
package cn.org.bjca.signet.coss.component.core.callback2;

import cn.org.bjca.signet.coss.component.core.bean.results.BatchSignResult;

public interface BatchSignProvider {

	public BatchSignResult getBatchSignResult();
	
}

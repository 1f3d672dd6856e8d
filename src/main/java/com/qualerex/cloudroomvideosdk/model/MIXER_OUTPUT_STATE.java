/*
 * Local recording file states as integer codes, numbered from -1 through the shared counter in
 * CREnumHelper, with a lookup back from code.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum MIXER_OUTPUT_STATE {
	/**
	 * 未创建录像文件
	 */
	OUTPUT_NONE(-1),
	/**
	 * 已创建录像
	 */
	OUTPUT_CREATED,
	/**
	 * 正在录制
	 */
	OUTPUT_WRITING,
	/**
	 * 录像完成（录像正常结束）
	 */
	OUTPUT_CLOSED,
	/**
	 * 录像发生错误，录像已停止
	 */
	OUTPUT_ERR,
	/**
	 * 录像完成，正在上传
	 */
	OUTPUT_UPLOADING,
	/**
	 * 已经录像并上传完成
	 */
	OUTPUT_UPLOADSUCCESS,
	/**
	 * 录像完成，上传文件过程中出错
	 */
	OUTPUT_UPLOADERR;

	 private int value;

	 /**
	  * OUTPUT_NONE(-1) leaves the counter at 0, so OUTPUT_CREATED is 0 and the rest follow up to
	  * OUTPUT_UPLOADERR at 6.
	  */
	 MIXER_OUTPUT_STATE(int value) {
		 this.value = value;
		 CREnumHelper.CRVIDEOSDK_ERR_DEF_BUFF = value + 1;
	 }

	 // 未指定值的项依次取下一个编号
	 MIXER_OUTPUT_STATE() {
		 value = CREnumHelper.CRVIDEOSDK_ERR_DEF_BUFF++;
	 }

	 public int value() {
		 return value;
	 }
	 
	 /**
	  * An unmatched code yields OUTPUT_NONE.
	  */
	 protected static MIXER_OUTPUT_STATE valueOf(int value){
		 MIXER_OUTPUT_STATE ret = OUTPUT_NONE;
		 for (MIXER_OUTPUT_STATE p : MIXER_OUTPUT_STATE.values()) {
	         if(p.value() == value){
	        	 ret = p; 
	        	 break;
	         }
	     }
		 return ret;
	 }
}

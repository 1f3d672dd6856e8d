/*
 * Mixer states whose codes are their ordinals, MIXER_NULL 0 to MIXER_STOPPING 4; valueOf maps an
 * unknown code such as 9 back to MIXER_NULL.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum MIXER_STATE {
	/**
	 * 混图器未创建
	 */
	MIXER_NULL,
	/**
	 * 混图器启动中
	 */
	MIXER_STARTING,
	/**
	 * 混图器运行中
	 */
	MIXER_RUNNING,
	/**
	 * 混图暂停中
	 */
	MIXER_PAUSED,
	/**
	 * 混图停止中
	 */
	MIXER_STOPPING;

	 public int value() {
		 return this.ordinal();
	 }
	 
	 protected static MIXER_STATE valueOf(int value){
		 MIXER_STATE ret = MIXER_NULL;
		 for (MIXER_STATE p : MIXER_STATE.values()) {
	         if(p.value() == value){
	        	 ret = p; 
	        	 break;
	         }
	     }
		 return ret;
	 }
}

package com.briletix.yunwulibrary;

/**
 * Login outcome, going offline, and pushed command codes with data.
 */
public interface InYunWuLoginMessage 
{
	public void OnLoginSuccess();
	
	public void OnLoginFail();
	
	public void OnLineOff();
	
	/**
	 * 推送命令代码
	 * @param cmdCode 命令代码
	 * @param Data    数据
	 */
	public void NotifyCmdData(String cmdCode, String Data);
}

/*
 * Callback interface with one method that takes three string arguments.
 */
package anyMed.AnyMed.DingHelper;

/**
 * 钉钉助手回调
 */
public interface DingCallBackInterface 
{
	public void Dingcallback(String p0, String p1, String p2);
}

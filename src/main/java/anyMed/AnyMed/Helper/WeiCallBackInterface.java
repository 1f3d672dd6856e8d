/*
 * Callback interface with one method that takes three string arguments.
 */
package anyMed.AnyMed.Helper;

/**
 * 微信助手回调
 */
public interface WeiCallBackInterface 
{
	public void WenXincallback(String p0, String p1, String p2);
}

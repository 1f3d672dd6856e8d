/*
 * Static logging wrapper over android.util.Log in which every method does nothing unless the
 * shared isDebug flag is true. The default-tag i and e methods split messages longer than 2000
 * chars into chunks. show splits trimmed text at 3900 chars, and showLargeLog recurses in
 * MaxLength pieces. The private constructor throws, so the class is used only through its static
 * methods.
 */
package com.briletix.yunwulibrary;

import android.util.Log;

public class LogUtil 
{
	/**
	 * Public and mutable, so setting it false silences every method here, including Println.
	 */
	public static boolean isDebug = true;
	private static final String TAG = "way";
	// 下面是默认tag的函数
	public static void i(String msg)
	{
		if (isDebug)
		{
			if(msg.length() > 2000)
			{
				// For example, a 4500-char message logs 0–2000, 2000–4000 and 4000–4500 under the
				// tags way0, way2000 and way4000, so each tag carries its chunk's offset.
				for(int i = 0; i < msg.length(); i += 2000)
				{
					int Len= i + 2000;
					if(Len < msg.length())
					{
						Log.i(TAG+i, msg.substring(i, Len));
					}
					else
					{
    					Log.i(TAG+i, msg.substring(i, msg.length()));
					}
				}
			}
			else
			{
    			Log.i(TAG, msg);
			}

		}
	}

	public static void d(String msg)
	{
		if (isDebug)
			Log.d(TAG, msg);
	}

	public static void e(String msg)
	{
		if (isDebug)
		{
			if(msg.length() > 2000)
			{
				for(int i = 0; i < msg.length(); i += 2000)
				{
					int Len= i + 2000;
					if(Len < msg.length())
					{
						Log.e(TAG+i, msg.substring(i, Len));
					}
					else
					{
						Log.e(TAG+i, msg.substring(i, msg.length()));
					}
				}
			}
			else
			{
			   Log.e(TAG, msg);
			}
		}
	}

	public static void v(String msg)
	{
		if (isDebug)
			Log.v(TAG, msg);
	}

	public static void w(String msg)
	{
		if (isDebug)
			Log.w(TAG, msg);
	}

	// 下面是传入自定义tag的函数
	public static void i(String tag, String msg)
	{
		if (isDebug)
			Log.i(tag, msg);
	}

	public static void d(String tag, String msg)
	{
		if (isDebug)
			Log.d(tag, msg);
	}

	public static void e(String tag, String msg)
	{
		if (isDebug)
			Log.e(tag, msg);
	}

	public static void v(String tag, String msg)
	{
		if (isDebug)
			Log.v(tag, msg);
	}

	public static void w(String tag, String msg)
	{
		if (isDebug)
			Log.w(tag, msg);
	}
	
	private LogUtil()
	{
	/* cannot be instantiated */
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	private static int timeInterval = 60 * 250;
	private static StringBuffer logJson =new StringBuffer()  ;

	
	/**
	 * methodCount is matched against the Log priority constants, and any other value logs nothing.
	 */
	private static void log(String tag, int methodCount, String msg, Throwable t) 
	{
		if(isDebug)
		{
			switch(methodCount)
			{
	            case Log.VERBOSE:
	            	if (t == null) 
					{
						Log.v(tag, msg);
					} 
					else 
					{
						Log.v(tag, msg, t);
					}
	            break;
	            case Log.DEBUG:
	            	if (t == null) 
					{
						Log.d(tag, msg);
					} 
					else 
					{
						Log.d(tag, msg, t);
					}
	            break;
	            case Log.INFO:
	            	if (t == null) 
					{
						Log.i(tag, msg);
					} 
					else 
					{
						Log.i(tag, msg, t);
					}
	            break;
	            case Log.WARN:
	            	if (t == null) 
					{
						Log.w(tag, msg);
					} 
					else 
					{
						Log.w(tag, msg, t);
					}
	            break;
	            case Log.ERROR:
	            	if (t == null) 
					{
						Log.e(tag, msg, t);
					} 
					else 
					{
						Log.e(tag, msg, t);
					}
	            break;
			}
		}
	}
	
	// 以类名为前缀输出info日志
	public static void log(Class<? extends Object> clazz, String msg)
	{
		if (isDebug)
			log(TAG, Log.INFO, String.format("%s : %s", clazz.getSimpleName(), msg), null);
	}
	
	public static void show(String MyTag, String MyMsg) 
	 {
	 	if (isDebug)
	 	{
	     	// The whole message is trimmed first, then each chunk is trimmed again. For example,
	     	// 8000 chars log as 0–3900, 3900–7800 and 7800–end, with whitespace at the chunk
	     	// borders dropped.
	     	MyMsg = MyMsg.trim();
	     	int MaxLength = 3900;
	     	for (int i = 0; i < MyMsg.length(); i += MaxLength)
	     	{
	     	   if(MyMsg.length() <= i + MaxLength)
	     	   {
	     	       Log.i(MyTag, MyMsg.substring(i).trim());
	     	   }
	     	   else
	     	   {
	     	       Log.i(MyTag, MyMsg.substring(i, i + MaxLength).trim());
	     	   }
	     	}
	 	}
	 }
	 
	/**
	 * 分段打印长日志
	 * @param Msg
	 * @param MaxLength
	 * @param MyTag
	 */
	public static void showLargeLog(String Msg, int MaxLength, String MyTag)
	{
		// Logs through e(tag, msg), so it is gated by isDebug and expects a positive MaxLength.
		// For example, 2500 chars with MaxLength 1000 logs 0–1000, then recurses on the remaining
		// 1500, which logs 1000 and then the last 500.
		if(Msg.length() > MaxLength)
		{
			e(MyTag, Msg.substring(0, MaxLength));
			if(Msg.length()-MaxLength > MaxLength)
			{
				showLargeLog(Msg.substring(MaxLength, Msg.length()), MaxLength, MyTag);
			}
			else
			{
				e(MyTag, Msg.substring(MaxLength, Msg.length()));
			}
		}
		else
		{
			e(MyTag, Msg);
		}
	}


	public static void Println(String msg)
	{
		if (isDebug)
			System.out.println(msg);
	}

	
}

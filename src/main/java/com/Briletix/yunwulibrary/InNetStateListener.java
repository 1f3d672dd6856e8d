/*
 * Single callback reporting a network state change as an int code.
 */
package com.briletix.yunwulibrary;

public interface InNetStateListener 
{
	public void NetStateChanged(int NetState);
}

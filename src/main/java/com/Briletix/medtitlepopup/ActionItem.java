package com.briletix.medtitlepopup;

/**
 * 弹出菜单中的一项
 */
public class ActionItem 
{
}

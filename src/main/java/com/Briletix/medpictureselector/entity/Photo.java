package com.briletix.medpictureselector.entity;

/**
 * 图片选择器中的一张图片
 */
public class Photo 
{
}

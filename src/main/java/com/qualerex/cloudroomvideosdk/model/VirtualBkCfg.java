package com.qualerex.cloudroomvideosdk.model;

/**
 * 虚拟背景配置
 */
public class VirtualBkCfg {

    /**
     * 类型
     */
    public VIRTUALBK_TYPE type = VIRTUALBK_TYPE.VBKT_NULL;

    /**
     * 背景图片
     */
    public String bkImgFile ="" ;//背景图片

    /**
     * 颜色,有效值参看android.graphics.Color
     *<br>例：
     *<br>Color.DKGRAY  深灰
     *<br>"#DAFF24"
     */
    public String colorKey = "";//颜色

    /**
     * This field is package-private, so code outside the package cannot set it.
     */
    int threadCount=1;
}

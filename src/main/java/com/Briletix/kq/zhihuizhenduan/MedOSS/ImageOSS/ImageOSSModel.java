package com.briletix.kq.zhihuizhenduan.MedOSS.ImageOSS;

import org.json.JSONObject;

/**
 * 上传OSS的图片信息；toString 输出JSON对象，列表的 toString 即为JSON数组
 */
public class ImageOSSModel {
    //图片标识
    private String ImageId = "";
    //图片地址（Base64，供网页使用）
    private String ImagePath = "";
    //图片地址（原始签名URL）
    private String ImagePath2 = "";

    public String getImageId() {
        return ImageId;
    }

    public void setImageId(String imageId) {
        ImageId = imageId;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getImagePath2() {
        return ImagePath2;
    }

    public void setImagePath2(String imagePath2) {
        ImagePath2 = imagePath2;
    }

    @Override
    public String toString() {
        try {
            JSONObject object = new JSONObject();
            object.put("ImageId", ImageId);
            object.put("ImagePath", ImagePath);
            object.put("ImagePath2", ImagePath2);
            return object.toString();
        } catch (Exception ex) {
            return "{}";
        }
    }
}

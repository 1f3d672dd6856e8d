package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 上传证件照片响应
 */
public class UploadIDPicResponse extends MsspResponseBase {
}

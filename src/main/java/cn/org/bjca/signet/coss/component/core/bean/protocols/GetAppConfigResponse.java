/*
 * Response carrying an OCR retry count, a policy expiry time and a list of accepted ID card types,
 * with no accessors declared.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

import cn.org.bjca.signet.coss.component.core.bean.params.IdCardTypeInfo;

import java.util.List;

/**
 * 应用配置响应，字段同 OcrConfig（存入会话供 OCR 流程读取）
 */
public class GetAppConfigResponse extends MsspResponseBase {
    private int ocrRetryTime;
    private int policyExptime;
    private List<IdCardTypeInfo> idcardType;
}

/*
 * Relays a signature image setting: context, operator and the SetSignImgType go to
 * SetSignImageCallBack, and the SignImageResult reported to onSetSignImageResult is converted by
 * TransResultFactory and passed to onUploadSignatureImage.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.coss.component.core.callback.SetSignImageCallBack;
import cn.org.bjca.signet.coss.component.core.enums.SetSignImgType;
import cn.org.bjca.signet.coss.interfaces.CossUploadSignatureImageCallBack;

class UploadSignatureImageAdapter extends SetSignImageCallBack {

    final SignetCossApiCore apiCore;
    final CossUploadSignatureImageCallBack callback;

    UploadSignatureImageAdapter(SignetCossApiCore apiCore, Context context, String operator, SetSignImgType type, CossUploadSignatureImageCallBack callback) {
        super(context, operator, type);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onSetSignImageResult(SignImageResult signImageResult) {
        // The base method name speaks of setting an image while the listener's speaks of
        // uploading; this line is the only link between them.
        this.callback.onUploadSignatureImage(TransResultFactory.createResult(signImageResult));
    }
}

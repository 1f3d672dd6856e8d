/*
 * Base for the signing callbacks. jump builds an Intent for SignetCossApiActivity carrying the
 * subclass's Bundle, stores this callback in that activity's static callBack field, and starts the
 * activity from the saved context. Subclasses receive their outcome in onSignetResult.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;

public abstract class SignetBaseCallBack {
    private Context context;

    @SuppressWarnings("unused")
	private SignetBaseCallBack() {
        this.context=null;
    }
    public SignetBaseCallBack(Context context) {
        this.context = context;
    }

    /**
     * 启动回调Activity，收到回调
     *
     */
    public final boolean jump() {
        // With a null context nothing is started, yet jump still returns true.
        if(context!=null){
                Intent intent=getIntent();
                context.startActivity(intent);
        }
        return true;
    }

    private Intent getIntent(){
        Intent intent=new Intent();
        intent.setClass(context, SignetCossApiActivity.class);
        Bundle bundle = getBundle();
        // The static field holds one callback, so a later jump replaces the one stored before it.
        SignetCossApiActivity.callBack = SignetBaseCallBack.this;
        intent.putExtras(bundle);

        return intent;
    }

    /**
     * 获取自定义Bundle，在SignetCossApiActivity传递到被调用方
     * @return 实际的Bundle
     */
    public abstract Bundle getBundle();

    /**
     * 获取结果方法
     */
    public abstract void onSignetResult();
}

/*
 * A lazily created singleton with no state or behaviour beyond getInstance. Creation is guarded by
 * a lock on the TAG string, and the private constructor prevents any other instance.
 */
package com.briletix.yunwulibrary;

public class YunWuVoiceCallSession {
    private static final String TAG = "YunWuHelperPhone";
    private static YunWuVoiceCallSession mInstance;

    public static YunWuVoiceCallSession getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new YunWuVoiceCallSession();

            }
        }

        return mInstance;
    }

    private YunWuVoiceCallSession() {
    }
}

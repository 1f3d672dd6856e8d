/*
 * Holds the microphone, speaker and audio-processing choices as public fields with defaults;
 * equals treats two configs as equal when the three processing switches and both device names
 * match.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 设置音频参数
 */
public class AudioCfg {
    //麦克风信息
    public String _micName = "";
    //扬声器信息
    public String _speakerName = "";

    @Deprecated
    public boolean _privEC = false;
    @Deprecated
    public boolean _HILevelEC = false;
    @Deprecated
    public boolean _privAgc = true;
    @Deprecated
    public boolean echoSuppression = false;
    @Deprecated
    public int echoCancelDelay = -1;

    /**
     * 自动增益，默认开启
     */
    public boolean agc = true;
    /**
     * 自动降噪，默认开启
     */
    public boolean ans = true;
    /**
     * 回声消除，默认开启
     */
    public boolean aec = true;

    @Override
    public boolean equals(Object obj) {
        // The deprecated fields are ignored here, and an object of another type falls back to
        // identity comparison.
        if (obj instanceof AudioCfg) {
            AudioCfg a = (AudioCfg) obj;
            return agc == a.agc &&
                    ans == a.ans &&
                    aec == a.aec &&
                    _speakerName.equals(a._speakerName) &&
                    _micName.equals(a._micName);
        } else
            return super.equals(obj);
    }
}

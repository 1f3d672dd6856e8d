/*
 * Reads and sets the music stream volume through one lazily created AudioManager. The first
 * Context passed to getInstance is kept in a static field, and contexts passed in later calls are
 * ignored.
 */
package com.briletix.yunwulibrary;

import android.content.Context;
import android.media.AudioManager;

public class MediaUtils {
    //音量大小
    public static final int AUDIO_STREAM = AudioManager.STREAM_MUSIC;
    private static AudioManager mAudioManager = null;
    public Context mContext = null;
    public static MediaUtils mediaUtilsInstance = null;


    public static MediaUtils getInstance(Context context) {
        if (mediaUtilsInstance == null) {
            mediaUtilsInstance = new MediaUtils(context);
        }
        return mediaUtilsInstance;
    }


    private MediaUtils(Context context) {
        this.mContext = context;
        mAudioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 获得最大音量
     *
     * @return
     */
    public int getMaxVolume() {
        // Falls back to 0 when no AudioManager was obtained; getCurrentVolume does the same.
        int ret = 0;
        if (mAudioManager != null) {
            ret = mAudioManager.getStreamMaxVolume(AUDIO_STREAM);
        } else {
            ret = 0;
        }
        return ret;
    }

    /**
     * 获得当前音量
     *
     * @return
     */
    public int getCurrentVolume() {
        int ret = 0;
        if (mAudioManager != null) {
            ret = mAudioManager.getStreamVolume(AUDIO_STREAM);
        } else {
            ret = 0;
        }
        return ret;
    }

    /**
     * 设置当前音量
     *
     * @param index 要设置的音量大小等级
     */
    public void setVolume(int index) {
        if (mAudioManager != null) {
            // index should lie between 0 and getMaxVolume(). FLAG_PLAY_SOUND plays a short
            // feedback sound on each change.
            mAudioManager.setStreamVolume(AUDIO_STREAM, index,
                    AudioManager.FLAG_PLAY_SOUND);
        }
    }


}

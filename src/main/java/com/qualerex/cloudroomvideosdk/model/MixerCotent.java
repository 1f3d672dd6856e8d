package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Rect;

import com.qualerex.tool.AndroidTool;

import java.util.HashMap;

/**
 * 混图器内容项
 */
public class MixerCotent {
    public MIXER_VCONTENT_TYPE type;
    /**
     * 混图器矩阵信息
     */
    public Rect rect;
    /**
     * 混图器数据集合
     */
    private HashMap<String, String> data;
    /**
     * 是否保持宽高比
     */
    public boolean bKeepAspectRatio;

    /**
     * Content always keeps its aspect ratio unless the caller clears the flag afterwards.
     */
    public MixerCotent(MIXER_VCONTENT_TYPE type, Rect rect) {
        bKeepAspectRatio = true;
        data = new HashMap<String, String>();
        this.type = type;
        this.rect = rect;

        // Timestamp content is tagged with resourceid "TIMESTAMP" automatically.
        if (type == MIXER_VCONTENT_TYPE.MIXVTP_TIMESTAMP) {
            data.put("resourceid", "TIMESTAMP");
        }
    }

    /**
     * 添加MIXER矩阵数据
     */
    public void addCotent(String key, String value){
        data.put(key, value);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Sends the enum's assigned value, which for MIXVTP_TEXT (10) differs from its ordinal (8).
     */
    private int getTypeInt() {
        return type.value();
    }

    /**
     * Looks up by assigned value, so an input of 10 gives MIXVTP_TEXT.
     * This mirrors getTypeInt.
     */
    private void setTypeInt(int i) {
        for (MIXER_VCONTENT_TYPE t : MIXER_VCONTENT_TYPE.values()) {
            if (t.value() == i) {
                type = t;
                return;
            }
        }
    }

    /**
     * 视频源
     * @param deviceId 设备ID
     * @param channel  设备通道号
     * @param rect 矩阵
     */
    public static MixerCotent createVideoContent(String deviceId, short channel, Rect rect) {

        MixerCotent video = new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_VIDEO, rect);

        // camid is formatted as deviceId.channel, for example "cam1.2".
        video.data.put("camid", String.format("%s.%d", deviceId, channel));

        return video;
    }

    /**
     * 多媒体共享
     * @param rect 矩阵
     */
    public static MixerCotent createMediaContent(Rect rect) {
        return new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_MEDIA, rect);
    }

    /**
     * 时间戳，该方法已弃用。 请用MixerCotent.createTextContent替代
     * @param rect 矩阵
     *
     */
    @Deprecated
    public static MixerCotent createTimeStampContent(Rect rect) {
        return new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_TIMESTAMP, rect);
    }

    /**
     * 远程屏（RDP）
     * @param rect 矩阵
     */
    public static MixerCotent createRemoteScreenContent(Rect rect) {
        return new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_REMOTE_SCREEN, rect);
    }

    /**
     * 屏幕共享
     * @param rect 矩阵
     */
    public static MixerCotent createScreenContent(Rect rect) {
        return new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_SCREEN, rect);
    }

    /**
     * 图片
     *
     * @param resourceid 图片资源ID
     * @param rect 矩阵
     */
    public static MixerCotent createPicContent(String resourceid, Rect rect) {

        MixerCotent v = new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_PIC, rect);
        v.data.put("resourceid", resourceid);
        return v;
    }

    /**
     * 文字，该方法已弃用。
     * 请使用MixerCotent.createTextContent(String text, Rect rect, int color, int background, int fontSize, int textMargin)
     */
    @Deprecated
    public static MixerCotent createTextContent(String text, Rect rect) {

        MixerCotent v = new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_HTMLTEXT, rect);
        v.data.put("text", text);
        return v;
    }

    /**
     * 文字
     *
     * @param text 文本内容
     * @param rect 文本矩阵
     * @param color 文本颜色
     * @param background  背景颜色
     * @param fontSize 字号
     * @param textMargin 文本与边界的距离
     */
    public static MixerCotent createTextContent(String text, Rect rect, int color, int background, int fontSize, int textMargin) {

        MixerCotent textContent = new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_TEXT, rect);

        textContent.data.put("text", text);

        // Colors are stored through AndroidTool.toHexEncoding; sizes are stored as decimal
        // strings.
        textContent.data.put("color", AndroidTool.toHexEncoding(color));
        textContent.data.put("background", AndroidTool.toHexEncoding(background));
        textContent.data.put("font-size", "" + fontSize);
        textContent.data.put("text-margin", "" + textMargin);

        return textContent;
    }
}

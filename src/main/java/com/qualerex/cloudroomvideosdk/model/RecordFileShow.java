/*
 * Describes a recorded file with name, size, start time, upload state and progress; files are
 * identified by name and sorted by start time.
 */
package com.qualerex.cloudroomvideosdk.model;

import java.util.Comparator;

/**
 * 录播文件 实体类
 */
public class RecordFileShow {

    /**
     * 录播文件名称（含路径）
     */
    public String fileName = "";
    /**
     * 录播文件大小（byte）
     */
    public int fileSize = 0;
    /**
     * 录播开始时间
     */
    public String startTime = "";
    /**
     * 录播状态，默认为RFS_NoUpload未上传
     */
    public RECORD_FILE_STATE state;
    /**
     * 录播上传百分比
     */
    public int uploadPercent;

    /**
     * Orders by plain string comparison of startTime, so time order holds when both strings use
     * one fixed-width layout such as yyyy-MM-dd HH:mm:ss.
     */
    public static Comparator<RecordFileShow> OPERATER = new Comparator<RecordFileShow>() {

        @Override
        public int compare(RecordFileShow a, RecordFileShow b) {

            return a.startTime.compareTo(b.startTime);
        }
    };

    /**
     * A new file starts as not uploaded at zero percent.
     */
    public RecordFileShow() {

        state = RECORD_FILE_STATE.RFS_NoUpload;
        uploadPercent = 0;
        fileSize = 0;
    }

    private int RecordFileShow_getState() {
        return state.value();
    }

    private void RecordFileShow_setState(int value) {

        state = RECORD_FILE_STATE.valueOf(value);
    }

    @Override
    public boolean equals(Object obj) {
        // For any other type the name is compared with obj directly, so a String equal to fileName
        // also counts as equal.
        if (obj instanceof RecordFileShow) {
            RecordFileShow r = (RecordFileShow) obj;
            return this.fileName.equals(r.fileName);
        } else
            return this.fileName.equals(obj);
    }
}

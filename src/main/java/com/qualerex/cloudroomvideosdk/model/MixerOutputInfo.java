/*
 * Snapshot of a recording output: its state, duration, file size and error code, plus private
 * accessors that pass the enums as int codes.
 */
package com.qualerex.cloudroomvideosdk.model;

public class MixerOutputInfo {
    public MIXER_OUTPUT_STATE state;
    public long duration;
    public long fileSize;
    public CRVIDEOSDK_ERR_DEF errCode;

    /**
     * Starts as no file and no error, so an untouched instance reads OUTPUT_NONE and
     * CRVIDEOSDK_NOERR with zero duration and size.
     */
    public MixerOutputInfo() {
        state = MIXER_OUTPUT_STATE.OUTPUT_NONE;
        duration = 0;
        fileSize = 0;
        errCode = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
    }

    /**
     * Returns the numeric code, e.g. -1 for OUTPUT_NONE; a null state throws NullPointerException.
     */
    private int MixerOutputInfo_getState() {
        return state.value();
    }

    private void MixerOutputInfo_setState(MIXER_OUTPUT_STATE state) {
        this.state = state;
    }

    private long MixerOutputInfo_getDuration() {
        return duration;
    }

    private void MixerOutputInfo_setDuration(long duration) {
        this.duration = duration;
    }

    private long MixerOutputInfo_getFileSize() {
        return fileSize;
    }

    private void MixerOutputInfo_setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Returns the numeric code, e.g. 0 for CRVIDEOSDK_NOERR.
     */
    private int MixerOutputInfo_getErrCode() {
        return errCode.value();
    }

    private void MixerOutputInfo_setErrCode(CRVIDEOSDK_ERR_DEF errCode) {
        this.errCode = errCode;
    }

    @Override
    public String toString() {
        // Prints the enum constant names, not their codes.
        return String.format("MixerOutputInfo[state:%s errCode:%s duration:%d fileSize:%d]",
                state.toString(), errCode.toString(), duration, fileSize);
    }
}

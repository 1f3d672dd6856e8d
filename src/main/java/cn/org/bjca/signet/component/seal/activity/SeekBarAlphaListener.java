/*
 * Applies the seek bar position as an alpha value only when the touch ends, so one AlphaTask
 * starts per gesture.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.widget.SeekBar;

class SeekBarAlphaListener implements SeekBar.OnSeekBarChangeListener {
    final CaptureSignActivity activity;

    SeekBarAlphaListener(CaptureSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Scales progress 0–100 to 0–255: progress 50 gives 127.5, which is truncated to 127.
        activity.alpha = (int) (seekBar.getProgress()/100f * 255);
        activity.new AlphaTask(activity.alpha).execute((Void) null);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }
}

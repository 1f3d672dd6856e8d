/*
 * Plays a local video file whose path arrives in the launching Intent's "VideoPath" extra, showing
 * it with a media control bar and closing itself with a short toast when playback completes.
 * onCreate binds the view and passes the path to PlayVideoSD, onDestroy stops and suspends that
 * same view, and the exit button handler can finish the activity early. getResources caps the font
 * scale at BrileTixYunWuHelper's MedFontScale whenever that helper's IsSetMedFontScale flag is
 * set.
 */
package com.briletix.yunwulibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.Toast;

import java.io.File;

public class VideoPlayActivity extends Activity {

    private android.widget.VideoView VideoView_Record;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_videoplay);
        VideoView_Record = (android.widget.VideoView) findViewById(R.id.VideoView_Record);
        Intent intent = getIntent();//获取启动该Activity的Intent
        // The caller must supply this extra: a null path makes new File in PlayVideoSD throw
        // NullPointerException.
        final String VideoPath = intent.getStringExtra("VideoPath");
        PlayVideoSD(VideoPath);
    }

    /**
     * Description: 从SD卡上播放视频
     */
    private void PlayVideoSD(String VideoPath) {
        MediaController localMediaController;    //定义一个控制条
        File file = new File(VideoPath);    //指定一个要播放的视频文件，该文件应该保存在SD卡上
        localMediaController = new MediaController(this);    //实例化控制条
        // If the file is missing, nothing is bound, the screen stays empty and the activity stays
        // open until the exit button is pressed.
        if (file.exists()) {    //如果该文件存在
            VideoView_Record.setVideoPath(file.getAbsolutePath());    //指定要播放的文件的路径
            VideoView_Record.setMediaController(localMediaController);    //指定控制条
            VideoView_Record.requestFocus();    //取得焦点
            try {
                VideoView_Record.start();    //开始播放
                localMediaController.show();    //显示控制条
            } catch (Exception e) {

                // The exception is only logged, so a failure here leaves the activity open without
                // playback.
                e.printStackTrace();
            }
            VideoView_Record.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                public void onCompletion(MediaPlayer arg0) {    //播放完毕监听器，在这里直接实例化其实例

                    Toast.makeText(VideoPlayActivity.this, "录像播放完毕", Toast.LENGTH_SHORT).show();

                    // Finishing on completion returns the user to whatever screen launched this
                    // one.
                    VideoPlayActivity.this.finish();

                }

            });
        }
    }

    protected void onDestroy() {
        // The player is stopped and suspended before super.onDestroy, while the view is still
        // valid.
        VideoView_Record.stopPlayback();    //停止播放视频
        VideoView_Record.suspend();    //挂起视频
        super.onDestroy();
    }

    //----------------------------------退出----------------------------------
    public void Video_Exit_OnViewClick(View v) {
        VideoPlayActivity.this.finish();
    }

    @Override
    public Resources getResources() {
        // Example: with the flag set and MedFontScale 1.0, a system fontScale of 1.3 is replaced
        // by 1.0, while 0.9 is returned unchanged. The replacement configuration starts from
        // setToDefaults, so only fontScale is taken from the helper.
        if (BrileTixYunWuHelper.Instance().IsSetMedFontScale == true) {
            Resources resources = super.getResources();
            if (resources.getConfiguration().fontScale > BrileTixYunWuHelper.Instance().MedFontScale) {
                // 非默认值
                Configuration configuration = new Configuration();
                configuration.setToDefaults();// 设置默认
                configuration.fontScale = BrileTixYunWuHelper.Instance().MedFontScale;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            } else {
                return super.getResources();
            }
            return resources;
        } else {
            return super.getResources();
        }
    }
}

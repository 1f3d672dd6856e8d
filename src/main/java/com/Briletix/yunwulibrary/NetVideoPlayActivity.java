/*
 * Plays the video named by the VideoPath extra in a title-less VideoView. A path containing "http"
 * in any letter case is first downloaded on a background thread by DownloadVideoUtil, and the
 * local path reported to onDownloadSuccess is then played on the UI thread. Any other path plays
 * at once. Playback loops, and the progress bar is hidden once the video is prepared or fails.
 */
package com.briletix.yunwulibrary;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class NetVideoPlayActivity extends Activity implements DownloadVideoUtil.OnVideoDownloadListener {
    /**
     * FileProvider authority used on API 24 and above. It must match a provider declared in the
     * app manifest, or getUriForFile throws.
     */
    public static String Fileauthority = "anyMed.AnyMed.fileProvider";
    private android.widget.VideoView VideoView_Record;
    private ProgressBar video_progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_netvideoplay);

        VideoView_Record = (android.widget.VideoView) findViewById(R.id.netVideoView_Record);
        video_progressBar = (ProgressBar) findViewById(R.id.video_progressBar);
        String videoPath = getIntent().getStringExtra("VideoPath");
        if (videoPath.toLowerCase().contains("http")) {
            //网路视频
            StartDowladVideo(videoPath);
        } else {
            //本地视频
            PlayNetVideo(videoPath);
        }
    }

    //本地视频播放
    private void PlayNetVideo(String videoPath) {
        //设置视频路径
        if (videoPath.toLowerCase().contains("http")) {
            // onCreate calls this only for non-http paths, so this branch runs only when the
            // downloader reports a path that contains http.
            VideoView_Record.setVideoPath(videoPath);
        } else {
            //高版本本地视频路径，自动更新url
            if (Build.VERSION.SDK_INT >= 24) {
                Uri contentUri = FileProvider.getUriForFile(this,
                        Fileauthority,
                        new File(videoPath));
                VideoView_Record.setVideoURI(contentUri);
            } else {
                VideoView_Record.setVideoPath("file://" + videoPath);
            }
        }
        //设置视频控制器
        MediaController controller = new MediaController(this);
        VideoView_Record.setMediaController(controller);
        VideoView_Record.requestFocus();
        //播放完成回调
        VideoView_Record.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //循环播放
                VideoView_Record.start();
            }
        });
        //错误监听
        VideoView_Record.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                System.out.println("setOnErrorListener");
                Toast.makeText(NetVideoPlayActivity.this, "视频播放错误！", Toast.LENGTH_SHORT).show();
                video_progressBar.setVisibility(View.GONE);
                // Returning false lets VideoView run its own error handling after this toast.
                return false;
            }
        });
        //视频准备完成后回调，进度条消失
        VideoView_Record.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                video_progressBar.setVisibility(View.GONE);
            }
        });
        //视频开始缓冲监听
        VideoView_Record.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        try {
            // VideoView records the start request and begins playback once the media is prepared,
            // so calling start right after setting the source is enough.
            VideoView_Record.start();
            controller.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Any download still in progress is stopped and dropped before playback is released.
        if (DownloadVideo != null) {
            DownloadVideo.StopDownLoad();
            DownloadVideo = null;
        }
        VideoView_Record.stopPlayback();
        VideoView_Record.suspend();
        super.onDestroy();
    }

    public void netVideo_Exit_OnViewClick(View view) {
        this.finish();
    }


    /**
     * 设置字体大小
     *
     * @return
     */
    @Override
    public Resources getResources() {
        if (BrileTixYunWuHelper.Instance().IsSetMedFontScale) {
            Resources res = super.getResources();
            // The font scale is only ever lowered. With a cap of 1.0, a system scale of 1.3 is
            // replaced by 1.0, while 0.9 is left as is. The new configuration starts from defaults
            // with only fontScale set.
            if (res.getConfiguration().fontScale > BrileTixYunWuHelper.Instance().MedFontScale) {
                Configuration newConfig = new Configuration();
                newConfig.setToDefaults();//设置默认
                //根据实际情况设置系统字体的值，如要设置系统字体为1.5倍 则可以设置 1.5f
                newConfig.fontScale = BrileTixYunWuHelper.Instance().MedFontScale;
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
                return res;
            } else {
                return super.getResources();
            }
        } else {
            return super.getResources();
        }
    }


    DownloadVideoUtil DownloadVideo;

    public void StartDowladVideo(String VideoPath) {
        //下载文件操作
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The downloader is created and started on the new thread, with this activity as
                // both context and listener. The callbacks below switch to the UI thread before
                // touching views.
                DownloadVideo = new DownloadVideoUtil();
                DownloadVideo.DownLoadVideo(NetVideoPlayActivity.this, VideoPath, NetVideoPlayActivity.this);
            }
        }).start();
    }

    /**
     * Progress is not shown; the progress bar stays visible until playback is prepared, playback
     * fails, or the download fails.
     */
    @Override
    public void onDownloading(int Percent) {


    }

    //下载完成
    @Override
    public void onDownloadSuccess(String LocalPath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlayNetVideo(LocalPath);
            }
        });

    }

    @Override
    public void onDownloadFailed(Exception e) {
        // The exception may be null. The user is told in either case, and the progress bar is
        // hidden.
        if (e != null) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                video_progressBar.setVisibility(View.GONE);
                Toast.makeText(NetVideoPlayActivity.this, "视频下载失败！", Toast.LENGTH_SHORT).show();
            }
        });

    }
}

/*
 * Routes audio and video calls to the socket or peer-to-peer backend, based on the global
 * AVInfo.CurrentConType. SocketConnect, SocketStartRegister and P2PConnect set that mode before
 * connecting, so one of them must run before the other methods do anything. Until then, each
 * routed method returns "", false or nothing. Audio control goes straight to the static
 * MedAudioHandle, and video teardown goes through MedVideoHelper and MedVideo. One shared instance
 * serves every caller until SellNULL drops it.
 */
package com.zz.medcarevideo;

import android.os.Handler;

import com.briletix.base.AVInfo;
import com.briletix.base.MedP2PHandle;
import com.briletix.base.MedSocketHandle;
import com.briletix.video.MedVideo;
import com.briletix.video.MedVideoHelper;
import com.briletix.voice.MedAudioHandle;

public class BrileTixAVHelper
{
  /**
   * The single shared instance, created on the first Instance() call and cleared by SellNULL.
   */
  private static BrileTixAVHelper m_Instance = null;
  
  /**
   * Creates the instance lazily on first use; later calls return the same object.
   */
  public static BrileTixAVHelper Instance()
  {
    if (m_Instance == null)
      m_Instance = new BrileTixAVHelper();
    return m_Instance;
  }
  
  /**
   * The request is forwarded only in Socket mode; every other mode returns an empty string.
   */
  public String SocketApplyService(String serviceId, String clientId, int type)
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
      return MedSocketHandle.Instance().ApplyService(serviceId, clientId, type);
    if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType);
    return "";
  }
  
  /**
   * Returns false when the mode is neither Socket nor P2P.
   */
  public Boolean DisConnect()
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
      return MedSocketHandle.Instance().DisConnect();
    if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType)
      return MedP2PHandle.Instance().DisConnect();
    return Boolean.valueOf(false);
  }
  
  /**
   * Returns an empty string when the mode is neither Socket nor P2P.
   */
  public String GetAllVideo(int channel)
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
      return MedSocketHandle.Instance().GetAllVideo(channel);
    if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType)
      return MedP2PHandle.Instance().GetAllVideo(channel);
    return "";
  }
  
  public void MHideVideo(String videoId)
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
    {
      MedSocketHandle.Instance().MHideVideo(videoId);
      return;
    }
    if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType)
    {
      MedP2PHandle.Instance().MHideVideo(videoId);
      return;
    }
  }
  
  public void MShowVideo(String videoId)
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
    {
      MedSocketHandle.Instance().MShowVideo(videoId);
      return;
    }
    if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType)
    {
      MedP2PHandle.Instance().MShowVideo(videoId);
      return;
    }
  }
  
  /**
   * In Socket mode, local playback is paused before the socket download is paused.
   */
  public void PauseVoicePlay()
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
    {
      MedAudioHandle.PausePlay();
      MedSocketHandle.Instance().VoicePauseDownload();
      return;
    }
    if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType);
  }
  
  /**
   * Local recording is paused in both modes; Socket mode also pauses the socket upload.
   */
  public void PauseVoiceRecord()
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
    {
      MedAudioHandle.PauseRecord();
      MedSocketHandle.Instance().VoicePauseUpload();
      return;
    }
    if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType)
    {
      MedAudioHandle.PauseRecord();
      return;
    }
  }
  
  /**
   * The mode is switched to P2P before connecting, so later calls route to P2P even if Connect
   * returns false.
   */
  public boolean P2PConnect(String deviceId, String user, String password)
  {
    AVInfo.CurrentConType = AVInfo.ConnectType.P2P;
    return MedP2PHandle.Instance().Connect(deviceId, user, password);
  }
  
  /**
   * Local playback resumes in both modes; Socket mode also resumes the download.
   */
  public void ResumeVoicePlay()
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
    {
      MedAudioHandle.ResumePlay();
      MedSocketHandle.Instance().VoiceResumeDownload();
      return;
    }
    if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType)
    {
      MedAudioHandle.ResumePlay();
      return;
    }
  }
  
  public void ResumeVoiceRecord()
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
    {
      MedAudioHandle.ResumeRecord();
      MedSocketHandle.Instance().VoiceResumeUpload();
      return;
    }
    if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType);
  }
  
  /**
   * The socket path sends the whole array and ignores channel and length, while the P2P path
   * passes all three.
   */
  public void SendVideoData(int channel, byte[] data, int length)
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
    {
      MedSocketHandle.Instance().SendVideoData(data);
      return;
    }
    if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType)
    {
      MedP2PHandle.Instance().SendVideoData(channel, data, length);
      return;
    }
  }
  
  public void SendVoiceData(byte[] data)
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
    {
      MedSocketHandle.Instance().SendVoiceData(data);
      return;
    }
    if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType)
    {
      MedP2PHandle.Instance().SendVoiceData(data);
      return;
    }
  }
  
  public void SetClientName(String name)
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
    {
      MedSocketHandle.Instance().SetClientName(name);
      return;
    }
    if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType);
  }
  
  public void SetSocketCommandEventHandler(Handler handler)
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
    {
      MedSocketHandle.Instance().SetHandler(handler);
      return;
    }
    if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType);
  }
  
  /**
   * The mode is switched to Socket before connecting, so later calls route to the socket backend
   * whatever Connect returns.
   */
  public Boolean SocketConnect(String host, String user, int port, int timeout)
  {
    AVInfo.CurrentConType = AVInfo.ConnectType.Socket;
    return MedSocketHandle.Instance().Connect(host, user, port, timeout);
  }
  
  /**
   * Always returns true. In P2P mode the P2P voice stops first, then local audio is released, and
   * the voice channel is destroyed last.
   */
  public Boolean StopVoice()
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
    {
      MedAudioHandle.ReleaseVoice();
    }
    else if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType)
    {
      MedP2PHandle.Instance().StopVoice();
      MedAudioHandle.ReleaseVoice();
      MedP2PHandle.Instance().DestroyVoiceChannel();
    }
    return Boolean.valueOf(true);
  }
  
  /**
   * Always returns true. In P2P mode the helper is released, the camera stream and server notice
   * are stopped, the decoder and all videos are removed, and then the video channels and the video
   * itself are destroyed in that order.
   */
  public Boolean StopVideo()
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
    {
      MedVideoHelper.Instance().Release();
      return Boolean.valueOf(true);
    }
    if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType)
    {
      MedVideoHelper.Instance().Release();
      MedP2PHandle.Instance().stopIpcamStream();
      MedP2PHandle.Instance().DestroynotifySvrOver();
      MedVideo.ReleaseDecoder();
      MedVideo.DeleteAllVideo();
      MedP2PHandle.Instance().DestroyVideoChannel();
      MedP2PHandle.Instance().DestroyVideoBaseChannel();
      MedP2PHandle.Instance().DestroyVideo();
      return Boolean.valueOf(true);
    }
    return Boolean.valueOf(true);
  }
  
  /**
   * In Socket mode this pauses the download just as PauseVoicePlay does, but it stops local
   * playback instead of pausing it.
   */
  public void StopVoicePlay()
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
    {
      MedAudioHandle.StopPlay();
      MedSocketHandle.Instance().VoicePauseDownload();
      return;
    }
    if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType)
    {
      MedAudioHandle.StopPlay();
      return;
    }
  }
  
  /**
   * In Socket mode the upload is paused after local recording stops.
   */
  public void StopVoiceRecord()
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
    {
      MedAudioHandle.StopRecord();
      MedSocketHandle.Instance().VoicePauseUpload();
      return;
    }
    if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType)
    {
      MedAudioHandle.StopRecord();
      return;
    }
  }
  
  /**
   * The next Instance() call builds a new object; AVInfo.CurrentConType keeps its value.
   */
  public static void SellNULL()
  {
    m_Instance = null;
  }
  
  public void SocketUNRegister(String id)
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
    {
      MedSocketHandle.Instance().UNRegister(id);
      return;
    }
    if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType);
  }
  
  public void SocketUNService(String id)
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
    {
      MedSocketHandle.Instance().UNService(id);
      return;
    }
    if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType);
  }
  
  /**
   * Returns false when the mode is neither Socket nor P2P.
   */
  public boolean CreateVideoUploadChannel(int channel, String videoId)
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
      return MedSocketHandle.Instance().CreateVideoUploadChannel(channel, videoId);
    if (AVInfo.ConnectType.P2P == AVInfo.CurrentConType)
      return MedP2PHandle.Instance().CreateVideoUploadChannel(channel, videoId);
    return false;
  }
  
  /**
   * Always goes to the socket backend, whatever the current mode.
   */
  public Boolean DisServiceConnect()
  {
    return MedSocketHandle.Instance().DisServiceConnect();
  }
  
  /**
   * Sets Socket mode and then starts registration with the given host, port and timeout.
   */
  public String SocketStartRegister(String host, int port, int timeout)
  {
    AVInfo.CurrentConType = AVInfo.ConnectType.Socket;
    return MedSocketHandle.Instance().StartRegister(host, port, timeout);
  }
  
  /**
   * In Socket mode, playback starts only after recording starts, and the playback result is
   * returned. In P2P mode, recording and playback must both succeed before P2P voice starts.
   * Because of short-circuiting, a failed record start skips the later steps and gives false.
   */
  public boolean StartVoice()
  {
    if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType)
    {
      if (MedAudioHandle.StartRecord())
        return MedAudioHandle.StartPlay();
    }
    else if ((AVInfo.ConnectType.P2P == AVInfo.CurrentConType) && (MedAudioHandle.StartRecord()) && (MedAudioHandle.StartPlay()))
    {
      return MedP2PHandle.Instance().StartVoice();
    }
    return false;
  }
}

/*
 * Keeps a static registry of video models and routes incoming encoded data to the matching model's
 * decoder. AddVideo creates a decoder, initialises it with the model's decoder ID, attaches it to
 * the model's renderer and registers the model. VideoData finds a model by video ID and passes it
 * the whole byte array. List changes and lookups lock on the list itself.
 */
package com.briletix.video;

import com.briletix.videodecoder.MedVideoDecoder;

import java.util.LinkedList;
import java.util.List;

public class MedVideo {
	public static List<MedVideoModel> VideoList = new LinkedList<MedVideoModel>();
	private static MedVideoModel CurrentVideo = null;

	public static void AddVideo(MedVideoModel video) {
		synchronized (VideoList) {
			// 注意：这里添加后的返回值，需要保存的全局变量（哪里需要释放掉）
			MedVideoDecoder videoDe = new MedVideoDecoder();
			videoDe.initDecoder(video.getDecoderID());
			video.getVideoView().mMyRenderer.SetDecoderListener(videoDe,
					video.getDecoderID());
			video.setVideoDecoder(videoDe);
			VideoList.add(video);
		}
	}

	public static void DeleteVideo(MedVideoModel model) {
		synchronized (VideoList) {
			model.getVideoDecoder().releaseDecoder(model.getDecoderID());
			VideoList.remove(model);
		}
	}

	public static void DeleteVideoByID(String videoID) {
		synchronized (VideoList) {
			for (MedVideoModel video : VideoList) {
				// IDs match when both references are the same, which covers two nulls, or when
				// they are equal by value.
				if (video.getVideoID() == videoID
						|| (videoID != null && videoID.equals(video.getVideoID()))) {
					video.getVideoDecoder().releaseDecoder(video.getDecoderID());
					// The break right after the removal means the for-each iterator is never
					// advanced after the list has changed.
					VideoList.remove(video);
					break;
				}
			}
		}
	}

	public static void VideoData(String videoID, byte[] data) {
		CurrentVideo = null;

		synchronized (VideoList) {
			for (MedVideoModel video : VideoList) {
				if (video.getVideoID() == videoID
						|| (videoID != null && videoID.equals(video.getVideoID()))) {
					CurrentVideo = video;
					break;
				}
			}
		}

		// Decoding runs outside the lock, so a slow decode does not hold up AddVideo or deletions;
		// data for an unknown ID is dropped.
		if (CurrentVideo != null) {
			CurrentVideo.getVideoDecoder().decodeData(data, data.length,
					CurrentVideo.getDecoderID());
		}
	}

	public static void ReleaseDecoder() {
		synchronized (VideoList) {
			for (MedVideoModel video : VideoList) {
				video.getVideoDecoder().releaseDecoder(video.getDecoderID());
			}
		}
	}

	/**
	 * Only empties the list; releasing decoders is left to ReleaseDecoder, which in turn leaves
	 * the list as it is.
	 */
	public static void DeleteAllVideo() {
		synchronized (VideoList) {
			VideoList.clear();
		}
	}

}

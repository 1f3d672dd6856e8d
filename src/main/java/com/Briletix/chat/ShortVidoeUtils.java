/*
 * Helpers for short videos: they read a frame or the duration from a video with
 * MediaMetadataRetriever, compress a frame into a smaller bitmap, and format milliseconds as clock
 * text. Each reader method opens its own retriever and releases it in a finally block. Failures
 * are printed and turned into a fallback return value rather than thrown. getNetVideoItem joins
 * the pieces: frame, optional watermark, then CompressBmp.
 */
package com.briletix.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.util.Formatter;
import java.util.HashMap;

/**
 * Stateless, so every method can be called from any place without setup.
 */
public class ShortVidoeUtils {
	/**
	 * 功能描述：获取视频的缩略图 参数：String类型 视频的文件地址 返回值：Bitmap类型 视频的一帧图像，失败时为null
	 */

	public static Bitmap getVideoThumbNail(String videoPath) {

		Bitmap bitmap = null;
		// A new retriever per call, released in finally, so no native resources outlive the call.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			// The no-argument getFrameAtTime lets the retriever pick the frame. If the path cannot
			// be opened, bitmap stays null and null is returned.
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
			System.out.println("获取视频图像：" + ex.toString());
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			System.out.println("获取视频图像1：" + ex.toString());
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Failures while cleaning up are only logged.
				ex.printStackTrace();
				System.out.println("获取视频图像2：" + ex.toString());
			}
		}
		return bitmap;
	}

	/**
	 * 功能描述：获取网络视频信息，可选添加水印
	 * 参数：String类型 视频地址 返回值：MedVideItem类
	 */
	public static MedVideItem getNetVideoItem(String videoPath, int inSampleSize, int maxMByte, Bitmap bmp) {

		MedVideItem Item = new MedVideItem();
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// This overload takes a header map; the empty map sends no extra headers to the remote
			// source.
			retriever.setDataSource(videoPath, new HashMap<String, String>());
			Bitmap b = retriever.getFrameAtTime();
			// The watermark is drawn before compression, so it gets the same downscaling and JPEG
			// loss as the frame.
			if (bmp != null) {
				b = ShortVideoImageUtilWaterMark.createWaterMaskCenter(b, bmp);
			}
			// CompressBmp recycles the bitmap it is given, so b must not be used after this line.
			Item.VideoThumbNail = CompressBmp(b, inSampleSize, maxMByte);
			Item.VideoDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		} catch (IllegalArgumentException ex) {
			System.out.println("获取视频信息：" + ex.toString());
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			System.out.println("获取视频信息1：" + ex.toString());
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Failures while cleaning up are only logged.
				ex.printStackTrace();
				System.out.println("获取视频信息2：" + ex.toString());
			}
		}
		// Never null; on failure its fields keep whatever MedVideItem sets by default.
		return Item;
	}

	/***
	 * 压缩bitmap 的大小 ，这里注意，不是bitmap 的像素。说那个没用，因为bitmap 压缩后还是要解压缩 才能使用的
	 */
	public static Bitmap CompressBmp(Bitmap bmp, int inSampleSize, int maxMByte) {
		Bitmap newbmp = null;
		int quality = 100;
		if (bmp != null) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// A full-quality JPEG round trip, needed only so BitmapFactory can apply inSampleSize
			// while decoding.
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到outputStream中
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize;
			newbmp = BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, outputStream.toByteArray().length,
					options);
			outputStream.reset();
			newbmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			// The loop tries quality 100, 90, …, 0 and stops at the first size within the limit.
			// If even quality 0 is too large, the quality-0 bytes are kept, and quality ends at
			// -10.
			while (outputStream.toByteArray().length / 1024 > maxMByte && quality >= 0) {//循环判断如果压缩后图片是否大于设定好的KB,大于继续压缩
				outputStream.reset();//重置outputStream即清空outputStream
				newbmp.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);//这里压缩quality%，把压缩后的数据存放到outputStream中
				quality -= 10;//每次都减少10
			}
			// The bytes are decoded again, so the returned bitmap carries the JPEG loss of the
			// quality that was chosen.
			newbmp = BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, outputStream.toByteArray().length);
			bmp.recycle();
			outputStream.reset();//重置outputStream即清空outputStream
		}
		return newbmp;
	}

	/**
	 * 功能描述：获取视频长度 参数：String类型 视频的文件地址 返回值：String类型 视频总时间
	 */
	public static String getVideoTime(String videoPath) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		// On failure "" is returned. On success the value is the duration in milliseconds as text.
		String FetchTime = "";
		try {
			retriever.setDataSource(videoPath);
			FetchTime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		} catch (IllegalArgumentException ex) {
			System.out.println("获取视频时长：" + ex.toString());
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			System.out.println("获取视频时长1：" + ex.toString());
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Failures while cleaning up are only logged.
				ex.printStackTrace();
				System.out.println("获取视频时长2：" + ex.toString());
			}
		}
		return FetchTime;
	}

	/**
	 * 功能描述：将时间转换为String类型 参数：int类型 视频总时间（毫秒） 返回值：String类型 用：分隔的时间
	 */
	public static String StringForTime(int timeMs) {
		Formatter mFormatter = new Formatter();
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return mFormatter.format("%d:%02d", minutes, seconds).toString();
		}
	}
}

package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
	
	
    /**
     * Re-encodes the image as JPEG at quality 100, 80, 60, 40 and 20 until it is no larger than 1
     * MB. It stops at 20 even if the image is still larger, then overwrites the file with the last
     * result. Returns without change when the file is missing.
     */
    public static void compressFileToLimit(String filePath) throws Exception {    

	    int quality = 100;    
	  
	    Bitmap bitmap = null;
	    File file = new File(filePath);
	    if(!file.exists()){
	     return;
	    }
		bitmap =BitmapFactory.decodeFile(filePath);  
	    
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	   
	    float fileSize = Float.MAX_VALUE;
	    while(fileSize > 1) {   
		   baos.reset();   
		   bitmap.compress(Bitmap.CompressFormat.JPEG,quality,baos);   
		   // Size in MB, e.g. 1572864 bytes / 1024 / 1024 = 1.5.
		   fileSize = (float)((float)baos.toByteArray().length/1024/1024);
		   quality -= 20;
		   // quality runs 100, 80, 60, 40, 20, 0; the loop stops once it reaches 0, so quality 0
		   // is never tried.
		   if (quality == 0){
			   break;
		   }
	    }    
	  
	    FileOutputStream fos = new FileOutputStream(filePath);    
	    fos.write(baos.toByteArray());    
	    baos.flush();     
	    fos.flush();   
	    
	    baos.close();     
	    fos.close();

    }
    
    /**
	 * 描述：计算图片的缩放值.
	 * 
	 * @param options
	 *            The options.
	 * @param reqWidth
	 *            The requested width.
	 * @param reqHeight
	 *            The requested height.
	 * @return the bitmap sample size.
	 */
	public static int calculateInSampleSize(final BitmapFactory.Options options,
			final int reqWidth, final int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Ratios are rounded, so the result may leave one side slightly above the target. Example:
		// 1000x1800 against 480x800 gives round(2.25)=2 and round(2.08)=2, so the sample size is
		// 2.
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	
	/**
	 * 描述：根据文件的绝对路径读取并缩放获取Bitmap.
	 * 
	 * @param pathName
	 *            The file path.
	 * @return the sampled bitmap.
	 */
	public static Bitmap decodeSampledBitmap(final String pathName) {
		// 首先设置 inJustDecodeBounds=true 来获取图片尺寸
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This bounds-only pass fills outWidth and outHeight and returns no bitmap.
		BitmapFactory.decodeFile(pathName, options);
		// 计算 inSampleSize
		options.inSampleSize = calculateInSampleSize(options, 480,800);
		// 根据计算出的inSampleSize来解码图片生成Bitmap
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}
	
	/**
	 * Calculate sample size (always even, large enough to fit the required size).
	 * 
	 * @param options
	 *            the bitmap options
	 * @param reqWidth
	 *            the required width
	 * @param reqHeight
	 *            the required height
	 * @return the sample size
	 */
	public static int calculatePowerOfTwoSampleSize(
			final BitmapFactory.Options options, final int reqWidth,
			final int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int insampleSize;
		if (height <= reqHeight && width <= reqWidth) {
			insampleSize = 1;
		} else {
			// Example: 2000x3000 against 480x800 gives max(round(3.75), round(4.17)) = 4.
			insampleSize = Math.max(Math.round((float) height / reqHeight), Math.round((float) width / reqWidth));
		}
		// An odd size is raised by one, but the loop below can make it odd again, so the result is
		// not always even.
		if (insampleSize % 2 == 1) {
			insampleSize++;
		}
		// Increase until both sides fit inside the requested box.
		while ((width / insampleSize) > reqWidth
				|| (height / insampleSize) > reqHeight) {
			insampleSize++;
		}
		return insampleSize;
	}
 	/**
	 * 描述：根据Bitmap配置及采样率和路径获取Bitmap对象.
	 * 
	 * @param filePath
	 *            the file path
	 * @param reqWidth
	 *            the required width
	 * @param reqHeight
	 *            the required height
	 * @param inPreferredConfig
	 *            the config
	 * @return the bitmap
	 */
	public static Bitmap decodeBitmap(final String filePath, int reqWidth,
			int reqHeight, final Bitmap.Config inPreferredConfig) {
		Bitmap retBmp = null;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		final int insampleSize = calculatePowerOfTwoSampleSize(options,
				reqWidth, reqHeight);
		options.inSampleSize = insampleSize;
		// 出现内存溢出时继续尝试
		try {
			// 此次需要解码
			options.inJustDecodeBounds = false;
			if (inPreferredConfig != null) {
				options.inPreferredConfig = inPreferredConfig;
			} else {
				// RGB_565 is the default when no config is given.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
			}

			retBmp = BitmapFactory.decodeFile(filePath, options);

		} catch (OutOfMemoryError e) {
			try {
				// On OutOfMemoryError the decode is retried once with the sample size raised by 2;
				// if that also fails, null is returned.
				options.inSampleSize = insampleSize + 2;
				options.inJustDecodeBounds = false;
				if (inPreferredConfig != null) {
					options.inPreferredConfig = inPreferredConfig;
				} else {
					options.inPreferredConfig = Bitmap.Config.RGB_565;
				}
				retBmp = BitmapFactory.decodeFile(filePath, options);
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return retBmp;

	}
     
	/**
	 * 描述：根据Bitmap配置及采样率和路径获取Bitmap对象.
	 * 
	 * @param filePath
	 *            the file path
	 * @param reqWidth
	 *            the required width
	 * @param reqHeight
	 *            the required height
	 * @param inPreferredConfig
	 *            the config
	 * @return the Bitmap
	 */
	public static Bitmap decodeBitmapWithConfig(final String filePath,
			final int reqWidth, final int reqHeight, final Bitmap.Config inPreferredConfig) {
		return decodeBitmap(filePath, reqWidth, reqHeight, inPreferredConfig);
	}
	
	/**
	 * 将Bitmap转换为字节数组
	 *
	 * @param bmp
	 * @param format
	 * @param quality
	 * @return
	 */
	public static byte[] bitmapToBytes(Bitmap bmp, Bitmap.CompressFormat format, int quality) {
		byte[] bytes = null;
		if (bmp != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality is ignored by lossless formats such as PNG.
			bmp.compress(format, quality, baos);
			bytes = baos.toByteArray();
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bytes;
	}


	/**
	 * 获得图像的角度
	 *
	 * @param filepath 图像路径
	 * @return exifDegree
	 */
	public static int readExifRotation(String filepath) {
		int exifDegree = 0;
		try {
			// Any orientation other than rotate 90, 180 or 270, including flips, yields 0, as does
			// a read error.
			ExifInterface exif = new ExifInterface(filepath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					exifDegree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					exifDegree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					exifDegree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return exifDegree;
	}

	/**
	 * 将图像旋转degree度
	 *
	 * @param degree 旋转的度数
	 * @param bm     源Bitmap
	 * @return 经过旋转degree度的新图像
	 */
	public static Bitmap rotateBitmap(int degree, Bitmap bm) {
		Bitmap bmp = null;
		try {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			bmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		} catch (Error error) {
			error.printStackTrace();
		}
		return bmp;
	}
}

/*
 * Shows one image full screen: the path from the "ImagePath" intent extra is decoded to a Bitmap
 * and given to a PhotoView that fills the container layout. getResources is overridden so that,
 * when the helper singleton enables it, the font scale is capped at the helper's MedFontScale.
 */
package com.briletix.yunwulibrary;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

public class ImagePlayActivity extends Activity 
{
	private LinearLayout Linear_ShowImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_imageplay);
		
		Linear_ShowImage= (LinearLayout) findViewById(R.id.Linear_ShowImage);
		
		String ImagePath= getIntent().getStringExtra("ImagePath");
		
		Bitmap bitmap=BitmapFactory.decodeFile(ImagePath);
		
		PhotoView photoView= new PhotoView(this);
		photoView.setImageBitmap(bitmap);
		
		Linear_ShowImage.addView(photoView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
	}
	
	public void Imag_Exit_OnViewClick(View v)
	{
		finish();
	}
	
	@Override
	public Resources getResources() 
	{
		if(BrileTixYunWuHelper.Instance().IsSetMedFontScale)
		{
			Resources res = super.getResources();
			Configuration config = res.getConfiguration();
			// For example, a system fontScale of 1.3 against a cap of 1.15 rewrites the resources
			// to 1.15, while a scale at or below the cap passes through unchanged.
			if(config.fontScale > BrileTixYunWuHelper.Instance().MedFontScale) //字体缩放超过设定值
			{
				Configuration newConfig = new Configuration();
				newConfig.setToDefaults(); //设置默认  
				newConfig.fontScale = BrileTixYunWuHelper.Instance().MedFontScale;
				res.updateConfiguration(newConfig, res.getDisplayMetrics());
				return res;
			}
			else
			{
				return super.getResources();
			}
		}
		else
		{
			return super.getResources();
		}
	}

}

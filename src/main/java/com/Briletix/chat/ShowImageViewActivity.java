/*
 * Full-screen preview of one local image, whose path comes in the "ImagePath" extra. It reports
 * RESULT_OK or RESULT_CANCELED to the caller, depending on which button handler runs.
 */
package com.briletix.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class ShowImageViewActivity extends Activity {

    ImageView imageView;
    String ImagePath;

    /**
     * FileProvider needs this authority to match a provider declared in the manifest. Otherwise
     * getUriForFile throws.
     */
    public static String Fileauthority = "anyMed.AnyMed.fileProvider";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.showimageview_layout);

        Intent temp = getIntent();
        ImagePath = temp.getStringExtra("ImagePath");
        Bitmap bt = null;
        Uri uriNEt=null;
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                uriNEt = FileProvider.getUriForFile(com.briletix.chat.ShowImageViewActivity.this, Fileauthority, new File(ImagePath));
            } else {
                uriNEt = Uri.parse("file://" + ImagePath);
            }
            // Only an IOException is caught. bt then stays null and the view shows no image.
            bt = MediaStore.Images.Media.getBitmap(getContentResolver(), uriNEt);
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageView = (ImageView) findViewById(R.id.IMG_ShowImg);
        imageView.setImageBitmap(bt);
    }

    /**
     * The View parameter lets this serve as a click handler. RESULT_OK tells the caller the image
     * was accepted.
     */
    public void ImgSure(View view) {
        setResult(RESULT_OK);
        finish();
    }

    public void ImgClose(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

}

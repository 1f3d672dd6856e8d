/*
 * A see-through activity whose only job is to show the system screen-capture consent dialog and
 * pass the answer back to ScreenCapture. ScreenCapture puts the consent intent in the static field
 * before it starts this activity. onCreate then tries to make the window translucent and launches
 * that intent. onActivityResult forwards the result and finishes.
 */
package com.qualerex.screencapture;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import java.lang.reflect.Method;

public class PermissionActivity extends Activity{
    /**
     * Set by ScreenCapture before this activity is started; onCreate launches it as is, so it must
     * be non-null by then.
     */
    static Intent mScreenCaptureIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        translucentActivity(this);
        super.onCreate(savedInstanceState);
        startActivityForResult(mScreenCaptureIntent, ScreenCapture.REQUEST_MEDIA_PROJECTION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ScreenCapture.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // The activity finishes on every result, including a cancel, so only the consent dialog is
        // ever visible.
        finish();
    }

    private void translucentActivity(Activity activity) {
        try {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            activity.getWindow().getDecorView().setBackground(null);

            //通过反射调用隐藏的convertToTranslucent,使窗口透明
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);

            // convertToTranslucent takes a hidden nested listener type, so that type is found by
            // its simple name; any failure in this reflection is only logged and leaves the window
            // with the transparent background set above.
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            // A null listener is passed, so no conversion callback is received.
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}

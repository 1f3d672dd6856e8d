/*
 * Throws IllegalArgumentException on a null context; otherwise loads the named native library with
 * System.loadLibrary.
 */
package com.qualerex.relinker;

import android.content.Context;

/**
 * 加载SDK的本地库
 */
public class ReLinker {
    public static void loadLibrary(Context context, String library) {
        if (context == null) {
            throw new IllegalArgumentException("Given context is null");
        }
        System.loadLibrary(library);
    }
}

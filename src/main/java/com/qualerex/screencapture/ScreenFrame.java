/*
 * Plain holder for one frame's size, row stride and pixel bytes.
 */
package com.qualerex.screencapture;

class ScreenFrame {
    int width;
    int height;
    int rowStride;
    byte[] data;
}

/*
 * Abstract whiteboard element with an ID, drawing order, top-left origin, numeric type and color.
 * Subclasses draw themselves at a scale factor and extend themselves on touch moves.
 */
package com.qualerex.cloudroomvideosdk.whiteboard;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class BaseElement {
    public String elementID = null;
    public int orderID = 0;
    public int left;
    public int top;
    public int type = 0;

    public long color = 0;

    private boolean local = false;

    public BaseElement(int left, int top) {
        this.left = left;
        this.top = top;

    }

    /**
     * Copies position, order and color only; elementID, type and the local flag keep their current
     * values.
     */
    public void fill(BaseElement ele) {
        this.left = ele.left;
        this.orderID = ele.orderID;
        this.top = ele.top;
        this.color = ele.color;
    }

    /**
     * The flag is a private field; Gson still serializes it, so it travels with the JSON.
     */
    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public abstract void drawElement(Canvas canvas, Paint paint, float scale);

    public abstract void onTouchMove(int x, int y);


}

/*
 * Callback that receives a video move event given as an integer type.
 */
package com.zz.medcarevideo;

public abstract interface BriletixVideoMoveListener
{
  public abstract void MoveEvent(int moveType);
}

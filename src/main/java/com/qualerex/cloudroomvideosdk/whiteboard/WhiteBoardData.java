/*
 * A board's element list, starting empty, plus background image ID, local path and percent.
 */
package com.qualerex.cloudroomvideosdk.whiteboard;

import java.util.ArrayList;

public class WhiteBoardData {
	public ArrayList<BaseElement> elements = new ArrayList<BaseElement>();

	public String bkImgID = null;

	public String localPath = null;

	public int percent = 0;
}

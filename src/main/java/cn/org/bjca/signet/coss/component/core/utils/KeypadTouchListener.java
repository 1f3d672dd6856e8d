/*
 * Handles one key of an on-screen keypad: a press sets the input background color, and a release
 * turns the key white and appends the key's mapped character to a shared buffer of at most 12
 * characters. CodeMapTables.fixedDone chooses whether inputField shows the buffer or one dot per
 * character.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.org.bjca.signet.coss.component.core.codec.CodeMapTables;

final class KeypadTouchListener implements View.OnTouchListener {
	final GradientDrawable shape;
	final Button button;
	final EditText inputField;
	final StringBuffer buffer;

	KeypadTouchListener(GradientDrawable shape, Button btn, EditText inputField, StringBuffer buffer) {
		this.shape = shape;
		this.button = btn;
		this.inputField = inputField;
		this.buffer = buffer;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			shape.setColor(CodeMapTables.inputBackgroundColor);
			shape.setCornerRadius(15);
			shape.setStroke(1, Color.parseColor("#D2D2D2")); 
			button.setBackground(shape);
			break;
		case MotionEvent.ACTION_UP:
			inputField.setTextSize(15);
			shape.setColor(Color.WHITE);
			shape.setCornerRadius(15);
			shape.setStroke(1, Color.parseColor("#D2D2D2")); 
			button.setBackground(shape);
			
			// The two branches are exclusive: with shuffleDone the mapped character is
			// upper-cased, otherwise appended as mapped. With 11 characters buffered one more is
			// added; with 12 none is.
			if((CodeMapTables.shuffleDone) && (buffer.length() < 12)){
				// upperCaseMap must hold this view id; a missing id unboxes null and throws
				// NullPointerException.
				char c = CodeMapTables.upperCaseMap.get(view.getId());
				c = Character.toUpperCase(c);
				
				buffer.append(c);
				if(CodeMapTables.fixedDone){
					inputField.setText(buffer);
				}else{
					inputField.setText((inputField.getText() + "\u25cf"));
				}
			}
			if((!CodeMapTables.shuffleDone) && (buffer.length() < 12)){
				char c = CodeMapTables.upperCaseMap.get(view.getId());
				
				buffer.append(c);
				if(CodeMapTables.fixedDone){
					inputField.setText(buffer);
				}else{
					inputField.setText((inputField.getText() + "\u25cf"));
				}
			}
		}
		// Returning true consumes every event, so the button's own touch and click handling does
		// not run.
		return true;
	}
}

package com.zaldeza.isofoobusiness.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small red round badge with a white count, placed in the layout over the view it marks.
 * A count of 0 or less hides it; until a count is set it is hidden.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.OVAL);
		bg.setColor(Color.RED);
		setBackground(bg);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		// Text set from XML keeps it visible; with none it starts hidden.
		if (getText().length() == 0) {
			setVisibility(GONE);
		}
	}

	public void setBadgeCount(int count) {
		if (count > 0) {
			// Every count above 99 shows as "99+"; 0 and negatives clear the text and hide the
			// badge.
			setText(count > 99 ? "99+" : String.valueOf(count));
			setVisibility(VISIBLE);
		} else {
			setText("");
			setVisibility(GONE);
		}
	}
}

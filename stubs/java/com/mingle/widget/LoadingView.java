// Stand-in for an outside loading-animation widget (com.mingle.widget), which is not available:
// a plain view that shows the word "Loading...".
package com.mingle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class LoadingView extends TextView {

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Loading...");
		setGravity(Gravity.CENTER);
	}
}

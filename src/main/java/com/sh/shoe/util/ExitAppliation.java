/*
 * Keeps one lazily created, process-wide list of activities that are added to it and then finished
 * together by exit.
 */
package com.sh.shoe.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Remembers the activities of the order flow so that they can all be closed at once.
 */
public class ExitAppliation {

	private static ExitAppliation instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private ExitAppliation() {
	}

	public static synchronized ExitAppliation getInstance() {
		if (instance == null) {
			instance = new ExitAppliation();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// The contains check keeps an activity that is added twice from appearing twice in the
		// list.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * Finishes every listed activity that is not already finishing, then empties the list so the
	 * finished activities are no longer held.
	 */
	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}

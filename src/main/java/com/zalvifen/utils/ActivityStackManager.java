package com.zalvifen.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens that registered themselves, in the order they opened; the last one is the
 * current one. Screens remove themselves when destroyed.
 */
public class ActivityStackManager {

	private static ActivityStackManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityStackManager getInstance() {
		if (instance == null) {
			instance = new ActivityStackManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void add(Activity activity) {
		addActivity(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** The screen registered last and not yet removed, or null. */
	public Activity getCurrentActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	/** Finishes every registered screen and empties the stack. */
	public void finishAllActivities() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public void finishAll() {
		finishAllActivities();
	}

	/** Finishes every registered screen that is not of the given class. */
	public void finishAllExcept(Class<?> keep) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.getClass().equals(keep)) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}
}

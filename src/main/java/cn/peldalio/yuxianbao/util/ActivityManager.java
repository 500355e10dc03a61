/*
 * Lazily created singleton that keeps a stack of the activities pushed by callers, so every one
 * except a given class can be finished at once.
 */
package cn.peldalio.yuxianbao.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

public class ActivityManager {

	private static ActivityManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static ActivityManager getActivityManager() {
		if (instance == null)
			instance = new ActivityManager();
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	/** finishes every activity pushed, except those of the class given */
	public void popAllActivityExceptOne(Class<?> cls) {
		Iterator<Activity> iterator = activityStack.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			// Exact class match, so subclasses of cls are finished too.
			if (!activity.getClass().equals(cls)) {
				activity.finish();
				// Removing through the iterator keeps the loop valid while the stack shrinks;
				// matching activities stay on the stack.
				iterator.remove();
			}
		}
	}
}

/*
 * Tracks the app's activities through lifecycle callbacks: a created activity joins a static list
 * and leaves it when destroyed, and the activity most recently created, started or resumed is kept
 * as a weak reference. The callbacks only run once registered with an Application. getApplication
 * fails until the static application field has been set.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * 管理Activity的活动存活数量   拥有当前前台Activity的弱引用
 */
public final class ActivityTracker {
    /**
     * Holds strong references to each created and not yet destroyed activity, in the order
     * onActivityCreated saw them.
     */
    public static List<Activity> activities = new LinkedList<>();
    /**
     * A weak reference, so the tracked activity can still be garbage collected and get() may
     * return null.
     */
    public static WeakReference<Activity> topActivity;

    @SuppressLint("StaticFieldLeak")
	public static Application application; /** Application的实例 */
	
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            setTopActivity(activity);
        }
        @Override
        public void onActivityResumed(Activity activity) {setTopActivity(activity);}
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
            setTopActivity(activity);//setTopActivity has activity equals check
        }
        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
        @Override
        public void onActivityPaused(Activity activity) {}
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        @Override
        public void onActivityStopped(Activity activity) {}
    };

    public static Application getApplication() {
    	// Throws NullPointerException with this message when application has not been set yet.
    	Objects.requireNonNull(application, "u should init first");
    	return application;
    }

    public static void setTopActivity(final Activity activity) {
        // The reference is replaced when none exists yet or it points elsewhere, including when it
        // was cleared, since equals(null) is false. activity itself must not be null.
        if (topActivity == null || (!activity.equals(topActivity.get())))
            topActivity = new WeakReference<>(activity);
    }
}

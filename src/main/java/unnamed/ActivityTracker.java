package unnamed;

import android.app.Activity;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows the ad placeholder (view adView, in the layouts named ..._with_ad) on unlicensed screens
 * and hides it on licensed ones. No ad network is contacted.
 */
public final class ActivityTracker {
	private static final Set<Activity> unlicensed = new HashSet<Activity>();

	public static void onLicensed(Activity activity) {
		unlicensed.remove(activity);
		setAdVisibility(activity, View.GONE);
	}

	public static void onUnlicensed(Activity activity) {
		unlicensed.add(activity);
		setAdVisibility(activity, View.VISIBLE);
	}

	public static void unregister(Activity activity) {
		unlicensed.remove(activity);
	}

	private static void setAdVisibility(Activity activity, int visibility) {
		View ad = activity.findViewById(ViewIds.adView);
		if (ad != null) {
			ad.setVisibility(visibility);
		}
	}
}

/*
 * Static helpers for the add-on's screens: package and network checks, opening links, one stored
 * flag, and fixed dialog and text styles. None keep state of their own. The news flag lives in the
 * default shared preferences, so shouldShowNews and setFlag read and write the same entry. openUrl
 * parses its string and hands it to openUri, which falls back to showToast when nothing can open
 * the link.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

/**
 * Small helpers shared by the add-on's screens.
 */
public final class AppUtils {
	/**
	 * Same key as the show_news box of the settings screen, so both read one stored flag.
	 */
	private static final String SHOW_NEWS = "show_news";

	/**
	 * The package info itself is unused. The lookup only serves as a probe: a missing package
	 * throws NameNotFoundException, and that is the only path that yields false.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isProInstalled(Context context) {
		// Same probe as isAppInstalled, with the pro package name fixed in the call.
		return isAppInstalled(context, "org.fennevel.taskbomb.pro");
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so the null test must come
		// first. A network that is present but still connecting also gives false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The app's version name, which the about page shows.
	 */
	public static String getAnchor(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown own package gives an empty string instead of an exception, so the about
			// page can show it as is.
			return "";
		}
	}

	public static void openUrl(Context context, String url) {
		openUri(context, Uri.parse(url));
	}

	public static void openUri(Context context, Uri uri) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			showToast(context, context.getString(StringIds.browser_not_found), Toast.LENGTH_LONG);
		}
	}

	public static boolean shouldShowNews(Context context) {
		// A flag that was never stored reads as true, so news shows until the user turns it off.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_NEWS, true);
	}

	public static void setFlag(Context context, boolean showNews) {
		// commit writes synchronously on the calling thread.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(SHOW_NEWS, showNews).commit();
	}

	public static void showToast(Context context, String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	public static String formatDate(Context context, Date date) {
		return DateFormat.getDateFormat(context).format(date);
	}

	public static int compareIgnoreCase(String lhs, String rhs) {
		// Negative, zero or positive as lhs sorts before, equal to or after rhs, ignoring case.
		// For example, "abc" against "ABD" is negative.
		return lhs.compareToIgnoreCase(rhs);
	}

	public static void applyDialogStyle(Context context, AlertDialog dialog) {
		// Every dialog passed in gets the system alert icon.
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
	}

	public static void applyTextStyle(TextView text) {
		text.setTextAppearance(text.getContext(), android.R.style.TextAppearance_Medium);
	}

	/**
	 * Ties the dialog to the activity that shows it.
	 */
	public static void registerDialog(Activity activity, AlertDialog dialog) {
		dialog.setOwnerActivity(activity);
	}
}

package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public abstract class IconLoader {

	/**
	 * Loads the icon for a desktop item.
	 * 
	 * @param context Needed to load package info
	 * @param itemType "Shortcut" for shortcuts, anything else for activities
	 * @param intentUri Only used for shortcuts
	 * @param componentName Only used for activities
	 * @return Icon for this item, or null if one could not be found
	 */
	public static Drawable loadIcon2(Context context, String itemType, String intentUri, String componentName) {
		Drawable icon = null;
		// itemType must not be null, because equals is called on it.
		if (itemType.equals("Shortcut")) {
			Intent intent = IntentFactory.parseIntentUri(context, intentUri);
			if (intent != null) {
				ComponentName componentName2 = intent.getComponent();
				// If the shortcut intent names no explicit component, the name becomes null and no
				// icon is loaded. A null, empty or unparsable intentUri also leaves the icon null.
				componentName = componentName2 != null ? componentName2.flattenToShortString() : null;
				icon = loadActivityIcon(context, componentName);
			}
		} else {
			icon = loadActivityIcon(context, componentName);
		}

		return icon;
	}
	
	private static Drawable loadActivityIcon(Context context, String componentName) {
		PackageManager pm =	context.getPackageManager();
		if (componentName != null) {
			try {
				// A name with no '/' unflattens to null, which gives a null icon.
				ComponentName component = ComponentName.unflattenFromString(componentName);
				if (component != null) {
					ActivityInfo activityInfo = pm.getActivityInfo(component, 0);
					Drawable icon = activityInfo.loadIcon(pm);
					return icon;
				}
			} catch (android.content.pm.PackageManager.NameNotFoundException e) {
				// ignore
			}
		}
		return null;
	}
	
}

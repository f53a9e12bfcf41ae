package unnamed;

import android.app.Activity;
import android.content.Context;

import org.fennevel.common.act.AddonSettings;
import org.fennevel.streamchecker.FindFallbackListToEdit;
import org.fennevel.streamchecker.R;

/**
 * Stream Checker's screens, as the add-on shell and its dashboard know them.
 */
public class StreamRepositoryImpl implements ActivityClasses, AddonLoader {

	@Override
	public Class<? extends Activity> getListActivityClass() {
		return FindFallbackListToEdit.class;
	}

	@Override
	public Class<? extends Activity> getSettingsActivityClass() {
		return AddonSettings.class;
	}

	/**
	 * The add-on's store page, which the about page's globe opens.
	 */
	@Override
	public String getTitleString() {
		return "market://details?id=org.fennevel.streamchecker";
	}

	@Override
	public AddonEntry[] loadAddons(Context context) {
		return new AddonEntry[] {
			new AddonEntry(context.getResources().getDrawable(R.drawable.stream_checker),
					context.getString(R.string.fallback_lists), getListActivityClass()),
			new AddonEntry(context.getResources().getDrawable(android.R.drawable.ic_menu_preferences),
					context.getString(R.string.Settings), getSettingsActivityClass())
		};
	}
}

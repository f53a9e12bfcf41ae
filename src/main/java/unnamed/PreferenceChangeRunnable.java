/*
 * Runnable that applies a settings change when run. If the changed preference is the settings
 * screen's show-news preference, its new Boolean value is written with AppUtils.setFlag.
 */
package unnamed;

import android.preference.Preference;

import org.fennevel.common.act.AddonSettings;

public class PreferenceChangeRunnable implements Runnable {

	final AddonSettings settings;
	final Preference preference;
	final Object value;
	
	public PreferenceChangeRunnable(AddonSettings settings, Preference preference, Object value) {
		this.settings = settings;
		this.preference = preference;
		this.value = value;
	}
	
	@Override
	public void run() {
		if (preference == AddonSettings.getShowNewsPreference(settings)) {
			// For this preference, value must be a Boolean, or the cast throws ClassCastException.
			AppUtils.setFlag(settings, ((Boolean)value).booleanValue());
		}
	}
	
}

package unnamed;

import android.app.Activity;

/** 
 * Interface to get global addon configuration settings.
 */
public interface ActivityClasses {
	/**
	 * Each addon supplies its own list activity, settings activity and title.
	 */
	Class<? extends Activity> getListActivityClass();
	Class<? extends Activity> getSettingsActivityClass();
	String getTitleString();
}

package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.google.inject.Inject;

import org.fennevel.common.act.About;
import org.fennevel.common.act.AddonDashboard;

/**
 * Moves between the add-on's screens: home, about, settings, and hands the host's task id on.
 */
public class NavigationHelper {
	@Inject
	private ActivityClasses addonInfo;

	public void onHomeClick(Activity activity) {
		// Clears the screens above the dashboard, so Back from it leaves the add-on.
		Intent intent = new Intent(activity, AddonDashboard.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	public void onAboutClick(Activity activity) {
		activity.startActivity(new Intent(activity, About.class));
	}

	public boolean handleMenuItem(Activity activity, MenuItem item) {
		if (item.getItemId() == ViewIds.settings) {
			activity.startActivity(new Intent(activity, addonInfo.getSettingsActivityClass()));
			return true;
		}
		if (item.getItemId() == ViewIds.about) {
			onAboutClick(activity);
			return true;
		}
		return false;
	}

	/**
	 * Hands the task id that TaskBomb gave the calling screen on to the next one, so the task
	 * picker can leave that task out.
	 */
	public void prepareIntent(Activity activity, Intent intent) {
		if (activity.getIntent().hasExtra("taskDefinitionId")) {
			intent.putExtra("taskDefinitionId", activity.getIntent().getLongExtra("taskDefinitionId", 0));
		}
	}
}

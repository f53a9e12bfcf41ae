package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One dashboard entry: an icon and a name that open a screen.
 */
public class AddonEntry {
	public final Drawable icon;
	public final String name;
	private final Class<? extends Activity> target;

	public AddonEntry(Drawable icon, String name, Class<? extends Activity> target) {
		this.icon = icon;
		this.name = name;
		this.target = target;
	}

	public void launch(Activity activity) {
		activity.startActivity(new Intent(activity, target));
	}
}

package unnamed;

import android.content.Context;

/**
 * Lists the entries that the dashboard shows.
 */
public interface AddonLoader {
	AddonEntry[] loadAddons(Context context);
}

/*
 * Keeps at most one wake lock for the whole process in a static field. Acquiring while a lock is
 * stored does nothing, even when a different type is passed. Releasing drops the lock, so the next
 * acquire creates a new one.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockManager {
	private static PowerManager.WakeLock wakeLock;

	public static void acquireWakeLock(Context context, int type) {
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		if (wakeLock == null) {
			wakeLock = pm.newWakeLock(type, context.getString(StringIds.app_name));
			wakeLock.acquire();
		}
	}

	public static void releaseWakeLock() {
		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			wakeLock = null;
		}
	}
}

package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Binds and unbinds services through a context.
 */
public interface ServiceBinder {
	/**
	 * These signatures match ContextWrapper's, so an Activity or Service already implements them.
	 */
	Context getBaseContext();
	boolean bindService(Intent service, ServiceConnection conn, int flags);
	void unbindService(ServiceConnection conn);
}

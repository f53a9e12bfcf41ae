package unnamed;

import android.app.Notification;
import android.content.Context;

/**
 * The framework's notification builder under the name the runner service uses.
 */
public class NotificationBuilder extends Notification.Builder {
	public NotificationBuilder(Context context) {
		super(context);
	}
}

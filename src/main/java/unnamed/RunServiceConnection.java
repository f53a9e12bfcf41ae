/*
 * Connection to the runner service that starts a run as soon as it is bound. It keeps a Messenger
 * for the service on the activity, then sends message 9822 carrying the list id, the optional
 * run_id and the activity's messenger for replies. The activity is marked bound only after that
 * send succeeds.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.fennevel.streamchecker.RunFallbackList;

/**
 * Binds to the RunnerService and kicks off the run
 *
 */
public class RunServiceConnection implements ServiceConnection {
	final RunFallbackList activity;
	
	/**
	 * Constructs a new instance
	 * @param activity the parent Activity
	 */
	public RunServiceConnection(RunFallbackList activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName component, IBinder binder) {
		RunFallbackList.setServiceMessenger(activity, new Messenger(binder));
		try {
			// 9822 is the code RunnerHandler treats as a run request.
			Message msg = Message.obtain(null, 9822);
			msg.replyTo = activity.messenger;
			msg.getData().putLong("id", activity.getFallbackListId());
			// run_id is added only when the launching intent carries one.
			if (activity.getIntent().hasExtra("run_id")) {
				msg.getData().putLong("run_id", activity.getIntent().getExtras().getLong("run_id"));
			}
			RunFallbackList.getServiceMessenger(activity).send(msg);
			RunFallbackList.setBound(activity, true);
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName component) {
		// Drops the service messenger once the service goes away.
		RunFallbackList.setServiceMessenger(activity, (Messenger)null);
	}
}

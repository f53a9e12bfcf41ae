/*
 * Dispatches messages from the runner service by code: 9854 appends the status_msg text to the
 * activity's log, 333 or 7864 unbinds and closes the activity, and any other code goes to Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import org.fennevel.streamchecker.RunFallbackList;

/**
 * Handles messages received from the RunnerService and updates the
 * UI.
 *
 */
public class RunStatusHandler extends Handler {
	final RunFallbackList activity;

	public RunStatusHandler(RunFallbackList activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 9854:
			RunFallbackList.appendLog(activity, msg.getData().getString("status_msg"));
			break;
		case 333:
		case 7864:
			activity.unbindRunnerService();
			activity.finish();
			break;
		default:
			super.handleMessage(msg);
		}
	}
}

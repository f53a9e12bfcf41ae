/*
 * Connection to the license service that, once bound, keeps the service messenger on the client
 * and sends request code 1 with the client's callback messenger and an internet flag taken from
 * AppUtils.isOnline.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class RunnerServiceLink implements ServiceConnection {
	final LicenseServiceClient runner;
	
	RunnerServiceLink(LicenseServiceClient runner) {
		this.runner = runner;
	}
	
	@Override
	public void onServiceConnected(ComponentName component, IBinder binder) {
		runner.replyMessenger = new Messenger(binder);
		try {
			Message msg = Message.obtain(null, 1);
			msg.replyTo = runner.callbackMessenger;
			boolean online = AppUtils.isOnline(runner.context.getBaseContext());
			msg.getData().putBoolean("internet", online);
			runner.replyMessenger.send(msg);
			// bound is set only after the send succeeds.
			runner.bound = true;
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName component) {
		runner.replyMessenger = null;
	}
}

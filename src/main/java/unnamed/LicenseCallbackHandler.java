package unnamed;

import android.app.Service;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import roboguice.RoboGuice;

/**
 * Handler of the licence service: answers each check request (what 1) with the licence checker's
 * reply code, sent to the request's replyTo.
 */
public class LicenseCallbackHandler extends Handler {
	final Service service;

	public LicenseCallbackHandler(Service service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			super.handleMessage(msg);
			return;
		}
		LicenseChecker checker = RoboGuice.getBaseApplicationInjector(service.getApplication())
				.getInstance(LicenseChecker.class);
		int code = checker.checkAccess(msg.getData().getBoolean("internet"));
		try {
			msg.replyTo.send(Message.obtain(null, code));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}

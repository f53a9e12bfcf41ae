package com.android.vending.licenzing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import unnamed.LicenseCallbackHandler;

/**
 * Bound service that lets clients send messages to the licensing handler.
 */
public class LicenseCheckService extends Service {
	// Target we publish for clients to send messages to the handler.
	final Messenger messenger = new Messenger(new LicenseCallbackHandler(this));

	/**
	 * When binding to the service, we return an interface to our messenger
	 * for sending messages to the service.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Every bind returns the binder of this one Messenger, so all clients post to the same
		// handler, which was created with this service.
		return messenger.getBinder();
	}
}

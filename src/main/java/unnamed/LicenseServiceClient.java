/*
 * Starts a license check by binding to a service in the package named by the subclass's
 * getAppPackage, and keeps the callback and binder context for the connection and reply handlers.
 * checkLicense must run first, because it sets the context that binding and unbinding use.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Messenger;

public abstract class LicenseServiceClient
{
	boolean bound = false;
	RunnerCallback callback;
	ServiceBinder context;

	Messenger replyMessenger = null;
	final Messenger callbackMessenger = new Messenger(new RunnerMessageHandler(this));

	ServiceConnection serviceConnection = new RunnerServiceLink(this);
	
	public void checkLicense(ServiceBinder context, RunnerCallback callback)
	{
		this.callback = callback;
		this.context = context;

		bindLicenseService();
	}

	void bindLicenseService()
	{
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(getAppPackage(), "com.android.vending.licenzing.LicenseCheckService"));
		context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public void unbindLicenseService()
	{
		if (bound)
		{
			// Cleared before unbinding, so a repeated call does nothing even if unbindService
			// throws.
			bound = false;

			try
			{
				context.unbindService(serviceConnection);
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
		}
	}

	protected abstract String getAppPackage();
}

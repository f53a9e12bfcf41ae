/*
 * Forwards the outcomes of a license check for one activity to ActivityTracker.
 */
package unnamed;

import android.app.Activity;

public class ActivityLicenseCallback implements RunnerCallback
{
	private Activity activity;
	/**
	 * Set by onAllowed, so that a later error or service timeout skips a second onLicensed report.
	 */
	private boolean licensed;

	public ActivityLicenseCallback(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAllowed()
	{
		ActivityTracker.onLicensed(activity);
		licensed = true;
	}

	@Override
	public void onDenied()
	{
		ActivityTracker.onUnlicensed(activity);
	}

	@Override
	public void onError()
	{
		if (!licensed)
			ActivityTracker.onLicensed(activity);
	}

	@Override
	public void onRetry()
	{
	}

	@Override
	public void onServiceTimeout()
	{
		onError();
	}
}

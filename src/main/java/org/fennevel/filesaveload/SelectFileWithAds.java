/*
 * Extends SelectFile with its own layout and a ProRunner. onCreate runs the base setup, then calls
 * checkLicense with an ActivityLicenseCallback for this activity. onDestroy unbinds the license
 * service and unregisters from ActivityTracker before the base teardown.
 */
package org.fennevel.filesaveload;

import android.os.Bundle;

import unnamed.ActivityTracker;
import unnamed.ServiceBinder;
import unnamed.LayoutRes;
import unnamed.ActivityLicenseCallback;
import unnamed.ProRunner;

public class SelectFileWithAds extends SelectFile implements ServiceBinder {

	private ProRunner proRunner;

	protected ActivityLicenseCallback createLicenseCallback() {
		return new ActivityLicenseCallback(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		proRunner = new ProRunner();
		proRunner.checkLicense(this, createLicenseCallback());
	}

	@Override
	protected void onDestroy() {
		proRunner.unbindLicenseService();
		ActivityTracker.unregister(this);
		super.onDestroy();
	}

	@Override
	protected void setupViews() {
		setContentView(LayoutRes.select_file_with_ad);
	}
}

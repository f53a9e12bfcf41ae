/*
 * License client for the pro package; it runs the inherited license check only when the pro app is
 * installed and otherwise denies at once.
 */
package unnamed;

public class ProRunner extends LicenseServiceClient {

	@Override
	protected String getAppPackage() {
		return "org.fennevel.taskbomb.pro";
	}

	@Override
	public void checkLicense(ServiceBinder binder, RunnerCallback callback) {
		if (AppUtils.isProInstalled(binder.getBaseContext())) {
			super.checkLicense(binder, callback);
		} else {
			callback.onDenied();
		}
	}
}

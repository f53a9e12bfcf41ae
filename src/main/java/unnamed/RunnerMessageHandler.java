/*
 * Maps license-service reply codes to the client's callback: 0 allowed, 1 denied, 3 retry, 1285
 * error and 1286 timeout.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class RunnerMessageHandler extends Handler {
	final LicenseServiceClient runner;
	
	RunnerMessageHandler(LicenseServiceClient runner) {
		this.runner = runner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			runner.callback.onAllowed();
			break;
		case 1:
			runner.callback.onDenied();
			break;
		case 3:
			runner.callback.onRetry();
			break;
        case 1285:
            runner.callback.onError();
            break;
        case 1286:
            runner.callback.onServiceTimeout();
            break;
		default:
			super.handleMessage(msg);
		}
		
		// Unbinds after every message, unknown codes included, so each bind serves a single reply.
		runner.unbindLicenseService();
	}
}

/*
 * Sends each licence reply code to a fresh ProRunner and checks which callback it reaches and that
 * the runner unbinds. recorder appends one name per callback, so answers keeps the order in which
 * the replies arrived.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenceRepliesTest {
	private final List<String> answers = new ArrayList<String>();

	private final RunnerCallback recorder = new RunnerCallback() {
		public void onAllowed() { answers.add("allowed"); }
		public void onDenied() { answers.add("denied"); }
		public void onRetry() { answers.add("retry"); }
		public void onError() { answers.add("error"); }
		public void onServiceTimeout() { answers.add("timeout"); }
	};

	@Test
	public void eachReplyCodeReachesItsCallbackAndUnbinds() throws Exception {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Routes binding through the activity, so the shadow application records the bound and
		// unbound connections.
		ServiceBinder binder = new ServiceBinder() {
			public Context getBaseContext() { return activity.getBaseContext(); }
			public boolean bindService(Intent service, ServiceConnection conn, int flags) { return activity.bindService(service, conn, flags); }
			public void unbindService(ServiceConnection conn) { activity.unbindService(conn); }
		};
		PackageInfo pro = new PackageInfo();
		pro.packageName = "org.fennevel.taskbomb.pro";
		shadowOf(activity.getPackageManager()).installPackage(pro);
		Intent bind = new Intent().setComponent(new ComponentName(pro.packageName, "com.android.vending.licenzing.LicenseCheckService"));
		// A bare Binder under the pro component is enough for the bind to connect, because the
		// test sends the replies itself through callbackMessenger.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), new Binder());

		// The codes are sent in the same order as the expected names below, so the final
		// comparison pairs them by position.
		int[] codes = { 0, 1, 3, 1285, 1286 };
		for (int code : codes) {
			ProRunner runner = new ProRunner();
			runner.checkLicense(binder, recorder);
			// The first idle lets the connection arrive before the reply is sent. The second lets
			// the reply be handled, after which the runner must no longer be bound.
			shadowOf(Looper.getMainLooper()).idle();
			runner.callbackMessenger.send(Message.obtain(null, code));
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(runner.bound);
		}
		assertEquals(5, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
		List<String> expected = new ArrayList<String>();
		for (String answer : new String[] { "allowed", "denied", "retry", "error", "timeout" }) {
			expected.add(answer);
		}
		assertEquals(expected, answers);
	}
}

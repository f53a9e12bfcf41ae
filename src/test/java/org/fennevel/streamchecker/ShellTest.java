/*
 * Checks the add-on's shell screens: the dashboard grid, the settings news flag, the about page
 * and its web client, the options menus, and the licence check when the pro package is present.
 * next reads the activity a screen last started and asserts its class, and most tests use it to
 * follow navigation. Only the dashboard test's second half and the licence test install packages;
 * the other screens are built without the host.
 */
package org.fennevel.streamchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.vending.licenzing.LicenseCheckService;

import org.fennevel.common.act.About;
import org.fennevel.common.act.AddonDashboard;
import org.fennevel.common.act.AddonSettings;
import org.fennevel.common.view.CommonWebView;
import org.fennevel.filesaveload.SelectFileWithAds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import unnamed.AppUtils;
import unnamed.HelpWebViewClient;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
	/**
	 * Only the class name is compared. If a screen started nothing, getNextStartedActivity returns
	 * null and the call fails.
	 */
	private static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void dashboardShowsAndOpensTheAddonsEntries() {
		AddonDashboard dashboard = Robolectric.buildActivity(AddonDashboard.class).setup().get();
		GridView grid = (GridView) dashboard.findViewById(ViewIds.grid);
		// Two entries: position 0 opens the fallback lists and position 1 opens the settings. The
		// first cell's top compound drawable, at index 1, must be set.
		assertEquals(2, grid.getCount());
		TextView first = (TextView) grid.getAdapter().getView(0, null, grid);
		assertEquals(dashboard.getString(R.string.fallback_lists), first.getText().toString());
		assertTrue(first.getCompoundDrawables()[1] != null);
		grid.performItemClick(null, 0, 0);
		next(dashboard, FindFallbackListToEdit.class);
		grid.performItemClick(null, 1, 1);
		next(dashboard, AddonSettings.class);
		dashboard.onAboutClick(null);
		next(dashboard, About.class);

		// The host is installed only now, so the dashboard above was built without it. Going home
		// from the list screen must clear the activities above the dashboard.
		Host.installTaskBomb();
		FindFallbackListToEdit lists = Robolectric.buildActivity(FindFallbackListToEdit.class).setup().get();
		lists.onHomeClick(null);
		Intent home = next(lists, AddonDashboard.class);
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void settingsShowAndStoreTheNewsFlag() {
		// The flag starts false, so the checkbox starts unchecked. One click followed by an idle
		// of the main looper must store true.
		AppUtils.setFlag(RuntimeEnvironment.getApplication(), false);
		AddonSettings settings = Robolectric.buildActivity(AddonSettings.class).setup().get();
		CheckBoxPreference news = (CheckBoxPreference) settings.findPreference("show_news");
		assertFalse(news.isChecked());
		news.performClick(settings.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppUtils.shouldShowNews(settings));
	}

	@Test
	public void aboutLoadsTheBundledPageAndOpensLinksOutside() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		CommonWebView page = (CommonWebView) about.findViewById(ViewIds.web_view);
		// The asset is loaded with the version as its anchor, and the globe opens the app's
		// details page by package id.
		assertEquals("file:///android_asset/about.html#1.0", shadowOf(page).getLastLoadedUrl());
		about.onGlobeClick(null);
		assertEquals(Uri.parse("market://details?id=org.fennevel.streamchecker"), shadowOf(about).getNextStartedActivity().getData());

		HelpWebViewClient client = (HelpWebViewClient) shadowOf(page).getWebViewClient();
		// Web and mailto links are handed to other apps as started activities and reported as
		// handled. An asset URL stays in the view and starts nothing.
		assertTrue(client.shouldOverrideUrlLoading(page, "http://example.org/help"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
		assertTrue(client.shouldOverrideUrlLoading(page, "mailto:someone@example.org"));
		assertEquals("mailto", shadowOf(about).getNextStartedActivity().getData().getScheme());
		assertFalse(client.shouldOverrideUrlLoading(page, "file:///android_asset/about.html"));
		assertNull(shadowOf(about).getNextStartedActivity());
	}

	@Test
	public void webClientRetriesAnAssetWithoutItsAnchor() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		CommonWebView page = (CommonWebView) about.findViewById(ViewIds.web_view);
		HelpWebViewClient client = (HelpWebViewClient) shadowOf(page).getWebViewClient();
		// A load error on the anchored asset reloads it without the anchor. When that page
		// finishes, the client fills in the version through JavaScript.
		client.onReceivedError(page, -1, "not found", "file:///android_asset/about.html#1.0");
		assertEquals("file:///android_asset/about.html", shadowOf(page).getLastLoadedUrl());
		client.onPageFinished(page, "file:///android_asset/about.html");
		assertEquals("javascript:fillVersion(\"1.0\")", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void eachMenuOpensSettingsAndAboutButNotItsOwnScreen() {
		Activity[] screens = { Robolectric.buildActivity(AddonDashboard.class).setup().get(),
				Robolectric.buildActivity(AddonSettings.class).setup().get(),
				Robolectric.buildActivity(About.class).setup().get() };
		for (Activity screen : screens) {
			Menu menu = new RoboMenu(screen);
			screen.onCreateOptionsMenu(menu);
			// Each menu lacks only the item for its own screen: settings is missing on the
			// settings screen alone, and about on the about screen alone. Any item that is present
			// must be handled and must start its screen.
			assertEquals(screen instanceof AddonSettings, menu.findItem(ViewIds.settings) == null);
			assertEquals(screen instanceof About, menu.findItem(ViewIds.about) == null);
			if (menu.findItem(ViewIds.settings) != null) {
				assertTrue(screen.onOptionsItemSelected(menu.findItem(ViewIds.settings)));
				next(screen, AddonSettings.class);
			}
			if (menu.findItem(ViewIds.about) != null) {
				assertTrue(screen.onOptionsItemSelected(menu.findItem(ViewIds.about)));
				next(screen, About.class);
			}
		}
	}

	@Test
	public void withTheProPackageTheLicenceServiceIsAskedAndRefuses() {
		PackageInfo pro = new PackageInfo();
		pro.packageName = "org.fennevel.taskbomb.pro";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pro);
		// The licence service is registered under the pro package's component, so the ad screen's
		// bind reaches it. After idling, the ad view is visible and exactly one connection has
		// been unbound.
		Intent bind = new Intent().setComponent(new ComponentName(pro.packageName, LicenseCheckService.class.getName()));
		LicenseCheckService service = Robolectric.buildService(LicenseCheckService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				bind, bind.getComponent(), service.onBind(bind));

		SelectFileWithAds screen = Robolectric.buildActivity(SelectFileWithAds.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, screen.findViewById(ViewIds.adView).getVisibility());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}
}

/*
 * Checks the launcher message's OK button and its never-show-again box. assertOpensTheLists
 * asserts that the next started screen is the fallback list finder.
 */
package org.fennevel.streamchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import org.fennevel.common.act.AddonStartingMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppUtils;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private static void assertOpensTheLists(Activity start) {
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(FindFallbackListToEdit.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void launcherOkOpensTheFallbackLists() {
		AddonStartingMessage start = Robolectric.buildActivity(AddonStartingMessage.class).setup().get();
		((Button) start.findViewById(ViewIds.ok_button)).performClick();
		assertOpensTheLists(start);
		assertTrue(AppUtils.shouldShowNews(start));
	}

	@Test
	public void neverShowAgainTurnsTheMessageOff() {
		AddonStartingMessage start = Robolectric.buildActivity(AddonStartingMessage.class).setup().get();
		((CheckBox) start.findViewById(ViewIds.check_box)).setChecked(true);
		((Button) start.findViewById(ViewIds.ok_button)).performClick();
		assertOpensTheLists(start);
		assertFalse(AppUtils.shouldShowNews(start));

		// With the flag off, a second launch finishes at once and still opens the lists.
		AddonStartingMessage again = Robolectric.buildActivity(AddonStartingMessage.class).setup().get();
		assertTrue(again.isFinishing());
		assertOpensTheLists(again);
	}
}

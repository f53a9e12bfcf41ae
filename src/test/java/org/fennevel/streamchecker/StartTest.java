package org.fennevel.streamchecker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.fennevel.common.act.AddonStartingMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherOkOpensTheFallbackLists() {
		AddonStartingMessage start = Robolectric.buildActivity(AddonStartingMessage.class).setup().get();
		((Button) start.findViewById(ViewIds.ok_button)).performClick();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(FindFallbackListToEdit.class.getName(), next.getComponent().getClassName());
	}
}

/*
 * Renders the launcher screen with the host set up and prints what it shows. start repeats
 * Host.installTaskBomb's steps inline and builds the starting message activity. It then prints the
 * shown texts from the decor view down and draws the whole view into a bitmap saved as PNG.
 */
package org.fennevel.streamchecker;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.fennevel.common.act.AddonStartingMessage;
import org.fennevel.taskbomb.TasksProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: plays the host's part (TaskBomb installed, its tasks provider
 * registered), launches the launcher activity as Android does, prints the texts on screen and
 * writes a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	@Test
	public void start() throws Exception {
		PackageInfo taskBomb = new PackageInfo();
		taskBomb.packageName = "org.fennevel.taskbomb";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taskBomb);
		Robolectric.setupContentProvider(TasksProvider.class, TasksProvider.AUTHORITY);

		AddonStartingMessage start = Robolectric.buildActivity(AddonStartingMessage.class).setup().get();
		View root = start.getWindow().getDecorView();
		printTexts(root);
		// Native graphics mode makes the draw produce real pixels. The target directory must
		// exist, or the stream can't be opened. PNG ignores the quality argument.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	private static void printTexts(View view) {
		// Walks the tree depth-first in child order and prints only the TextViews that are shown.
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

package unnamed;

import android.view.GestureDetector;

import org.fennevel.streamchecker.TouchInterceptor;

/**
 * Gesture listener of a TouchInterceptor that has a remove listener.
 */
public class DragGestureListener extends GestureDetector.SimpleOnGestureListener {
	final TouchInterceptor list;

	public DragGestureListener(TouchInterceptor list) {
		this.list = list;
	}
}

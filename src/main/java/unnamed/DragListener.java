package unnamed;

/**
 * Told while a row of a TouchInterceptor is dragged over a new position.
 */
public interface DragListener {
	void onDrag(int from, int to);
}

package unnamed;

/**
 * Told when a dragged row of a TouchInterceptor is dropped at a new position.
 */
public interface DropListener {
	void onDrop(int from, int to);
}

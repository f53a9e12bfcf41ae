package unnamed;

/**
 * Told when a row of a TouchInterceptor is dragged off the list.
 */
public interface RemoveListener {
	void onRemove(int which);
}

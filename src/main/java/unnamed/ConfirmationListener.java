package unnamed;

/**
 * Used to display a confirmation dialog where the message is initially
 * not known (and must be loaded) and for which the callback may be
 * any type of action.
 */
public interface ConfirmationListener {
	/**
	 * Returns the confirmation message for the given item.
	 * @param index
	 * @param extra
	 */
	String getMessage(int index, long extra);
	/**
	 * Called only from OK. The extra that getMessage receives is this call's extra2.
	 */
	void onConfirm(int index, long extra, long extra2);
}

package unnamed;

/**
 * Used to display a confirmation dialog where the message is known
 * in advance, and for which the callback may be any type of action.
 */
public interface ActionCallback {
	/**
	 * Title and message are read each time showDialog builds a dialog.
	 */
	String getConfirmLabel();
	String getMessage();
	void onConfirm();
}

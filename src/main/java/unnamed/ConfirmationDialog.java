/*
 * Shows an OK/Cancel dialog whose message comes from a ConfirmationListener. OK hands the index
 * and both extras back to that listener, and Cancel only closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

public class ConfirmationDialog {
	private AlertDialog dialog;
	ConfirmationListener listener;
	
	public ConfirmationDialog(ConfirmationListener listener) {
		this.listener = listener;
	}
	
	public void showConfirmation(Context context, int index, long extra, long extra2) {
		// While an earlier dialog from this instance is still showing, a second call is ignored.
		if (!isDialogShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// The message is looked up with extra2 only, while onConfirm later receives both extra
			// and extra2.
			builder.setMessage(listener.getMessage(index, extra2))
			.setPositiveButton(context.getString(android.R.string.ok), new ConfirmClickListener(this, index, extra, extra2))
			.setNegativeButton(context.getString(android.R.string.cancel), new CancelClickListener(this));
			dialog = builder.create();
			dialog.show();
		}
	}
	
	public boolean isDialogShowing() {
		return dialog != null && dialog.isShowing();
	}
	
}

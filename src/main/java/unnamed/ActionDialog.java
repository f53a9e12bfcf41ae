package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * General utility confirmation dialog. Message and callback data are
 * provided by the callback object and are not required to be known in
 * advance.
 */
public class ActionDialog {
	ActionCallback callback;
	AlertDialog dialog;
	
	public ActionDialog(ActionCallback callback) {
		this.callback = callback;
	}
	public void showDialog(Context context) {
		// Ignored while this instance's dialog is showing, so dialogs do not stack.
		if (!isDialogShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(callback.getConfirmLabel());
			builder.setMessage(callback.getMessage())
			.setPositiveButton(context.getString(android.R.string.ok), new PositiveClickListener(this))
			.setNegativeButton(context.getString(android.R.string.cancel), new NegativeClickListener(this))
			.setOnCancelListener(new DismissListener(this));
			// show() both creates and displays the dialog. The style and outside-touch cancel are
			// then applied to the shown dialog.
			dialog = builder.show();
			AppUtils.applyDialogStyle(context, dialog);
			// Touching outside cancels the dialog, which runs DismissListener and clears the
			// reference.
			dialog.setCanceledOnTouchOutside(true);
		}
	}
	public boolean isDialogShowing() {
		return dialog != null && dialog.isShowing();
	}	
}

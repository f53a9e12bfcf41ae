/*
 * When the dialog is cancelled, clears ActionDialog's stored dialog so that showDialog can build a
 * new one.
 */
package unnamed;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnCancelListener {
	final ActionDialog owner;
	DismissListener(ActionDialog owner) {
		this.owner = owner;
	}
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		owner.dialog = null;
	}
}

/*
 * Button handler for ConfirmationDialog's Cancel: a tap cancels the dialog, and the confirmation
 * listener is never called.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ConfirmationDialog owner;
	
	CancelClickListener(ConfirmationDialog owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}

/*
 * Cancel button for ActionDialog. Cancelling also fires the dialog's cancel listener,
 * DismissListener, which clears the stored dialog.
 */
package unnamed;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
	final ActionDialog owner;
	
	NegativeClickListener(ActionDialog owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}

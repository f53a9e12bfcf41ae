/*
 * OK button for ActionDialog. It runs the callback's onConfirm, and this path does not clear the
 * stored dialog reference.
 */
package unnamed;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
	final ActionDialog owner;
	
	PositiveClickListener(ActionDialog owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		owner.callback.onConfirm();
	}
}

/*
 * Button handler for ConfirmationDialog's OK. It holds the item index and the two long values
 * given to showConfirmation, and passes them unchanged to the owner's listener.onConfirm.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ConfirmationDialog owner;
	final int index;
	final long extra;
	final long extra2;
	
	ConfirmClickListener(ConfirmationDialog owner, int index, long extra, long extra2) {
		this.owner = owner;
		this.index = index;
		this.extra = extra;
		this.extra2 = extra2;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		owner.listener.onConfirm(index, extra, extra2);
	}
}

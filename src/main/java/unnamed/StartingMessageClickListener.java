/*
 * Click handler for the starting-message screen. A checked box clears the message's flag through
 * AppUtils.setFlag, and the next activity is launched whether or not the box is checked.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import org.fennevel.common.act.AddonStartingMessage;

public class StartingMessageClickListener implements View.OnClickListener {

	final AddonStartingMessage message;
	final CheckBox checkBox;

	public StartingMessageClickListener(AddonStartingMessage message, CheckBox checkBox) {
		this.message = message;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View view) {

		if (checkBox.isChecked()) {
			AppUtils.setFlag(message, false);
		}

		message.launchNextActivity();
	}

}

package org.fennevel.common.act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.inject.Inject;

import roboguice.activity.RoboActivity;

import unnamed.ActivityClasses;
import unnamed.AppUtils;
import unnamed.LayoutIds;
import unnamed.StartingMessageClickListener;
import unnamed.ViewIds;

/**
 * Shows a startup message.
 * Contains a checkbox to turn off the message.
 * 
 */
public class AddonStartingMessage extends RoboActivity {
	@Inject
	ActivityClasses addonInfo;
	
    public void launchNextActivity() {
    	startActivity(new Intent(this, addonInfo.getListActivityClass()));
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// With news turned off, the next activity starts at once and this one finishes, so the
		// back key never returns to this message.
		if (!AppUtils.shouldShowNews(this)) {
			// hide this message from the lifecycle if the user opted out
			launchNextActivity();
			finish();
		} else {
			// if the user doesn't want to display it anymore, store this nicely
			setContentView(LayoutIds.starting_message);
			CheckBox cb = (CheckBox) this.findViewById(ViewIds.check_box);
			Button ok = (Button) this.findViewById(ViewIds.ok_button);
			// The listener gets the checkbox so it can read the opt-out choice when OK is clicked.
			ok.setOnClickListener(new StartingMessageClickListener(this, cb));
		}
	}
}

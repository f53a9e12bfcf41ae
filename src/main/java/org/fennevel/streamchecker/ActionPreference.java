/*
 * A ValuePreference that holds a TaskDefinition. Its three constructors pass the standard Android
 * preference constructor arguments straight through to the base class.
 */
package org.fennevel.streamchecker;

import android.content.Context;
import android.util.AttributeSet;

import org.fennevel.common.ValuePreference;

import unnamed.TaskDefinition;

public class ActionPreference extends ValuePreference<TaskDefinition> {

	public ActionPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ActionPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionPreference(Context context) {
		super(context);
	}

}

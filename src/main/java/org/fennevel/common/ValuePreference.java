/*
 * Preference subclass that holds an in-memory value of any type and tells the change listener
 * whenever setValue actually changes it; nothing is written to shared preferences.
 */
package org.fennevel.common;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Preference holding a value which is not persisted.
 * The change listener is called whenever the value changes.
 */
public class ValuePreference<X> extends Preference {
    protected X value;

    /**
     * The listener fires only on a real change: null to non-null, non-null to null, or to a value
     * that is not equals() to the old one. Setting "a" twice notifies once, and null to null
     * notifies never. The listener's return value is ignored, so the new value is kept even if the
     * listener rejects it.
     */
    public void setValue(X value) {
        if(this.value == null) {
            if(value != null) {
                this.value = value;
                callChangeListener(value);
            }
        }
        else if(value == null) {
            this.value = null;
            callChangeListener(value);
        }
        else if(!this.value.equals(value)) {
            this.value = value;
            callChangeListener(value);
        }
    }
    public X getValue() {
        return this.value;
    }

    public ValuePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public ValuePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ValuePreference(Context context) {
        super(context);
    }
}

/*
 * Preference screen for add-on settings. Like the dashboard, it starts a license check in onCreate
 * and unbinds the license service and unregisters from ActivityTracker in onDestroy. The
 * "show_news" checkbox starts from AppUtils.shouldShowNews. Each preference change is posted as a
 * PreferenceChangeRunnable to a static Handler, so the work runs after the change callback
 * returns. Menu, home and about actions go through NavigationHelper.
 */
package org.fennevel.common.act;

import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;

import roboguice.activity.RoboPreferenceActivity;
import roboguice.inject.InjectPreference;

import unnamed.ActivityLicenseCallback;
import unnamed.ActivityTracker;
import unnamed.AppUtils;
import unnamed.LayoutIds;
import unnamed.MenuIds;
import unnamed.NavigationHelper;
import unnamed.PreferenceChangeRunnable;
import unnamed.ProRunner;
import unnamed.ServiceBinder;
import unnamed.ViewIds;
import unnamed.XmlIds;

public class AddonSettings extends RoboPreferenceActivity implements
        Preference.OnPreferenceChangeListener,
        ServiceBinder {
    /**
     * A single Handler shared by all instances. It is bound to the looper of the thread that loads
     * the class, and every preference change is posted to it.
     */
    private static final Handler handler = new Handler();
    private ProRunner lifecycleHelper;

    @Inject
    private NavigationHelper menuHelper;

    @InjectPreference(value="show_news")
    private CheckBoxPreference showNewsPreference;

    /**
     * Static accessor that lets helper classes such as the posted change runnable reach the
     * injected checkbox.
     */
    public static CheckBoxPreference getShowNewsPreference(AddonSettings settings) { return settings.showNewsPreference; }

    /**
     * Overridable hook that supplies the callback given to the license check.
     */
    protected ActivityLicenseCallback createCallback() {
        return new ActivityLicenseCallback(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout shows the about button but no home button, although onHomeClick is still
        // available as a click handler.
        setContentView(LayoutIds.generic_list_with_about_but_no_home);

        // start the license check
        lifecycleHelper = new ProRunner();
        // ProRunner is created per activity; onDestroy relies on it being set here.
        lifecycleHelper.checkLicense(this, createCallback());

        // show the activity title
        TextView titleText = (TextView) findViewById(ViewIds.title_text);
        titleText.setText(getTitle());

        // Native Preferences
        addPreferencesFromResource(XmlIds.addon_settings);
        // The checkbox state comes from the stored news setting, not from the preference's own
        // persisted value, so both start out in agreement.
        showNewsPreference.setChecked(AppUtils.shouldShowNews(this));
        showNewsPreference.setOnPreferenceChangeListener(this);
    }
    
    @Override
    protected void onDestroy() {
        lifecycleHelper.unbindLicenseService();
        ActivityTracker.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true accepts the new value at once. The handling runs later on the handler's
        // thread, with the activity, the preference and the value captured in the runnable.
        AddonSettings.handler.post(new PreferenceChangeRunnable(this, preference, newValue));
        return true;
    }
		
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuHelper.handleMenuItem(this, item);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this.getApplication());
        // Menu variant without the Settings entry, since this is the settings screen.
        inflater.inflate(MenuIds.addon_menu_no_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    public void onHomeClick(View v) {
        menuHelper.onHomeClick(this);
    }

    public void onAboutClick(View v) {
        menuHelper.onAboutClick(this);
    }

}

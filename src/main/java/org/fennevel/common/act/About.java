/*
 * Activity for the about screen. It loads the bundled about.html asset into a CommonWebView,
 * scrolled to an anchor chosen by AppUtils.getAnchor. The globe button opens the URL text returned
 * by the injected ActivityClasses. Menu and home actions go through the injected NavigationHelper.
 */
package org.fennevel.common.act;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.google.inject.Inject;

import org.fennevel.common.view.CommonWebView;

import roboguice.activity.RoboActivity;

import unnamed.ActivityClasses;
import unnamed.AppUtils;
import unnamed.LayoutIds;
import unnamed.MenuIds;
import unnamed.NavigationHelper;
import unnamed.ViewIds;

/**
 * Shows the about page, with a Globe button to open a web page
 */
public class About extends RoboActivity {
    @Inject
    private ActivityClasses addonInfo;
    @Inject
    private NavigationHelper menuHelper;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.about);
		CommonWebView wv = (CommonWebView) findViewById(ViewIds.web_view);
		// The fragment after "#" picks the section of about.html to show, so one asset can serve
		// several screens.
		wv.loadUrl("file:///android_asset/about.html" + "#" + AppUtils.getAnchor(this));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    return menuHelper.handleMenuItem(this, item);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflater is built on the application context rather than the activity.
        MenuInflater inflater = new MenuInflater(this.getApplication());
        // This menu resource omits the About entry, because this screen is already the about page.
        inflater.inflate(MenuIds.addon_menu_no_about, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void onHomeClick(View target) {
        menuHelper.onHomeClick(this);
    }
    
    public void onGlobeClick(View target) {
        AppUtils.openUrl(this, addonInfo.getTitleString());
    }
}

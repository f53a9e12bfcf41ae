/*
 * Main dashboard activity. onCreate shows the activity title and starts a license check through a
 * new ProRunner, using the callback from createCallback. It then loads the add-on entries and
 * shows them in a grid, and tapping a cell launches that entry. onDestroy unbinds the license
 * service and unregisters the activity from ActivityTracker. Menu, about and home actions are
 * delegated to the injected NavigationHelper.
 */
package org.fennevel.common.act;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.inject.Inject;

import roboguice.activity.RoboActivity;

import unnamed.ActivityLicenseCallback;
import unnamed.ActivityTracker;
import unnamed.AddonEntry;
import unnamed.AddonLoader;
import unnamed.DashboardAdapter;
import unnamed.LayoutIds;
import unnamed.MenuIds;
import unnamed.NavigationHelper;
import unnamed.ProRunner;
import unnamed.ServiceBinder;
import unnamed.ViewIds;

/**
 * Main dashboard showing the add-ons in a grid
 */
public class AddonDashboard extends RoboActivity implements
        AdapterView.OnItemClickListener,
        ServiceBinder {
    private AddonEntry[] addons;
    private ProRunner lifecycleHelper;

    @Inject
    NavigationHelper menuHelper;

    @Inject
    AddonLoader addonLoader;

    /**
     * Hook for the callback that receives the license result; subclasses can override it to supply
     * a different ActivityLicenseCallback.
     */
    protected ActivityLicenseCallback createCallback() {
        return new ActivityLicenseCallback(this);
    }

    /** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dashboard);

        // show the activity title
        TextView titleText = (TextView) findViewById(ViewIds.title_text);
        titleText.setText(getTitle());

        // start the license check
        lifecycleHelper = new ProRunner();
        // The license check starts before the add-ons load. lifecycleHelper must be set here
        // because onDestroy calls it without a null check.
        lifecycleHelper.checkLicense(this, createCallback());

        // get list of add-ons
        addons = addonLoader.loadAddons(this);

        // configure the grid adapter
        DashboardAdapter adapter = new DashboardAdapter(this, this, addons);
        // The entries are fixed once loaded, so the adapter does not need to notify the grid
        // automatically after each change.
        adapter.setNotifyOnChange(false);

        // layout the grid
        GridView grid = (GridView) findViewById(ViewIds.grid);
        // The dashboard layout must contain a grid view; without one, onCreate stops with a
        // resource-not-found error instead of failing later on a null.
        if(grid == null)
            throw new Resources.NotFoundException();
        grid.setOnItemClickListener(this);
        grid.setAdapter(adapter);
    };
    
    @Override
    protected void onDestroy() {
        // This releases the license service binding made by checkLicense in onCreate, before the
        // activity is torn down.
        lifecycleHelper.unbindLicenseService();
        ActivityTracker.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent,
            View view,
            int position,
            long id) {
        // Every grid item is an AddonEntry from the array given to the adapter, and each entry
        // launches itself.
        AddonEntry fe = (AddonEntry) parent.getItemAtPosition(position);
        fe.launch(this);
    }
    
    public void onAboutClick(View v) {
        menuHelper.onAboutClick(this);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuHelper.handleMenuItem(this, item);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this.getApplication());
        inflater.inflate(MenuIds.addon_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}

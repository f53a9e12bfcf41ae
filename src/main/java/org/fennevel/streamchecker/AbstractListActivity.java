/*
 * Base for list screens that share a title bar, a context menu on the list and a ProRunner license
 * check. Both onCreate and onCreateWithLayout set a layout before calling initLayout, which needs
 * that layout's title_text view. initLayout creates the ProRunner that onDestroy unbinds, so
 * adManager is null until it runs. getListAdapter and getTypedAdapter return the same adapter, the
 * latter cast to the subclass's type A.
 */
package org.fennevel.streamchecker;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.inject.Inject;

import roboguice.activity.RoboListActivity;

import unnamed.ActivityTracker;
import unnamed.NavigationHelper;
import unnamed.ServiceBinder;
import unnamed.ActivityLicenseCallback;
import unnamed.ProRunner;

public abstract class AbstractListActivity<A extends ArrayAdapter> extends RoboListActivity implements ServiceBinder {

	@Inject
	private NavigationHelper homeClickHandler;
	
	private ProRunner adManager;

	@SuppressWarnings("unchecked")
	@Override
	public ListAdapter getListAdapter() {
		return getTypedAdapter();
	}

	/**
	 * Protected, so subclasses can override it to supply a different callback to checkLicense.
	 */
	protected ActivityLicenseCallback createAdConfig() {
		return new ActivityLicenseCallback(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_list_with_add);
		initLayout();
	}

	protected void onCreateWithLayout(Bundle savedInstanceState, int layout) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		initLayout();
	}

	@Override
	protected void onDestroy() {
		adManager.unbindLicenseService();
		ActivityTracker.unregister(this);
		super.onDestroy();
	}
	
	protected void initLayout() {
		adManager = new ProRunner();
		adManager.checkLicense(this, createAdConfig());
		((TextView) findViewById(R.id.title_text)).setText(getTitle());
		registerForContextMenu(getListView());
	}

	public void onHomeClick(View v) {
		homeClickHandler.onHomeClick(this);
	}

	@SuppressWarnings("unchecked")
	public A getTypedAdapter() {
		return (A)super.getListAdapter();
	}

}

/*
 * A base list screen for fallback lists, read from FallbackListDao into the typed adapter.
 * Subclasses decide what a tap does by implementing onItemAction. Any activity result clears and
 * reloads the list. Running a list starts RunFallbackList with the list's content URI. Deleting
 * asks for confirmation first, then removes the row from both the adapter and the provider.
 */
package org.fennevel.streamchecker;

import android.content.ContentUris;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.inject.Inject;

import unnamed.ConfirmationDialog;
import unnamed.ConfirmationListener;
import unnamed.FallbackListColumns;
import unnamed.FallbackListDao;
import unnamed.FallbackListInfo;
import unnamed.NavigationHelper;

public abstract class FindFallbackList extends AbstractListActivity<ArrayAdapter<FallbackListInfo>>
		implements ConfirmationListener {

	@Inject protected NavigationHelper menuHelper;
	
	@Inject protected FallbackListDao dataSource;
	
	private ConfirmationDialog confirmDialog;

	protected abstract void onItemAction(int pos, long id);

	@Override
	protected void initLayout() {
		super.initLayout();
		confirmDialog = new ConfirmationDialog(this);
	}
	
	protected void loadItems() {
		// This appends without clearing, so callers other than reloadItems must start with an
		// empty adapter.
		for(FallbackListInfo item : dataSource.getAll())
			getTypedAdapter().add(item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		new MenuInflater(getApplication()).inflate(R.menu.addon_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return menuHelper.handleMenuItem(this, item);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result reloads the list, whatever its request or result code.
		reloadItems();
	}
	
	private void reloadItems()
	{
		getTypedAdapter().clear();
		loadItems();
	}
	
	public void runFallbackList(long id) {
		Intent intent = new Intent(this, RunFallbackList.class);
		intent.setData(ContentUris.withAppendedId(FallbackListColumns.CONTENT_URI, id));
		startActivity(intent);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		onItemAction(position, id);
	}

	
	public void confirmDelete(int pos, long id) {
		// The position travels as actionCode and the list id as packedPos. getMessage and
		// onConfirm read them back in that form.
		confirmDialog.showConfirmation(this, pos, id, 2131165196L);
	}

	@Override
	public String getMessage(int actionCode, long packedPos) {
		return getString(R.string.Delete)+" \"" + getTypedAdapter().getItem(actionCode).title + "\"?";
	}

	@Override
	public void onConfirm(int actionCode, long packedPos, long seconds) {
		// The adapter row is dropped before the provider delete, which also removes the list's
		// items.
		getTypedAdapter().remove(getTypedAdapter().getItem(actionCode));
		getContentResolver().delete(ContentUris.withAppendedId(FallbackListColumns.CONTENT_URI, packedPos), null, null);
	}
	
	@Override
	public void onHomeClick(View view) {
		menuHelper.onHomeClick(this);
	}
}

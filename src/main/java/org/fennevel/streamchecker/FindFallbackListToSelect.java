/*
 * A picker for fallback lists. A tap or "Select" returns the chosen list's content URI as
 * RESULT_OK and closes the screen. Other context menu entries edit, run or delete a list. Intents
 * for the edit screen first pass through menuHelper.prepareIntent, and the base class reloads the
 * list when they return.
 */
package org.fennevel.streamchecker;

import android.content.ContentUris;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import unnamed.FallbackListColumns;
import unnamed.FallbackListInfo;
import unnamed.FallbackListSelectAdapter;

public class FindFallbackListToSelect extends FindFallbackList {
	
	/**
	 * A static entry point that lets other classes reach the private editItem, for example from
	 * the row adapter.
	 */
	public static void editItemFor(FindFallbackListToSelect select, int position) {
		select.editItem(position);
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateWithLayout(savedInstanceState, R.layout.generic_list_with_add_but_no_home);
		((TextView) findViewById(R.id.title_text)).setText(R.string.fallback_lists);

		setListAdapter(new FallbackListSelectAdapter(this, this, R.layout.find_fallback_list_to_select_item));

		registerForContextMenu(getListView());

		loadItems();
	}
	
	public void onAddNewClick(View view) {
		Intent intent = new Intent(this, EditFallbackList.class);
		menuHelper.prepareIntent(this, intent);
		startActivityForResult(intent, 19);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		if (info.id >= 0) 
		{
			menu.setHeaderTitle(getString(R.string.fallback_list));
			// Item ids 0–3 match the cases in onContextItemSelected.
			menu.add(0,0,ContextMenu.NONE,getString(R.string.Select));
			menu.add(0,1,1,getString(R.string.View_Edit));
			menu.add(0,2,2,getString(R.string.Run));
			menu.add(0,3,3,getString(R.string.Delete));
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean ret = false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case 0:
			onItemAction(info.position, info.id);
			ret = true;
			break;
		case 1:
			editItem(info.position);
			ret = true;
			break;
		case 2:
			runFallbackList(info.id);
			ret = true;
			break;
		case 3:
			confirmDelete(info.position, info.id);
			ret = true;
			break;
		default:
			ret = super.onContextItemSelected(item);
		}
		return ret;
	}

	@Override
	protected void onItemAction(int position, long id) {
		// The result carries only the URI, e.g. CONTENT_URI/4 for id 4. The caller reads it with
		// getData().
		Intent intent = new Intent();
		intent.setData(ContentUris.withAppendedId(FallbackListColumns.CONTENT_URI, id));
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void editItem(int position) {
		FallbackListInfo item = getTypedAdapter().getItem(position);
		// Unlike the plain edit screen, this intent goes through prepareIntent before the list's
		// id and title are added.
		Intent intent = new Intent(this, EditFallbackList.class);
		menuHelper.prepareIntent(this, intent);
		intent.putExtra("fallback_list_id", item.id);
		intent.putExtra("fallback_list_name", item.title);
		startActivityForResult(intent, 1);
	}
}

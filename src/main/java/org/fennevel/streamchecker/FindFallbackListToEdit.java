/*
 * The screen for managing fallback lists. It requires another app's package to be installed and
 * otherwise shows a toast and closes. A tap or "View/Edit" opens EditFallbackList for the chosen
 * list (request code 1). The add button opens it empty (request code 19). The context menu can
 * also run or delete a list. On return, the base class reloads the list.
 */
package org.fennevel.streamchecker;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AppUtils;
import unnamed.FallbackListEditAdapter;
import unnamed.FallbackListInfo;

public class FindFallbackListToEdit extends FindFallbackList {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateWithLayout(savedInstanceState, R.layout.generic_list_with_add);
		

		// The setup is in the else branch because finish() does not end onCreate. Without it, the
		// list would still be built.
		if(!AppUtils.isAppInstalled(this, "org.fennevel.taskbomb")) {
			Toast toast = Toast.makeText(this, "This add-on requires TaskBomb to be installed.", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
			toast.show();
			finish();
		}
		else
		{
			((TextView) findViewById(R.id.title_text)).setText(getTitle());
			
			setListAdapter(new FallbackListEditAdapter(this, this, R.layout.find_fallback_list_to_edit_item));
	
			registerForContextMenu(getListView());
			
	
			loadItems();
		}
	}
	

	public void onAddNewClick(View view) {
		startActivityForResult(new Intent(this, EditFallbackList.class), 19);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Rows with a negative id get no menu.
		if (info.id >= 0) 
		{
			menu.setHeaderTitle(getString(R.string.fallback_list));
			menu.add(0,1,ContextMenu.NONE,getString(R.string.View_Edit));
			menu.add(0,2,1,getString(R.string.Run));
			menu.add(0,3,2,getString(R.string.Delete));
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean ret = false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Menu item ids 1–3 match the entries added in onCreateContextMenu.
		switch (item.getItemId()) {
		case 1:
			onItemAction(info.position, info.id);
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
		// The id is taken from the adapter item at that position, not from the id argument.
		FallbackListInfo item = getTypedAdapter().getItem(position);
		Intent displayIntent = new Intent(this, EditFallbackList.class);
		displayIntent.putExtra("fallback_list_id", item.id);
		displayIntent.putExtra("fallback_list_name", item.title);
		startActivityForResult(displayIntent, 1);		
	}
}

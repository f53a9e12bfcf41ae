/*
 * Sets up the host side for the other tests and creates rows through the content resolver.
 * installTaskBomb must run before addTask, since tasks go to the provider it registers. addList
 * and addItem write to the app's own list providers. Each add method returns the new row's id,
 * parsed from the inserted URI, and addItem takes those ids to link a list, a rank and a task.
 * contextItem builds a menu item that carries a long press's position and row id.
 */
package org.fennevel.streamchecker;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;

import org.fennevel.taskbomb.TasksProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.FallbackListColumns;
import unnamed.FallbackListItemColumns;
import unnamed.TaskColumns;

/**
 * The host's part in tests: TaskBomb installed with its stand-in tasks provider, and rows made
 * through the app's own providers.
 */
final class Host {
	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Registering the package lets package manager lookups for the host succeed, and the provider
	 * call then answers URIs under its authority.
	 */
	static void installTaskBomb() {
		PackageInfo taskBomb = new PackageInfo();
		taskBomb.packageName = "org.fennevel.taskbomb";
		shadowOf(context().getPackageManager()).installPackage(taskBomb);
		Robolectric.setupContentProvider(TasksProvider.class, TasksProvider.AUTHORITY);
	}

	static long addTask(String name, String data, String action, String component) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("dat", data);
		values.put("act", action);
		values.put("cmp", component);
		return insert(TaskColumns.CONTENT_URI, values);
	}

	static long addList(String title) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		return insert(FallbackListColumns.CONTENT_URI, values);
	}

	/**
	 * action_id holds a task id from addTask, and rank orders the items inside one list.
	 */
	static long addItem(long listId, int rank, long taskId, boolean enabled) {
		ContentValues values = new ContentValues();
		values.put("fallback_list_id", listId);
		values.put("rank", rank);
		values.put("action_id", taskId);
		values.put("enabled", enabled);
		return insert(FallbackListItemColumns.CONTENT_URI, values);
	}

	private static long insert(Uri uri, ContentValues values) {
		return ContentUris.parseId(context().getContentResolver().insert(uri, values));
	}

	/** A context menu entry as the framework hands it over for a long-pressed row. */
	static MenuItem contextItem(int id, int position, long rowId) {
		// The target view is null, so a handler can read only the position and the row id from
		// this info.
		final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, rowId);
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}
}

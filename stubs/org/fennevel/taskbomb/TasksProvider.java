package org.fennevel.taskbomb;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for TaskBomb's tasks provider, content://org.fennevel.taskbomb.tasks/tasks; the host
 * app is not here. It stores the tasks that a run or a test inserts (columns _id name dat act cmp
 * stop_action_id) and answers queries for them, all or by id. Not in the manifest: whoever plays
 * the host registers it.
 */
public class TasksProvider extends ContentProvider {
	public static final String AUTHORITY = "org.fennevel.taskbomb.tasks";

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "taskbomb_tasks", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE tasks (_id integer PRIMARY KEY autoincrement, name text,"
						+ " dat text, act text, cmp text, stop_action_id integer DEFAULT 0)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (uri.getPathSegments().size() > 1) {
			selection = "_id=?";
			selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
		}
		return helper.getReadableDatabase().query("tasks", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert("tasks", null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.taskbomb.cursor.item/tasks";
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The stand-in keeps its tasks");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The stand-in keeps its tasks");
	}
}

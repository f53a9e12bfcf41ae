/*
 * Exposes the fallback_list_item table through a content provider with two URI shapes: "items"
 * (match code 1) for the whole table and "items/#" (code 2) for one row. onCreate builds the
 * database helper that every other method uses. Queries go through a SQLiteQueryBuilder with a
 * projection map, so callers use plain column names. Insert accepts only the table URI and returns
 * a row URI built on FallbackListItemColumns.CONTENT_URI. Delete and update accept only single-row
 * URIs and act on the numeric id that ends the path.
 */
package org.fennevel.streamchecker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

import unnamed.FallbackListItemColumns;
import unnamed.TaskDatabaseHelper;

public class FallbackListItemProvider extends ContentProvider {
	
	private TaskDatabaseHelper dbHelper;
	
	private static UriMatcher uriMatcher;
	/**
	 * Column names callers may request, each mapped to its SQL; _id is qualified with the table
	 * name but aliased back to _id, so the cursor keeps the expected name.
	 */
	private static HashMap<String, String> projectionMap;
	
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("org.fennevel.taskbomb.streamchecker.items", "items", 1);
		uriMatcher.addURI("org.fennevel.taskbomb.streamchecker.items", "items/#", 2);
		
		projectionMap = new HashMap<String, String>();
		projectionMap.put("_id", "fallback_list_item._id AS _id");
		projectionMap.put("fallback_list_id", "fallback_list_id");
		projectionMap.put("rank", "rank");
		projectionMap.put("action_id", "action_id");
		projectionMap.put("enabled", "enabled");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		// Case 1 falls through to default, so deleting the whole table by URI throws. Caller
		// selection and selectionArgs are ignored.
		switch (uriMatcher.match(uri)) {
		case 2:
			long id = ContentUris.parseId(uri);
			// The id comes from parseId as a long, so the concatenated clause holds only digits,
			// e.g. "_id=7".
			return dbHelper.getReadableDatabase().delete("fallback_list_item", "_id="+id, null);
		case 1:

		default:
			throw new IllegalArgumentException("Unknown URI");
		}
	}

	@Override
	public String getType(Uri uri) {
		String str;
		switch (uriMatcher.match(uri)) {
		case 1:
			str = "vnd.streamchecker.cursor.dir/items";
			break;
		case 2:
			str = "vnd.streamchecker.cursor.item/items";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI");
		}
		return str;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uriMatcher.match(uri) != 1)
			throw new IllegalArgumentException("Cannot insert into URI: " + uri);
		long rowId = dbHelper.getReadableDatabase().insert(
				"fallback_list_item", null, values);
		if (rowId < 0)
			throw new SQLException("Failed to insert row into " + uri);
		// The returned URI and the change notice use the column class's content URI rather than
		// the incoming one.
		Uri uri2 = ContentUris.withAppendedId(
				FallbackListItemColumns.CONTENT_URI, rowId);
		getContext().getContentResolver().notifyChange(uri2, null);
		return uri2;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new TaskDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder localSQLiteQueryBuilder = new SQLiteQueryBuilder();
		localSQLiteQueryBuilder.setProjectionMap(projectionMap);
		localSQLiteQueryBuilder.setTables("fallback_list_item");

		switch (uriMatcher.match(uri)) {
		case 1:
			break;
		case 2:

			long id = ContentUris.parseId(uri);
			// appendWhere is ANDed with the caller's selection. For example, items/5 with
			// selection "enabled=1" gives WHERE (_id=5) AND (enabled=1).
			localSQLiteQueryBuilder.appendWhere("_id"
					+ "=" + id);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();

		Cursor localCursor = localSQLiteQueryBuilder.query(localSQLiteDatabase,
				projection, selection, selectionArgs, null, null, sortOrder);

		return localCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String s,
			String[] selectionArgs) {
		int count;
		int match;
		String noteId;
		switch (match = uriMatcher.match(uri)) {
		case 2:
			// Segment 1 is the number after "items". The "#" pattern means only digits reach
			// Long.parseLong. The s and selectionArgs parameters are not used.
			noteId = (String) uri.getPathSegments().get(1);
			SQLiteDatabase sql = dbHelper.getReadableDatabase();

			count = sql.update("fallback_list_item", values,
					"_id" + "=" + Long.parseLong(noteId),
					null);
			getContext().getContentResolver().notifyChange(uri, null);
			break;

		default:
			throw new UnsupportedOperationException("Cannot update URI: " + uri);
		}
		return count;
	}
}

/*
 * Serves the fallback_list table through a content provider for "lists" (code 1) and "lists/#"
 * (code 2). The items that belong to each list live in fallback_list_item. Deleting a list removes
 * its items first and then the list row. A query with no projection runs hand-built SQL that
 * returns each list's id and title, plus two counts: all of its items and its enabled items. A
 * query with a projection reads one column of the single list named by the URI. Insert accepts
 * only the table URI, and update accepts only a single-list URI.
 */
package org.fennevel.streamchecker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import unnamed.FallbackListColumns;
import unnamed.TaskDatabaseHelper;

public class FallbackListProvider extends ContentProvider {
	private static UriMatcher uriMatcher;
	private TaskDatabaseHelper dbHelper;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("org.fennevel.taskbomb.streamchecker.lists", "lists", 1);
		uriMatcher.addURI("org.fennevel.taskbomb.streamchecker.lists", "lists/#", 2);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		switch (uriMatcher.match(uri)) {
		case 2:
			long id = ContentUris.parseId(uri);
			// Items are deleted first, so no item is left holding the id of a removed list. Only
			// the list-table count is returned.
			dbHelper.getReadableDatabase().delete("fallback_list_item", "fallback_list_id="+id, null);
			return dbHelper.getReadableDatabase().delete("fallback_list", "_id="+id, null);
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
			str = "vnd.streamchecker.cursor.dir/lists";
			break;
		case 2:
			str = "vnd.streamchecker.cursor.item/lists";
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
				"fallback_list", null, values);

		if (rowId < 0)
			throw new SQLException("Failed to insert row into " + uri);
		Uri uri2 = ContentUris.withAppendedId(
				FallbackListColumns.CONTENT_URI, rowId);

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
		Cursor localCursor = null;
		int matchCode = uriMatcher.match(uri);
		SQLiteDatabase sql = dbHelper.getReadableDatabase();
		if (projection == null) {
			// TODO: technically we can't do * style queries at this time.
			switch (matchCode) {
			case 1:

				// Columns in order: _id, title, total item count, enabled item count. The two
				// count sub-selects have no alias, so their cursor column names are the sub-select
				// text itself.
				String defaultSelect = "SELECT fallback_list._id AS _id, "
						+ "title, "

						+ "(SELECT COUNT(*) FROM "
						+ "fallback_list_item WHERE "
						+ "fallback_list_item."
						+ "fallback_list_id = "

						+ "fallback_list."
						+ "_id), "

						+ "(SELECT COUNT(*) FROM "
						+ "fallback_list_item WHERE "
						+ "fallback_list_item."
						+ "fallback_list_id = "

						+ "fallback_list."
						+ "_id AND "
						
						+ "enabled = 1)"
						+
						" FROM fallback_list";

				// With no selection, every list is returned, sorted by title ignoring case. The
				// caller's sortOrder is not used.
				if (selection == null) {
					defaultSelect = defaultSelect + " ORDER BY "
							+ "title COLLATE NOCASE";
					localCursor = sql.rawQuery(defaultSelect, null);
				} else {
					// The selection text is pasted three times: into both count sub-selects and
					// into the outer WHERE. It must therefore be valid SQL in each of those
					// places. selectionArgs is never bound, so the selection must carry its values
					// inline.
					defaultSelect = 
							"SELECT fallback_list._id AS _id, "
							+ "title, "

							+ "(SELECT COUNT(*) FROM "
							+ "fallback_list_item WHERE "
							+ "fallback_list_item."
							+ "fallback_list_id = "

							+ "fallback_list."
							+ "_id AND "
							
							+ selection
							+ "), "

							+ "(SELECT COUNT(*) FROM "
							+ "fallback_list_item WHERE "
							+ "fallback_list_item."
							+ "fallback_list_id = "

							+ "fallback_list."
							+ "_id AND "
							
							+ selection + " AND enabled = 1)"
							
							+ " FROM fallback_list WHERE " + selection
							+ " ORDER BY title COLLATE NOCASE";

					localCursor = sql.rawQuery(defaultSelect, null);
				}
				break;

			case 2:

				// This is the single-list form with the same four columns. The id is parsed from
				// the URI, and selection and sortOrder are ignored.
				defaultSelect = "SELECT fallback_list._id AS _id, "
						+ "title, "

						+ "(SELECT COUNT(*) FROM "
						+ "fallback_list_item WHERE "
						+ "fallback_list_item."
						+ "fallback_list_id = "

						+ "fallback_list."
						+ "_id), "

						+ "(SELECT COUNT(*) FROM "
						+ "fallback_list_item WHERE "
						+ "fallback_list_item."
						+ "fallback_list_id = "

						+ "fallback_list."
						+ "_id AND "
						
						
						+ "enabled = 1)"

						+ " FROM fallback_list WHERE "

						+ "fallback_list."
						+ "_id = "
						+ ContentUris.parseId(uri);
				localCursor = sql.rawQuery(defaultSelect, null);
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
		} else {
			// Any projection length other than one throws. The match code is not checked here, so
			// the URI must end in a numeric id for parseId to read. The id is bound as a ?
			// argument.
			if(projection.length != 1)
				throw new IllegalArgumentException("Anything beyond one column is not implemented.");
			localCursor = sql.rawQuery("SELECT " + projection[0] + " FROM fallback_list WHERE _id=?",
					new String[] { String.valueOf(ContentUris.parseId(uri)) });
		}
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
			// Segment 1 is the numeric id from "lists/#". The selection parameters are ignored,
			// and observers of the incoming URI are notified.
			noteId = (String) uri.getPathSegments().get(1);
			SQLiteDatabase sql = dbHelper.getReadableDatabase();
			count = sql.update("fallback_list", values,
					"_id" + "=" + Long.parseLong(noteId), null);
			
			getContext().getContentResolver().notifyChange(uri, null);
			break;

		default:
			throw new UnsupportedOperationException("Cannot update URI: " + uri);
		}
		return count;
	}
}

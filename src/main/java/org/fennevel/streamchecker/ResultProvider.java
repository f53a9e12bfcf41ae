/*
 * Exposes the "result" table of the task database through a content provider that accepts two URI
 * shapes: the whole collection and a single row by numeric id. onCreate builds the database helper
 * that every other method opens a database from, so it must run before any query, insert, update
 * or delete. Queries pass through a projection map, and insert and update send a change
 * notification on the row URI they touch.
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

import unnamed.TaskDatabaseHelper;

public class ResultProvider extends ContentProvider {

  /**
   * Collection URI; insert appends the new row id to it, so a row id of 7 yields ".../results/7".
   */
  public static final Uri contentUri = Uri.parse("content://org.fennevel.taskbomb.streamchecker.results/results");

  private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

  static{
    // Code 1 matches the collection and code 2 a single row, where "#" accepts only a numeric
    // segment; any other URI gives NO_MATCH (-1), which the methods below reject.
    uriMatcher.addURI("org.fennevel.taskbomb.streamchecker.results", "results", 1);
    uriMatcher.addURI("org.fennevel.taskbomb.streamchecker.results", "results/#", 2);
  }

  private TaskDatabaseHelper dbHelper;
  private static HashMap<String, String> projectionMap;

  static{
    projectionMap = new HashMap<String, String>();
    // Only these three keys are allowed in a query projection; "_id" is qualified with the table
    // name and aliased back to "_id".
    projectionMap.put("_id", "result._id AS _id");
    projectionMap.put("run_id", "run_id");
    projectionMap.put("action_id", "action_id");
  }

  @Override
  public int delete(Uri uri, String s, String[] strings) {
    // The id comes from the URI's last segment without consulting the matcher, so a non-numeric
    // last segment raises NumberFormatException here.
    long id = ContentUris.parseId(uri);
    final SQLiteDatabase db = dbHelper.getReadableDatabase();
    int n = db.delete("result", "_id=" + id, null);
    return n;
  }

  @Override
  public boolean onCreate() {
    dbHelper = new TaskDatabaseHelper(getContext());
    return true;
  }

  @Override
  public String getType(Uri uri) {
    switch(uriMatcher.match(uri)){
      case 1:
        return "vnd.streamchecker.cursor.dir/results";
      case 2:
        return "vnd.streamchecker.cursor.item/results";
      default:
        throw new IllegalArgumentException("Unknown URI");
    }
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    if(uriMatcher.match(uri) != 1)
        throw new IllegalArgumentException("Cannot insert into URI: " + uri);
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    long rowId = db.insert("result", null, values);
    if(rowId >= 0){
      Uri resultUri = ContentUris.withAppendedId(contentUri, rowId);
      getContext().getContentResolver().notifyChange(resultUri, null);
      return resultUri;
    }
    // SQLiteDatabase.insert returns -1 when the row could not be written, which leads here.
    throw new SQLException("Failed to insert row into " + uri);
  }

  @Override
  public Cursor query(Uri uri, String[] strings, String whereclause, String[] selectionargs, String sortOrder) {
    final SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
    sqLiteQueryBuilder.setProjectionMap(projectionMap);
    sqLiteQueryBuilder.setTables("result");
    final int URI_TYPE = uriMatcher.match(uri);
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    switch (URI_TYPE){
      case 1:
        break;
      case 2:
        // For "results/5", path segment 1 is "5"; this condition is ANDed with any selection the
        // caller passes.
        sqLiteQueryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
        break;
      default:
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    return sqLiteQueryBuilder.query(db, strings, whereclause, selectionargs, null, null, sortOrder);
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    int rowsUpdated = 0;
    int uriType = uriMatcher.match(uri);
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    switch (uriType) {
      case 2:
        String _id = uri.getPathSegments().get(1);
        // Parsing the segment as a long means the WHERE clause only ever holds a number.
        rowsUpdated = db.update("result", values, "_id=" + Long.parseLong(_id), null);
        getContext().getContentResolver().notifyChange(uri, null);
        break;
      default:
        // Only single-row URIs can be updated; the collection URI lands here too.
        throw new UnsupportedOperationException("Cannot update URI: " + uri);
    }
    return rowsUpdated;
  }
}

package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

/**
 * Responsible for initializing/updating the schema of the database that
 * contains our fallback lists
 *
 */
public class TaskDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Constructs a new instance
	 */
	public TaskDatabaseHelper(Context context) {
		// Database file "data" at schema version 1; raising the version runs onUpgrade, which
		// drops all data.
		super(context, "data", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        // All three tables are created in one transaction; after an SQLException it is never
        // marked successful, so none are kept and the exception goes no further.
        db.beginTransaction();

        try {
            final String taskCreate = "CREATE TABLE fallback_list (" +
                    "_id integer PRIMARY KEY autoincrement," +
                    " title text);";
            db.execSQL(taskCreate);
            final String psCreate = "CREATE TABLE fallback_list_item (" +
                    "_id integer PRIMARY KEY autoincrement, " +
                    "fallback_list_id integer NOT NULL, rank integer NOT NULL," +
                    " action_id integer NOT NULL, enabled boolean DEFAULT 1," +
                    " FOREIGN KEY(fallback_list_id) REFERENCES fallback_list(_id));";
            db.execSQL(psCreate);

            final String resCreate = "CREATE TABLE result (" +
                    "_id integer PRIMARY KEY autoincrement, run_id integer NOT NULL," +
                    " action_id integer);";
            db.execSQL(resCreate);

            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
	}

    /**
     * Retrieves the next id for a new record in the specified table
     * @param db the database to query
     * @param tableName the name of the table to query
     * @return the next available id from the provided table
     */
    public long nextId(SQLiteDatabase db, String tableName) {
        // tableName is pasted into the SQL, so it must be a plain table name. MAX(_id) is NULL on
        // an empty table, which reads as 0, so the first id is 1; ids 3 and 7 give 8.
        final String countQuery = "SELECT MAX(_id) FROM " + tableName;
        SQLiteStatement statement = db.compileStatement(countQuery);
        return statement.simpleQueryForLong() + 1;
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(getClass().getName(), "Upgrading database from version " + oldVersion + 
                " to " + newVersion + ", which will destroy all old data");

        // Every upgrade drops all three tables and recreates them empty.
        db.execSQL("DROP TABLE IF EXISTS fallback_list");
        db.execSQL("DROP TABLE IF EXISTS fallback_list_item");
        db.execSQL("DROP TABLE IF EXISTS result");
        onCreate(db);
	}
}

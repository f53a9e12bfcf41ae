/*
 * Application class that initialises ACRA crash reporting before the rest of startup. It also
 * provides updateRank, which moves one fallback list item to a new rank and shifts the items in
 * between, all in one transaction.
 */
package org.fennevel.streamchecker;

import android.app.Application;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.acra.ACRA;

import unnamed.ConfigKey;
import unnamed.TaskDatabaseHelper;

@ConfigKey("dHU4Yk4wVnRqWEJIR2FaQjlQeEhJaUE6MQ")
public class StreamChecker extends Application {

  @Override
  public void onCreate() {
    ACRA.init(this);
    super.onCreate();
  }

  public void updateRank(long fallbackListId, int previousRank, int newRank, long itemId) {
    SQLiteDatabase db = new TaskDatabaseHelper(getApplicationContext()).getWritableDatabase();
    db.beginTransaction();
    try {
      // Moving an item from rank 2 to rank 5 lowers ranks 3..5 to 2..4. Moving it from 5 to 2
      // raises ranks 2..4 to 3..5. When both ranks are equal, the else branch matches no row. In
      // every case the item itself is then set to the new rank.
      if (previousRank < newRank) {
        db.execSQL("UPDATE fallback_list_item SET rank = rank - 1 WHERE rank > " + previousRank + " AND rank <= " + newRank + " AND fallback_list_id = " + fallbackListId);
      } else {
        db.execSQL("UPDATE fallback_list_item SET rank = rank + 1 WHERE rank >= " + newRank + " AND rank < " + previousRank + " AND fallback_list_id = " + fallbackListId);
      }
      db.execSQL("UPDATE fallback_list_item SET rank = " + newRank + " WHERE _id = " + itemId);
      // If an SQLException occurs this line is skipped, the exception is printed, and
      // endTransaction rolls back both updates.
      db.setTransactionSuccessful();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      db.endTransaction();
      db.close();
    }
  }
}

/*
 * Queries ResultProvider for the result rows of the run id in the extras, reads the first row's
 * action id and broadcasts a stop intent whose data is that task's URI, then finishes without
 * showing any UI.
 */
package org.fennevel.streamchecker;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Responds to the STOP command. Looks up the action id
 * of the run given in the extras and broadcasts a stop
 * intent for that task.
 */

public class StopFallbackList extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent().hasExtra("run_id")){
            long runId = getIntent().getExtras().getLong("run_id");
            // Only action_id is requested, so column 0 below is that value; the selection is built
            // from the long run id.
            Cursor cursor = getContentResolver().query(ResultProvider.contentUri, new String[]{"action_id"}, "run_id=" + runId, null, null);
            // When the run has no result row, no broadcast is sent and the activity simply
            // finishes.
            if(cursor.moveToFirst()){
                long actionId = cursor.getLong(0);
                sendStopBroadcast(actionId);
            }
        }else{
            Toast.makeText(this, getString(R.string.STOP_must_have_run_id), Toast.LENGTH_LONG).show();
        }
        finish();
    }

    private void sendStopBroadcast(long actionId) {
        Intent stopIntent = new Intent("org.fennevel.taskbomb.STOP_ACTION");
        // The action id is appended to the tasks URI, so an action id of 42 gives ".../tasks/42".
        stopIntent.setData(ContentUris.withAppendedId(Uri.parse("content://org.fennevel.taskbomb.tasks/tasks"), actionId));
        sendBroadcast(stopIntent);
    }
}

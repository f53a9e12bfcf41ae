/*
 * Opens a fallback list given as the intent's data URI, looks it up through an injected DAO, shows
 * its title and binds to FallbackListRunnerService, then finishes. Static accessors expose the
 * service messenger, the bound flag and the status log to other classes; both the messenger's
 * handler and the service connection are constructed with this activity. The bound flag stops
 * bindToService from binding twice and unbindRunnerService from unbinding twice.
 */
package org.fennevel.streamchecker;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;

import roboguice.activity.RoboActivity;

import unnamed.FallbackListDao;
import unnamed.FallbackListInfo;
import unnamed.RunServiceConnection;
import unnamed.RunStatusHandler;

public class RunFallbackList extends RoboActivity {

  private Messenger serviceMessenger = null;

  public static void setServiceMessenger(RunFallbackList activity, Messenger messenger) { activity.serviceMessenger = messenger; }

  public static Messenger getServiceMessenger(RunFallbackList activity) { return activity.serviceMessenger; }

  /**
   * Set to true only through setBound; within this class it is only read and cleared.
   */
  private boolean bound;

  public static void setBound(RunFallbackList activity, boolean bound) { activity.bound = bound; }

  public final Messenger messenger = new Messenger(new RunStatusHandler(this));

  ServiceConnection connection = new RunServiceConnection(this);

  private long fallbackListId;

  public long getFallbackListId() {
    return fallbackListId;
  }

  @Inject
  private FallbackListDao fallbackListDao;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fallback_list_running);
    ((TextView) findViewById(R.id.title_text)).setText("Fallback list");
    try {
      // parseId reads the URI's trailing number, so ".../12" gives 12; a non-numeric segment
      // raises the NumberFormatException caught below.
      fallbackListId = ContentUris.parseId(getIntent().getData());
      FallbackListInfo fallbackListInfo = fallbackListDao.getById(fallbackListId);
      if(fallbackListInfo != null){
        showStartingDialog(fallbackListInfo.title);
        bindToService();
        finish();
      }else{
        // An id with no matching list closes the activity without any message.
        finish();
      }
    } catch (NumberFormatException nfe) {
      Toast.makeText(this, "Data must be a fallback list", Toast.LENGTH_LONG).show();
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    // Runs on every destroy; the bound check inside makes it do nothing when no binding is held.
    unbindRunnerService();
    super.onDestroy();
  }

  private void bindToService() {
    if (!bound) {
      bindRunnerService();
    } else {
      Log.e("Stream me if you can", "Cannot bind " + this.getClass().getName() + "to service. " + this.getClass().getName() + " is already bound to the service.");
    }
  }

  public static void appendLog(RunFallbackList activity, String msg) { activity.appendLog(msg); }

  private void appendLog(String msg) {
    TextView textView = (TextView) findViewById(R.id.status_log);
    // Each message is added on a new line below the text already in the log.
    textView.setText(textView.getText() + "\n" + msg);
  }

  private void showStartingDialog(String msg) {
    ((TextView) findViewById(R.id.name)).setText(msg);
  }

  void bindRunnerService() {
    Intent intent = new Intent(this, FallbackListRunnerService.class);
    bindService(intent, connection, Context.BIND_AUTO_CREATE);
  }

  public void unbindRunnerService() {
    if (bound) {
      // The flag is cleared before unbinding, so a repeated call does nothing even if
      // unbindService throws; the IllegalArgumentException it raises for an unregistered
      // connection is only printed.
      bound = false;
      try {
        unbindService(connection);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
    }
  }
}

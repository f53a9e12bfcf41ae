/*
 * Runs a fallback list in the background: it tests the list's items one at a time and launches the
 * first one that passes. Clients bind and get a Messenger backed by RunnerHandler. Progress text
 * (what 9854 with "status_msg") and an end signal (what 7864) go to every Messenger in clients. A
 * run holds a wake lock and a foreground notification until finishRun releases both, notifies
 * clients and stops the service. To test an item, its data is parsed as a playlist when possible,
 * the URL is opened, and a MediaPlayer is started on it.
 */
package org.fennevel.streamchecker;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.google.inject.Inject;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import roboguice.service.RoboService;

import unnamed.FallbackListItem;
import unnamed.FallbackListItemDao;
import unnamed.IntentFactory;
import unnamed.NotificationBuilder;
import unnamed.Playlist;
import unnamed.PlaylistEntry;
import unnamed.PlaylistParser;
import unnamed.RunStatus;
import unnamed.RunnerHandler;
import unnamed.TaskDefinition;
import unnamed.WakeLockManager;

public class FallbackListRunnerService extends RoboService {
	
	/**
	 * Bound client Messengers. This class never adds to the list; it is reachable from outside
	 * only through getClients.
	 */
	private ArrayList<Messenger> clients = new ArrayList<Messenger>();
	private RunnerHandler handler = new RunnerHandler(this);
	@Inject
	private FallbackListItemDao listLoader;
	
	private Notification notification;
	private boolean foreground;
	
	private ArrayList<FallbackListItem> items;
	/**
	 * Position of the item being tried. tryItem advances it after each failed test.
	 */
	private int itemIndex;
	
	final Messenger messenger = new Messenger(handler);
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		// START_STICKY asks the system to recreate the service if it is killed. No work is started
		// from here.
		return START_STICKY;
	}	
	
	private Notification createNotification(){
		NotificationBuilder builder = new NotificationBuilder(this);
		builder.setWhen(0)
			.setSmallIcon(R.drawable.stream_checker)
			.setContentTitle("Stream Checker") 
		    .setTicker("Stream Checker")  
		    .setContentText("Checking...");
		notification = builder.build();
		// Assigning flags replaces any flags the builder set.
		notification.flags = Notification.FLAG_ONLY_ALERT_ONCE; 
		Intent notificationIntent = new Intent(this, RunFallbackList.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The request code is the clock's low 28 bits, so each PendingIntent gets a distinct code,
		// e.g. 0x1234ABCDEF & 0xfffffff = 0x234ABCDEF truncated to 28 bits.
		int SDK_INT = (int)(System.currentTimeMillis() & 0xfffffff);
		notification.contentIntent = PendingIntent.getActivity(this, SDK_INT, notificationIntent, 0);
		
		return notification;
	}
	
	private void startFallbackList(long id, long runId)
	{
		
		notification = createNotification();

		// The service goes to the foreground before any network checks, so it keeps running while
		// they block.
		setRunningInForeground(true);
		try {
			WakeLockManager.acquireWakeLock(this, PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK);
			items = listLoader.getItemsForList(this, id);
			if(items.size() > 0)
				tryItem(0, runId);
			else
				finishRun();
		}
	    catch(IllegalArgumentException e)
	    {
	    	Toast.makeText(this, "Unknown URL", Toast.LENGTH_SHORT).show();
	    }
	    finally
	    {
	    	// The finally block ends the run on every exit, including when loading the list throws
	    	// IllegalArgumentException.
	    	finishRun();
	    }
	}
	
	// Call with 'true' to set running, and 'false' to set not.
    private synchronized void setRunningInForeground(boolean isForeground) {
        if (isForeground) {
            // The foreground flag stops startForeground from being repeated. stopForeground(false)
            // keeps the notification visible.
            if (!foreground) {
                startForeground(1337, notification);
            }
        } else {
            if (foreground) {
                stopForeground(false);
            }
        }

        foreground = isForeground;
    }
    
	private void showRunNotification(int id)
	{

		NotificationBuilder builder = new NotificationBuilder(this);
		builder.setWhen(0)
			.setSmallIcon(R.drawable.stream_checker)
			.setContentTitle("Running fallback list"); 
		Notification notification = builder.build();
		
		Intent notificationIntent = new Intent(this, RunFallbackList.class);
		notificationIntent.putExtra("id", id);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int SDK_INT = (int)(System.currentTimeMillis() & 0xfffffff);
	    notification.contentIntent = PendingIntent.getActivity(this, SDK_INT, notificationIntent, 0);
	    // This uses the same id, 1337, as the run notification, so it replaces that notification
	    // instead of adding another.
	    startForeground(1337 ,notification);

	}
	
	private void tryItem(int index, long runId)
	{
		Log.e("Stream Me if You Can", "trying item "+index+" of "+items.size());
		
		// Recursion ends past the last item, and the run then finishes with nothing launched.
		if(index >= items.size())
			finishRun();
		else
		{
			FallbackListItem item = items.get(index);
			
    		if(testItem(item))
    		{
    			Log.e("Stream Me if You Can", "running "+item.task.name);
    			recordAndPlay(item.id, runId);
    		}
    		else
    		{
    			// The field is advanced rather than the parameter, so the next index is correct
    			// only when itemIndex matched index. For example, with three items where the first
    			// two fail: 0, 1, 2, and item 2 is played.
    			itemIndex++;
    			tryItem(itemIndex, runId);
    		}
		}
	}
	
	private void recordAndPlay(long itemId, long runId)
	{
		FallbackListItem item = listLoader.getItem(this, itemId);
		// A runId of 0 means no result is recorded. Otherwise a row linking the run to the played
		// task's id is inserted into ResultProvider.
		if(runId != 0)
		{
			ContentValues values = new ContentValues();
			values.put("run_id", runId);
			values.put("action_id",item.task.id);
			getContentResolver().insert(ResultProvider.contentUri, values);
		}
		playStream(item.task);
		finishRun();
	}
	
	public void scheduleIntent(Intent intent, long when)
	{
		AlarmManager alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// Request code 0 with FLAG_ONE_SHOT: the alarm fires the activity intent once at time
		// when, waking the device if needed (RTC_WAKEUP).
		PendingIntent pi = PendingIntent.getActivity(
				this, 
				0, 
				intent, 
				PendingIntent.FLAG_ONE_SHOT);
		alarmMgr.set(AlarmManager.RTC_WAKEUP, when, pi);
	}
	
	private void playStream(TaskDefinition item)
	{
		Log.e("Stream Me if You Can", "Playing "+item.name);
		
		Intent intent = IntentFactory.createIntent(this, item.action, item.data, item.component);
		if(intent != null)
		{
			// CLEAR_TASK together with NEW_TASK clears any existing task of the target before it
			// starts.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

			startActivity(intent);
		}
		// The same intent is also scheduled for the current time, so it is delivered a second time
		// through the alarm.
		scheduleIntent(intent, System.currentTimeMillis());
	}
	
	private boolean testItem(FallbackListItem item)
	{
		
		// Items with no task, no data, or data without a host are passed untested.
		if(item.task != null && item.task.data != null && hasHost(Uri.parse(item.task.data)))
		{
			String errorMsg;
			// The loop body runs exactly once, so each item gets a single attempt.
			for(int i = 0; i < 1; i++)
			{
				sendStatus("Trying \""+item.task.name+"\"");
				errorMsg = checkUrl(item.task.data);
				if(errorMsg == null)
				{
					Log.e("Stream Me if You Can","Success");
					sendStatus("\tSuccess!");
					return true;
				}
				Log.e("Stream Me if You Can",errorMsg);
				sendStatus("\t"+errorMsg);
			}
			sendStatus("Giving up on \""+item.task.name+"\"");
			return false;
		}
		else
		{
			sendStatus("\tNothing to test, so success!");
			return true;
		}
	}
	
	private boolean hasHost(Uri uri)
	{
		return uri.getHost() != null && !uri.getHost().equals("");
	}
	
	/**
	 * Returns null on success or an error message on failure. A parsed playlist with an empty
	 * error message is replaced by the URL of its first entry. If parsing returns null, the URL is
	 * tested as given.
	 */
	private String checkUrl(String url)
	{
		URLConnection con;
		Playlist pl = PlaylistParser.parse(Uri.parse(url));
		if(pl != null)
		{
			String msg = pl.getErrorMessage();
			if(msg.equals(""))
			{
				if(pl == null)
					return "Playlist file is null";
				LinkedList<PlaylistEntry> pEntries = pl.getEntries().entries; 
				if(pEntries.isEmpty())
					return "Playlist has no entries";
				
				url = pEntries.getFirst().url;
			}
			else
				return msg;
		}
		
		try {
			con = new URL(url).openConnection();
			con.connect();
			Map<String, List<String>> headers = con.getHeaderFields();
			// A "Connection: close" response header counts as a failure. The header lookup is
			// case-sensitive.
			if(headers.containsKey("Connection"))
				if(headers.get("Connection").get(0).equals("close"))
					return "Server requested to close connection";
		}
		catch(Exception e)
		{
			return e.getMessage();
		}
		
		return testStream(url);
	}
	
	/**
	 * Returns status.statusMessage, which is set only when preparing or starting playback fails,
	 * or when the player is not playing afterward.
	 */
	private String testStream(String url)
	{
		Log.e("Stream Me if You Can", "Testing "+url);	

		RunStatus status = new RunStatus(this);
		MediaPlayer player = new MediaPlayer();
		try {
	    	player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// IllegalArgumentException and IllegalStateException from setup are swallowed, so the
			// failure shows up later at prepare. Only an IOException returns early.
			player.setDataSource(url);
		} catch (IllegalArgumentException e) {
		} catch (IllegalStateException e) {
		} catch (IOException e) {
			player.release();
			return e.getMessage();
		}
	    try{
        	// prepare is synchronous, so this call blocks on the network.
        	player.prepare();
        	player.start();
        	if(!player.isPlaying())
        		status.statusMessage = "Couldn't play stream";
    	} catch (Exception e) {
    		status.statusMessage = e.getMessage();
    	} finally {
    		// The player is released on every path, because it only probes the stream.
    		player.release();
    	}
	    return status.statusMessage;
	}
	
	private void finishRun()
	{
		// The wake lock is released and foreground dropped before clients are told the run ended
		// and the service stops itself.
		WakeLockManager.releaseWakeLock();
		setRunningInForeground(false);
		notifyFinished();
		stopSelf();
	}
	
	public static ArrayList getClients(FallbackListRunnerService service)
	{
		return service.clients;
	}
	
	private void sendMessage(int msg)
	{
		try {
			Iterator<Messenger> cI = clients.iterator();
			while(cI.hasNext())
			{
				// A RemoteException from one client ends the loop, so the clients after it get no
				// message.
				cI.next().send(handler.obtainMessage(msg));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	private void notifyFinished()
	{
		sendMessage(7864);
	}
	
	private void sendStatus(String msg)
	{
		try {
			Iterator<Messenger> cI = clients.iterator();
			while(cI.hasNext())
			{
				// Each client gets its own Message, because one Message cannot be sent twice.
				Message message = handler.obtainMessage(9854);
				message.getData().putString("status_msg", msg);
				cI.next().send(message);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The static wrappers let other classes call the private run and notification methods.
	 */
	public static void showRunNotificationFor(FallbackListRunnerService service, int id)
	{
		service.showRunNotification(id);
	}
	
	public static void startFallbackListFor(FallbackListRunnerService service, long id, long runId)
	{
		service.startFallbackList(id, runId);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding returns the Messenger's binder, so client messages go to RunnerHandler.
		return messenger.getBinder();
	}

}

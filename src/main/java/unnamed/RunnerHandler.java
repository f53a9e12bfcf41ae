/*
 * Service-side handler for run requests with code 9822, as sent by RunServiceConnection. It adds
 * the reply messenger to the service's clients, shows a run notification for the list id and
 * starts the run on a new RunnerThread, so the handler's thread is not held for the run.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import org.fennevel.streamchecker.FallbackListRunnerService;

public class RunnerHandler extends Handler {
    final FallbackListRunnerService service;
    
    public RunnerHandler(FallbackListRunnerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 9822:
                FallbackListRunnerService.getClients(service).add(msg.replyTo);
                long id = msg.getData().getLong("id");
                // When the request carries no run_id, getLong yields 0.
                long runId = msg.getData().getLong("run_id");
                // The long id is cast to int for the notification, so ids outside the int range
                // wrap.
                FallbackListRunnerService.showRunNotificationFor(service, (int)id);
                new RunnerThread(this, id, runId).start();
                break;
            default:
                super.handleMessage(msg);
        }
    }
}

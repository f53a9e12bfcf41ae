/*
 * Background thread for a single run: it hands the handler's service, the list id and the run id
 * to FallbackListRunnerService.startFallbackListFor.
 */
package unnamed;

import org.fennevel.streamchecker.FallbackListRunnerService;

class RunnerThread extends Thread {
	final RunnerHandler handler;
	final long listId;
	final long runId;
	
	RunnerThread(RunnerHandler handler, long listId, long runId) {
		this.handler = handler;
		this.listId = listId;
		this.runId = runId;
	}
	
	@Override
	public void run() {
		FallbackListRunnerService.startFallbackListFor(handler.service, listId, runId);
	}
}

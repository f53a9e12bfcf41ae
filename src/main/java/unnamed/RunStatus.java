package unnamed;

import org.fennevel.streamchecker.FallbackListRunnerService;

/**
 * Stores the status of an active fallback list run
 *
 */
public class RunStatus {
    final FallbackListRunnerService service;
    
	/**
	 * The current status message
	 */
	public String statusMessage;
	
	/**
	 * Holds the owning service; statusMessage stays null until a status is set.
	 */
	public RunStatus(FallbackListRunnerService service) {
	    this.service = service;
		this.statusMessage = null;
	}
}

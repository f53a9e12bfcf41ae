package unnamed;

/**
 * Answers of a licence check, one per reply code of the licence service.
 */
public interface RunnerCallback {
	void onAllowed();
	void onDenied();
	void onRetry();
	void onError();
	void onServiceTimeout();
}

package unnamed;

/**
 * Asks the licence server whether this user may use the add-on.
 */
public interface LicenseChecker {
	/**
	 * Returns the reply code for the client: 0 allow, 1 don't allow, 3 retry, 1285 application
	 * error, 1286 service error.
	 */
	int checkAccess(boolean online);
}

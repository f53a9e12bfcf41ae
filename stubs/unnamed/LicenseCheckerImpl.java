package unnamed;

/**
 * Stand-in for the licence server, which is not here: it refuses every check.
 */
public class LicenseCheckerImpl implements LicenseChecker {
	@Override
	public int checkAccess(boolean online) {
		return 1;
	}
}

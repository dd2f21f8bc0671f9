package javax.microedition.gba.android.permission;

/**
 * Contract for checking permissions.
 *
 */
public interface PermissionChecker {
	/**
	 * Checked against the calling IPC process, so it must equal the declared permission name
	 * exactly.
	 */
	public static final String GBA_SERVICE_USAGE_PERMISSION_NAME = "javax.microedition.gba.USE_GBA_SERVICE";

	/**
	 * @return true if the client has an USE_GBA_SERVICE permission. False
	 *         otherwise.
	 */
	public boolean isGbaServiceUsageAllowed();
}

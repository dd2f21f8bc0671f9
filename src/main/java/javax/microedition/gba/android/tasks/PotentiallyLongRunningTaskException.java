package javax.microedition.gba.android.tasks;

/**
 * This exception is designed for requests about task's internal problems
 */
public class PotentiallyLongRunningTaskException extends Exception {

	/**
	 * Signals a timeout or interruption while waiting for the task thread.
	 */
	private static final long serialVersionUID = 1L;

	public PotentiallyLongRunningTaskException(String detailMessage) {
		super(detailMessage);
	}

}

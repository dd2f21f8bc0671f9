package javax.microedition.gba.android.tasks;

import javax.microedition.gba.NafSessionKey;
import javax.microedition.gba.bootstrapping.BootstrappingException;

/**
 * This interface is designed to make the heart of the "GBA API".
 * It is responsible for doing some potentially long running operation of
 * obtaining GBA keys. And also it is designed to provide the way of
 * interrupting its work if it takes too much time to do its job.
 * It also is designed as sort of "one-shot" object: one object can be used
 * for initializing one task, not more.
 */
public interface PotentiallyLongRunningTask {

	/**
	 * Starts initialization of the task provided with the limited amount of time.
	 * @param secondsForAttempt time limit in seconds; zero or less means no limit.
	 * @throws BootstrappingException - means that exception occurred during
	 * running of the bootstrapping procedure and reraised here.
	 * @throws PotentiallyLongRunningTaskException - means that some problems with
	 * managing or running this particular task occurs.
	 */
	void doInAllowedTime(int secondsForAttempt) throws PotentiallyLongRunningTaskException, BootstrappingException;
	
	
	/**
	 * Allows retrieving the result session key after completion of the task.
	 */
	NafSessionKey getResult();
	
}

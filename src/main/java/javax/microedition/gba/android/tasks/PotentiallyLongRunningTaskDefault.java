package javax.microedition.gba.android.tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.gba.NafSessionKey;
import javax.microedition.gba.android.settings.SettingsProvider;
import javax.microedition.gba.bootstrapping.AuthInfoResponseValidator;
import javax.microedition.gba.bootstrapping.AuthInfoResponseValidatorDefault;
import javax.microedition.gba.bootstrapping.BootstrappingException;
import javax.microedition.gba.bootstrapping.TmpiProvider;

/**
 * The default implementation of the PotentiallyLongRunningTask interface. It does
 * not pass the particular type of the GBA, and just call the template method for
 * obtaining keys. It also can limit the time for performing its attempts if it allowed.
 */
abstract class PotentiallyLongRunningTaskDefault implements PotentiallyLongRunningTask {

	protected final SettingsProvider settingsProvider;
	protected final TmpiProvider tmpiProvider;
	protected final boolean bypassCache;
	protected final String nafFqdn;
	protected final byte[] nafSecurProtocolId;
	/**
	 * Written by the worker thread and read by the caller, so it stays null until doWork completes
	 * without throwing.
	 */
	protected AtomicReference<NafSessionKey> keyHolder = new AtomicReference<NafSessionKey>(null);

	protected PotentiallyLongRunningTaskDefault(SettingsProvider settingsProvider, TmpiProvider tmpiProvider,
			boolean bypassCache, String nafFqdn, byte[] nafSecurProtocolId) {
		super();
		this.settingsProvider = settingsProvider;
		this.tmpiProvider = tmpiProvider;
		this.bypassCache = bypassCache;
		this.nafFqdn = nafFqdn;
		this.nafSecurProtocolId = nafSecurProtocolId;
	}

	@Override
	public NafSessionKey getResult() {
		return keyHolder.get();
	}

	@Override
	public void doInAllowedTime(int secondsForAttempt) throws PotentiallyLongRunningTaskException,  BootstrappingException{
		// A positive limit runs the work on a separate thread, while zero or less runs it on the
		// calling thread with no limit.
		if (secondsForAttempt > 0) {
			this.doWithInterruption(secondsForAttempt);
		} else {
			this.doUsual();
		}
	}

	/**
	 * Throws PotentiallyLongRunningTaskException on timeout or on interruption of the caller, and
	 * rethrows a failure of the worker, as a BootstrappingException, only when it finished in time.
	 */
	void doWithInterruption(int secondsForAttempt) throws	PotentiallyLongRunningTaskException , BootstrappingException {
		final CountDownLatch latch = new CountDownLatch(1);
		final AtomicReference<BootstrappingException> exceptionHolder = new AtomicReference<BootstrappingException>(null);
		
		Thread thread4Task = new Thread() {
			@Override
			public void run() {
				try {
					PotentiallyLongRunningTaskDefault.this.doWork();
				} catch (BootstrappingException e) {
					// run() cannot throw a checked exception, so it is kept here and rethrown on
					// the waiting thread.
					exceptionHolder.set(e);					
				} catch (RuntimeException e) {
					// An unchecked failure is reported to the waiter as well.
					exceptionHolder.set(new BootstrappingException(e));
				} finally {
					// Counting down in finally lets the waiter return even if doWork throws an
					// Error.
					latch.countDown();
				}
				super.run();
			}
		};

		thread4Task.start();
		try {
			try {
				boolean awaitResult = latch.await(secondsForAttempt, TimeUnit.SECONDS);
				if (!awaitResult) {
					throw new PotentiallyLongRunningTaskException("Awaiting time has elapsed. secondsForAttempt=" + secondsForAttempt);
				}
			} catch (InterruptedException e) {	
				throw new PotentiallyLongRunningTaskException("Thread for task execution was interrupted." );
			}
		} finally {
			// The worker is interrupted on every path, including normal completion, and whether
			// the work stops depends on doWork honouring it.
			thread4Task.interrupt();
		}

		// Read only after the latch was released, so the worker's write is visible here.
		BootstrappingException bootstrappingException = exceptionHolder.get();
		if (bootstrappingException != null) {
			throw bootstrappingException;
		}
	}

	void doUsual() throws BootstrappingException {
		this.doWork();
	}

	void doWork() throws BootstrappingException {
		NafSessionKey nafSessionKey = this.obtainKeys();
		keyHolder.set(nafSessionKey);
	}
	
	abstract NafSessionKey obtainKeys() throws BootstrappingException;

	AuthInfoResponseValidator createAuthInfoResponseValidator()	{
		AuthInfoResponseValidator validator = new AuthInfoResponseValidatorDefault();
		return validator;
	}

}

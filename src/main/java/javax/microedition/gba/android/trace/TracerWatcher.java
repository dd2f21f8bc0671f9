/*
 * Decorates a trace tool so that tracing starts on the first start call and is shut down lazily.
 * Each stop starts a watcher thread if none is installed. Every three seconds the thread checks
 * whether usage has ended and the last start or stop is over twenty seconds old. When both hold,
 * it stops the delegate and clears all holders, so the next start begins a new trace.
 */
package javax.microedition.gba.android.trace;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

class TracerWatcher implements TraceTool, Runnable {
	
	public static final long SLEEP_TIME = 3 /*sec*/;
	public static final long SHUTDOWN_TIMEOUT_MSEC = 20000L;
	
	private final AtomicReference<Date> lastKnownAccessTimeHolder = new AtomicReference<Date>(null);
	private final AtomicReference<Boolean> methodIsInUsageNowHolder = new AtomicReference<Boolean>(null);
	private final AtomicReference<Boolean> tracingStartedHolder = new AtomicReference<Boolean>(null);
	private final AtomicReference<Thread> shutdownWatcherHolder = new AtomicReference<Thread>(null);
	
	private final TraceTool delegate;

	public TracerWatcher(TraceTool delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public void start() {
		this.markLastAccessTime();
		this.markUsage(true);
		
		Boolean tracingStarted = tracingStartedHolder.get();
		// A null holder counts as not started, which is the state both after construction and
		// after stopAndClean.
		if (!Boolean.TRUE.equals(tracingStarted)) {
			tracingStartedHolder.set(true);
			delegate.start();
		}
	}
	
	@Override
	public void stop() {
		this.markLastAccessTime();
		this.markUsage(false);
		
		Boolean tracingStarted = tracingStartedHolder.get();
		if (Boolean.TRUE.equals(tracingStarted)) {
			Thread watcherThread = new Thread(this);
			// compareAndSet from null keeps at most one watcher installed; a thread created while
			// another is installed is never started.
			if (shutdownWatcherHolder.compareAndSet(null, watcherThread)) {
				watcherThread.start();
			}
		}
	}

	void markLastAccessTime() {
		lastKnownAccessTimeHolder.set(new Date());
	}

	void markUsage(boolean isInUsage) {
		methodIsInUsageNowHolder.set(isInUsage);
	}

	/**
	 * Clearing the holders lets a later start restart the delegate and a later stop install a new
	 * watcher.
	 */
	void stopAndClean() {
		delegate.stop();
		
		tracingStartedHolder.set(null);
		shutdownWatcherHolder.set(null);
		lastKnownAccessTimeHolder.set(null);
		methodIsInUsageNowHolder.set(null);
	}

	@Override
	public void run() {
		for (;;) {
			Date curTime = new Date();
			
			boolean methodNotInUsage = !Boolean.TRUE.equals(methodIsInUsageNowHolder.get());
			// For example, with a stop at time T and no start after it, the check first succeeds
			// on the first wake after T plus 20000 ms, so about 20 to 23 seconds later.
			boolean shutdownTimeoutElapsed = (curTime.getTime() - lastKnownAccessTimeHolder.get().getTime()) > SHUTDOWN_TIMEOUT_MSEC;
			
			if (methodNotInUsage && shutdownTimeoutElapsed) {
				this.stopAndClean();
				break;
			} else {
				try {
					TimeUnit.SECONDS.sleep(SLEEP_TIME);
				} catch (InterruptedException e) {
					stopAndClean();
				}
			}
		}
	}
	
}

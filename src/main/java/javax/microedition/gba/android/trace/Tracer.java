/*
 * Gives lazy access to one shared trace tool, built as a watcher around the Android tracing
 * implementation.
 */
package javax.microedition.gba.android.trace;

import javax.microedition.gba.util.LogTag;

public class Tracer {
	
	private static final String TAG = LogTag.getTag(Tracer.class);
	
	private static TraceTool traceToolDelegate;

	/**
	 * Synchronized on the class, so concurrent first calls still create only one watcher.
	 */
	static
	synchronized
	TraceTool instance() {
		if (traceToolDelegate == null) {
			traceToolDelegate = new TracerWatcher(new TraceToolImpl());
		}
		
		return traceToolDelegate;
	}

	public static 
	synchronized
	void notifyApiMethodEntered() {
	}
	
	public static 
	synchronized
	void notifyApiMethodLeft() {
	}
	
}

package javax.microedition.gba.android.trace;

/**
 * This tool is designed to provide the way for registering in the Traceview tool
 * before tested operation starts and after it ends.
 * Other words:
 *  This iterface is designed to make programming the API for profiling methods
 *  And it is better to use methods of this interface in public API methods.
 */
public interface TraceTool {
	
	/**
	 * Calls are expected in start/stop pairs, and TraceToolImpl counts the nesting depth.
	 */
	void start();
	
	void stop();

}

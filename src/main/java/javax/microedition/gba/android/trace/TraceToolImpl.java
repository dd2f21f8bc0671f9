/*
 * Wraps Android method tracing and allocation counting in nested start/stop calls kept by a
 * counter. Only the outermost start opens a trace file, and only the matching outermost stop
 * closes it. A state flag records whether tracing is running, so finalization can stop a trace
 * that was left open.
 */
package javax.microedition.gba.android.trace;

import android.os.Debug;
import android.util.Log;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.gba.util.LogTag;

class TraceToolImpl implements TraceTool {

	/**
	 * 32 * 1024 * 1024 = 33554432 bytes, passed as the trace buffer size.
	 */
	public static final int DEFAULT_BUFFER_SIZE = 32 * 1024 * 1024;
	
	private static final String TAG = LogTag.getTag(TraceToolImpl.class);
	
	private AtomicReference<TracerState> tracerStateHolder = new AtomicReference<TraceToolImpl.TracerState>(TracerState.STOPPED);
	private AtomicReference<Integer> tracerCounterHolder = new AtomicReference<Integer>(0);

	@Override
	public void start() {
		Integer counter = tracerCounterHolder.get();
		Log.i(TAG, "start()   counter=" + counter );
		
		// Only a call that finds no earlier start resets the counts and opens a new trace; nested
		// calls just raise the counter.
		if (counter == 0) {
			tracerStateHolder.set(TracerState.WORKS);
			String filename = this.createTraceFileName();
			this.uncheckedStart(filename);
		}
		
		tracerCounterHolder.set(counter+1);
	}
		
	void uncheckedStart(String filename) {
		Log.i(TAG, "uncheckedStart()   filename=" + filename);
		
		Debug.resetAllCounts();
		Debug.startAllocCounting();
		Debug.startMethodTracing(filename, DEFAULT_BUFFER_SIZE);
	}

	@Override
	public void stop() {
		Integer counter = tracerCounterHolder.get();
		
		Log.i(TAG, "stop()   counter=" + counter );

		// Only the stop that matches the first start, when the counter is 1, ends tracing; for
		// example, the sequence start, start, stop, stop ends tracing on the second stop.
		if (counter == 1) {
			tracerStateHolder.set(TracerState.STOPPED);
			this.uncheckedStop();
		}
		
		tracerCounterHolder.set(counter - 1);
	}
	
	void uncheckedStop() {
		Debug.stopAllocCounting();
		Debug.stopMethodTracing();
		Log.i(TAG, "uncheckedStop()");
	}
	
	String createTraceFileName() {
		Date curTime = new Date();
		String localGmt = curTime.toGMTString();
		// Spaces and colons in the prefixed GMT time string become underscores.
		String res = ("GBA service " + localGmt).replaceAll("[ :]", "_");
		return res;
	}
	
	private enum TracerState {
		WORKS,
		STOPPED
	}
	
	@Override
	protected void finalize() throws Throwable {
		// A trace still running when this object is finalized is stopped.
		if (tracerStateHolder.get() == TracerState.WORKS) {
			this.uncheckedStop();
		}
		super.finalize();
	}

}

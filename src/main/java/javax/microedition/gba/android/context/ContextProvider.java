package javax.microedition.gba.android.context;

import android.content.Context;

/**
 * Contract for retrieving Android application Context instance.
 *
 */
public interface ContextProvider {
	/**
	 * @return android context instance.
	 */
	public Context getContext();
}

/*
 * Supplies the Android Context by returning the GbaServiceConnector it wraps, which getContext's
 * return statement shows is itself a Context.
 */
package javax.microedition.gba.android.context;

import android.content.Context;

import javax.microedition.gba.android.GbaServiceConnector;

/**
 * Default implementation of {@link ContextProvider}.
 *
 */
public class ContextProviderimpl implements ContextProvider {

	private final GbaServiceConnector gbaServiceConnector;

	/**
	 * Rejects null up front, so getContext can never return null.
	 */
	public ContextProviderimpl(GbaServiceConnector gbaServiceConnector) {
		if (gbaServiceConnector == null) {
			throw new IllegalArgumentException(
					"gbaServiceConnector must be not null!");
		}
		this.gbaServiceConnector = gbaServiceConnector;
	}

	/**
	 * @return associated android gbaServiceConnector instance.
	 */
	@Override
	public Context getContext() {
		return gbaServiceConnector;
	}

}

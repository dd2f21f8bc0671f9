package javax.microedition.gba.bootstrapping.aka;

import javax.microedition.gba.bootstrapping.wrappers.Tmpi;

/**
 * Default Username wrapper implementation. Stores and manages username value to be used as part of AKA digest
 * calculation. Utility class.
 */
public class Username {
	/**
	 * Mutable: the reInit methods replace the value in place, so every context holding this object
	 * sees the new username.
	 */
	private boolean tmpiBased;
	private String value;

	public Username(final String impi) {
		reInitImpi(impi);
	}

	public Username(final Tmpi tmpi) {
		reInitTmpi(tmpi);
	}

	public void reInitImpi(final String impi) {
		tmpiBased = false;
		value = impi;
	}

	public void reInitTmpi(final Tmpi tmpi) {
		tmpiBased = true;
		// tmpi must not be null; only its content is kept.
		value = tmpi.getContent();
	}

	public boolean isTmpiBased() {
		return tmpiBased;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return "Username [tmpiBased=" + tmpiBased + ", value=" + value + "]";
	}

}

package javax.microedition.gba;

/**
 * Information about the GBA type supported by the GBA terminal. The GBA system always uses only one of the three
 * different types.
 */
public enum GbaType {
	/**
	 * GBA system is not installed in mobile terminal; the terminal does not support GBA
	 */
	GBA_NONE(0),

	/**
	 * GBA system is installed in mobile terminal using GBA ME (Mobile Equipment)
	 */
	GBA_ME(1),

	/**
	 * GBA system is installed in mobile terminal using GBA U (UICC).
	 */
	GBA_U(2);

	/**
	 * Fixed numeric id per type: 0 none, 1 ME, 2 U. It does not depend on declaration order.
	 */
	private int typeId;

	private GbaType(int typeId) {
		this.typeId = typeId;
	}

	public int getTypeId() {
		return this.typeId;
	}
}

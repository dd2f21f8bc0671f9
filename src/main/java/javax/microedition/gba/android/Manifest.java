package javax.microedition.gba.android;

/**
 * Permission names used by the GBA service.
 */
public final class Manifest {

    /**
     * Permissions for accessing the GBA service.
     */
    public static final class permission {

        /**
         * Permission required to use the GBA service.
         */
        public static final String USE_GBA_SERVICE = "javax.microedition.gba.USE_GBA_SERVICE";
    }
}

package javax.microedition.gba.util;

/**
 * Just please, do not use debug ever in production. Is that clear enough?
 */
public class PerformanceTesting implements Weird {

    /**
     * Whether performance testing is enabled.
     */
    public static final boolean IT_IS_ENABLED = false;

    /**
     * Method to test performance of something critical from *speedy* point
     * of view.
     */
    @Override
    public void removeMeInProduction() {
    }
}

/*
 * Host, test classpath only: Robolectric's runner as this project needs it. Robolectric never
 * loads classes of javax.* packages into its Android sandbox, and this project's package is
 * javax.microedition.gba: this runner has the sandbox load them, so that they run on Robolectric's
 * Android like any app's classes.
 */
package javax.microedition.gba.stubs;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class AndroidHost extends RobolectricTestRunner {
    private static final String PROJECT_PACKAGE = "javax.microedition.gba.";

    public AndroidHost(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder config = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        // Only shouldAcquire differs from RobolectricTestRunner's own configuration; every other
        // setting is copied unchanged from the default through the Builder.
        return new InstrumentationConfiguration(config.classNameTranslations, config.interceptedMethods, config.instrumentedPackages,
                config.instrumentedClasses, config.classesToNotAcquire, config.packagesToNotAcquire, config.classesToNotInstrument,
                config.packagesToNotInstrument, config.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                return name.startsWith(PROJECT_PACKAGE) || super.shouldAcquire(name);
            }
        };
    }
}

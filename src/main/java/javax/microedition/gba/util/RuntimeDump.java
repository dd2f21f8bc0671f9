/*
 * Writes snapshots of the running process to the Android log at info level, under a tag derived
 * from the class. smallDump logs the binder calling UID and the process, thread and user IDs.
 * dumpCurrentRuntimeInfo logs the same, plus class loaders and the Runtime, then, given a Context,
 * the package name and its permissions. Both wrap their output in started and finished lines and
 * keep no state between calls.
 */
package javax.microedition.gba.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;
import android.util.Log;

import java.util.Arrays;

/**
 * Somehow useful dump methods.
 */
public class RuntimeDump {

    /**
     * Auto-generated tag for all the logging.
     */
    private static final String TAG = LogTag.getTag(RuntimeDump.class);

    /**
     * Some small dump.
     */
    public static void smallDump() {

        Log.i(TAG, "smallDump()#started");

        // Outside a binder transaction this is the process's own UID.
        Log.i(TAG, "   Binder.getCallingUid()=" + Binder.getCallingUid());

        Log.i(TAG, "   Process.myPid()=" + Process.myPid()
                + "   Process.myTid()=" + Process.myTid()
                + "   Process.myUid()=" + Process.myUid()
                + "   Thread.currentThread().getId()=" + Thread.currentThread().getId());

        Log.i(TAG, "smallDump()#finished");

    }

    /**
     * Dumps process, class loader and package permission info of the
     * current runtime.
     *
     * @param androidContext context used for package info, may be null
     */
    public static void dumpCurrentRuntimeInfo(final Context androidContext) {

        final String METHOD_NAME = "dumpCurrentRuntimeInfo()";

        final String started = METHOD_NAME + "#started" + "   androidContext=" + androidContext;
        Log.i(TAG, started);

        Log.i(TAG, "   Binder.getCallingUid()=" + Binder.getCallingUid());

        Log.i(TAG, "   Process.myPid()=" + Process.myPid()
                + "   Process.myTid()=" + Process.myTid()
                + "   Process.myUid()=" + Process.myUid()
                + "   Thread.currentThread().getId()=" + Thread.currentThread().getId());

        Log.i(TAG, "   this.class.getClassLoader()=" + RuntimeDump.class.getClassLoader());

        Log.i(TAG, "   ClassLoader.getSystemClassLoader()=" + ClassLoader.getSystemClassLoader());

        Log.i(TAG, "   Runtime.getRuntime()=" + Runtime.getRuntime());

        // With a null context the package lines are skipped but the finished line is still
        // written.
        if (androidContext != null) {

            try {

                final String packageName = androidContext.getPackageName();
                Log.i(TAG, "   packageName=" + packageName);

                final PackageManager packageManager = androidContext.getPackageManager();
                Log.i(TAG, "   packageManager=" + packageManager);

                // GET_PERMISSIONS makes the returned info carry permissions and
                // requestedPermissions; without it those fields stay null.
                final PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_PERMISSIONS);
                Log.i(TAG, "   packageInfo=" + packageInfo);

                // Arrays.toString prints the elements, and prints "null" when the package declares
                // none.
                Log.i(TAG, "   packageInfo.permissions=" + Arrays.toString(packageInfo.permissions));

                Log.i(TAG, "   packageInfo.requestedPermissions="
                    + Arrays.toString(packageInfo.requestedPermissions));

            } catch (Throwable e) {
                // Any failure, such as an unknown package name, is logged here and not rethrown,
                // so the finished line still follows.
                Log.e(TAG, e.getMessage(), e);
            }

        }

        final String finished = METHOD_NAME + "#finished";
        Log.i(TAG, finished);
    }
}

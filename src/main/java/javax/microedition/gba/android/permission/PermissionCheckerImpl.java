/*
 * Decides whether the application behind the current Binder call may use the GBA service: it may
 * if it holds the USE_GBA_SERVICE permission or is signed with the same certificates as this
 * process. Both checks read the calling identity, so the answer only means something while an
 * incoming IPC call is being handled. Outside such a call, Binder.getCallingUid returns this
 * process's own uid.
 */
package javax.microedition.gba.android.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.gba.util.LogTag;

/**
 * Default implementation of {@link PermissionChecker}.
 *
 */
public class PermissionCheckerImpl implements PermissionChecker {
	private static final String TAG = LogTag
			.getTag(PermissionCheckerImpl.class);
	private final AtomicReference<Boolean> gbaServiceUsageAllowedHolder = new AtomicReference<Boolean>(
			null);
	private Context androidContext;

	public PermissionCheckerImpl(Context androidContext) {
		if (androidContext == null) {
			throw new IllegalArgumentException(
					"androidContext must be not null!");
		}
		this.androidContext = androidContext;
	}

	@Override
	public boolean isGbaServiceUsageAllowed() {
		boolean gbaServiceUsageAllowed = true;

		// if either java permissions is enabled or signatures of gba
		// service and ipc client are equal then we allow gba service usage.
		if (!(isUseGbaServicePermissionEnabled() || isCurrentIpcClientHasTheSameSignature())) {
			gbaServiceUsageAllowed = false;
		}

		gbaServiceUsageAllowedHolder.set(gbaServiceUsageAllowed);

		if (!gbaServiceUsageAllowed) {
			Log.i(TAG,
					"Current client application and GBA service were signed with different certificates. "
							+ "GBA service usage is not allowed");
		}
		return gbaServiceUsageAllowed;
	}
	
	public boolean isCurrentIpcClientHasTheSameSignature(){
		// Compares this service's own uid with the caller's uid; only SIGNATURE_MATCH allows use,
		// and any other result, such as a mismatch, an unknown uid or an unsigned package, counts
		// as denied.
		int gbaServiceUid = android.os.Process.myUid();
		int currentClientApplicationUid = Binder.getCallingUid();

		PackageManager packageManager = androidContext.getPackageManager();
		int checkSignaturesResult = packageManager.checkSignatures(
				gbaServiceUid, currentClientApplicationUid);
		boolean gbaServiceUsageIsAlowed;
		if (checkSignaturesResult != PackageManager.SIGNATURE_MATCH) {
			gbaServiceUsageIsAlowed = false;
		}
		else {
			gbaServiceUsageIsAlowed = true;
		}
		return gbaServiceUsageIsAlowed;
	}

	public boolean isUseGbaServicePermissionEnabled() {
		// Checks whether the current IPC client has been granted
		// USE_GBA_SERVICE.
		
		boolean result = androidContext
				.checkCallingPermission(GBA_SERVICE_USAGE_PERMISSION_NAME) == PackageManager.PERMISSION_GRANTED;

		return result;
	}
}

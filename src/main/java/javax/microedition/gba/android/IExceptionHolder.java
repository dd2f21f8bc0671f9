package javax.microedition.gba.android;

import android.os.Parcel;
import android.os.Parcelable;

import javax.microedition.gba.util.LogTag;

/**
 * Is used inside the {@link IGbaAuthManager} as wrapper for the parameter, because the exception
 * will be set/filled from the {@link IGbaAuthManagerImpl}.
 */
public class IExceptionHolder implements Parcelable {
    private final static String TAG = LogTag.getTag(IExceptionHolder.class);


    public static final Creator<IExceptionHolder> CREATOR = new Creator<IExceptionHolder>() {
        @Override
        public IExceptionHolder createFromParcel(Parcel source) {
            return new IExceptionHolder(source);
        }

        @Override
        public IExceptionHolder[] newArray(int size) {
            return new IExceptionHolder[size];
        }
    };


    //the Exception to be returned to the App
    private Parcelable exception;


    /**
     * The Stub creates one empty holder per incoming call. The implementation fills it, and the
     * Stub writes it into the reply.
     */
    public IExceptionHolder() {
    }


    //in case of incoming messages
    private IExceptionHolder(Parcel source) {
        readFromParcel(source);
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class before its content, so the reading side must
        // be able to load that class. A null exception is written as null and read back as null.
        dest.writeParcelable(exception, flags);
    }


    public void readFromParcel(Parcel source) {
        // This class loader resolves IException because it lives in the same package. Any other
        // Parcelable stored here must be loadable by it too.
        exception = source.readParcelable(getClass().getClassLoader());
    }


    public Parcelable getException() {
        return exception;
    }


    public void setException(Parcelable exception) {
        this.exception = exception;
    }
}

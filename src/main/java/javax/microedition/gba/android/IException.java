/*
 * Carries an exception's message and printed stack trace as two strings that can cross a Binder
 * call. The exception object itself is not sent. writeToParcel and readFromParcel write and read
 * the same two strings in the same order. CREATOR rebuilds an instance from a parcel through the
 * private constructor.
 */
package javax.microedition.gba.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.microedition.gba.util.LogTag;

/**
 * A helper class which is used for transfer exception objects from the GBAService to the App.
 */
public class IException implements Parcelable {
    private final static String TAG = LogTag.getTag(IException.class);


    public static final Creator<IException> CREATOR = new Creator<IException>() {
        @Override
        public IException createFromParcel(Parcel source) {
            return new IException(source);
        }

        @Override
        public IException[] newArray(int size) {
            return new IException[size];
        }
    };


    //error information
    private String errorMsg;
    private String errorStackTrace;


    public IException() {
    }


    /**
     * The exception must be non-null. The stack trace text is captured by printing into a
     * StringWriter, so it holds everything printStackTrace writes, including any causes.
     */
    public IException(Exception exception) {
        errorMsg = exception.getMessage();
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        exception.printStackTrace(printWriter);
        errorStackTrace = stringWriter.toString();
    }


    /**
     * Leaves errorStackTrace null; Parcel.writeString accepts null, so such an instance still
     * parcels.
     */
    public IException(String errorMsg) {
        this.errorMsg = errorMsg;
    }


    //in case of incoming messages
    private IException(Parcel source) {
        readFromParcel(source);
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorMsg);
        dest.writeString(errorStackTrace);
    }


    public void readFromParcel(Parcel source) {
        errorMsg = source.readString();
        errorStackTrace = source.readString();
    }


    public String getErrorMsg() {
        return errorMsg;
    }


    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }


    public String getErrorStackTrace() {
        return errorStackTrace;
    }
}

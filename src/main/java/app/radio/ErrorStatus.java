/*
 * Parcelable error result holding a message and a code. They are written as field 1 and field 2
 * inside a headered parcel block, which ErrorStatusCreator reads back.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import android.os.Parcel;
import android.os.Parcelable;

@ThreadSafe
public final class ErrorStatus extends SafeParcelable {
    public static final Parcelable.Creator<ErrorStatus> CREATOR = new ErrorStatusCreator();
    public final int errorCode;
    public final String message;

    public static ErrorStatus fromThrowable(Throwable throwable, int errorCode) {
        return new ErrorStatus(throwable.getMessage(), errorCode);
    }

    ErrorStatus(String message, int errorCode) {
        // A null message, such as from a throwable without one, is stored as an empty string, so
        // message is never null.
        if (message == null) {
            message = "";
        }
        this.message = message;
        this.errorCode = errorCode;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginHeader = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeString(parcel, 1, this.message, false);
        ParcelWriter.writeInt(parcel, 2, this.errorCode);
        ParcelWriter.endHeader(parcel, beginHeader);
    }
}

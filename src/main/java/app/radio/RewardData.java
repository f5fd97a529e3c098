/*
 * Parcelable pair of an ad request and a label, written in the safe-parcel field format with field
 * 2 for the request and field 3 for the label.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import android.os.Parcel;
import android.os.Parcelable;

@ThreadSafe
public final class RewardData extends SafeParcelable {
    public final AdRequestInfo info;
    public final String label;

    public static final Parcelable.Creator<RewardData> CREATOR = new RewardDataCreator();

    public RewardData(AdRequestInfo info, String label) {
        this.info = info;
        this.label = label;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flag) {
        // pos marks where the header was begun, so endHeader can complete it once both fields are
        // written.
        int pos = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 2, this.info, flag, false);
        ParcelWriter.writeString(parcel, 3, this.label, false);
        ParcelWriter.endHeader(parcel, pos);
    }
}

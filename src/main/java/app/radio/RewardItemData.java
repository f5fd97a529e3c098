/*
 * Reward value made of a type and an amount. It can be built from JSON, from a RewardItem2 or from
 * a parcel, compares by value, and is the payload of the onRewarded callback.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

@ThreadSafe
public final class RewardItemData extends SafeParcelable {
    public final String type;
    public final int amount;

    public static final Parcelable.Creator<RewardItemData> CREATOR = new RewardItemDataCreator();

    /**
     * Reads only the first object of the array, taking rb_type and rb_amount; a missing key yields
     * an empty string or 0, and a null or empty array returns null.
     */
    public static RewardItemData fromJson(JSONArray jsonarr) throws JSONException {
        RewardItemData rewardItemData;
        if (jsonarr != null && jsonarr.length() != 0) {
            rewardItemData = new RewardItemData(jsonarr.getJSONObject(0).optString("rb_type"), jsonarr.getJSONObject(0).optInt("rb_amount"));
        } else {
            rewardItemData = null;
        }
        return rewardItemData;
    }

    public RewardItemData(String str, int i) {
        this.type = str;
        this.amount = i;
    }

    public RewardItemData(RewardItem2 rewardItem) {
        this(rewardItem.getType(), rewardItem.getAmount());
    }

    public final void writeToParcel(Parcel parcel, int flag) {
        int pos = ParcelWriter.beginHeader(parcel);
        // Field ids 2 and 3 must match the ids RewardItemDataCreator reads.
        ParcelWriter.writeString(parcel, 2, this.type, false);
        ParcelWriter.writeInt(parcel, 3, this.amount);
        ParcelWriter.endHeader(parcel, pos);
    }

    public final boolean equals(Object o) {
        if (o != null && o instanceof RewardItemData) {
            RewardItemData rMgrInfo = (RewardItemData) o;
            // Equal when both type and amount match, e.g. ("coins", 5) equals another ("coins", 5)
            // but not ("coins", 6).
            if (Objects.equal(this.type, rMgrInfo.type) && Objects.equal(Integer.valueOf(this.amount), Integer.valueOf(rMgrInfo.amount))) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal items hash alike.
        return Objects.hashCode(new Object[]{this.type, this.amount});
    }
}

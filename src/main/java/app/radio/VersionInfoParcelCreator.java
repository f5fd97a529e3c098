/*
 * Rebuilds a VersionInfoParcel from the field-numbered layout that writeToParcel produces, and
 * makes typed arrays for the Parcelable framework.
 */
package app.radio;

import android.os.Parcel;
import android.os.Parcelable;

public final class VersionInfoParcelCreator
    implements Parcelable.Creator {

  @Override
  public final Object[] newArray(int size) {
    return new VersionInfoParcel[size];
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    // The returned value is the end position of this object's data and bounds the field loop
    // below.
    int data = ParcelReader.validateObjectHeader(parcel);
    // Fields absent from the parcel keep these defaults: a null string, zeros and false.
    String versionString = null;
    int majorVersion = 0;
    int minorVersion = 0;
    boolean isTest = false;
    boolean isLocal = false;

    while (parcel.dataPosition() < data) {
      int param = ParcelReader.readHeader(parcel);
      switch(ParcelReader.getFieldId(param)) {
      case 2:
        versionString = ParcelReader.createString(parcel, param);
        break;
      case 3:
        majorVersion = ParcelReader.readInt(parcel, param);
        break;
      case 4:
        minorVersion = ParcelReader.readInt(parcel, param);
        break;
      case 5:
        isTest = ParcelReader.readBoolean(parcel, param);
        break;
      case 6:
        isLocal = ParcelReader.readBoolean(parcel, param);
        break;
      default:
        // Ids other than 2 to 6 are skipped rather than failing the read.
        ParcelReader.skipUnknownField(parcel, param);
        break;
      }
    }

    ParcelReader.ensureAtEnd(parcel, data);
    return new VersionInfoParcel(versionString, majorVersion, minorVersion,
        isTest, isLocal);
  }
}

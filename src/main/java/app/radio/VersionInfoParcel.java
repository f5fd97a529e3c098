/*
 * Holds the SDK version string, the major and minor numbers, and the test and local flags. It
 * writes them to a Parcel as numbered fields, which VersionInfoParcelCreator reads back. The
 * public constructors build the string from the numbers and a release flag, while the
 * package-private constructor takes every value as given.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable version information of the ads SDK.
 */
@ThreadSafe
public final class VersionInfoParcel extends SafeParcelable {
  public String versionString;
  public int majorVersion;
  public int minorVersion;
  public boolean isTest;
  private boolean isLocal;

  /**
   * Both flags are false here.
   */
  public VersionInfoParcel(
      int majorVersion, int minorVersion, boolean release) {
    this(majorVersion, minorVersion, release, false, false);
  }

  public VersionInfoParcel(
      int majorVersion, int minorVersion, boolean release, boolean local) {
    // This delegate passes the release and local arguments through; the test flag is always
    // false.
    this(majorVersion, minorVersion, release, false, local);
  }

  private VersionInfoParcel(int majorVersion, int minorVersion, boolean release,
      boolean isTest, boolean isLocal) {
    // The string has the form afma-sdk-a-v<major>.<minor>.<0 for release, 1 otherwise>; for
    // example, 3, 4 and release true give afma-sdk-a-v3.4.0. The builder's size argument only
    // presets its capacity.
    this(new StringBuilder(36 + String.valueOf(release ? "0" : "1").length())
        .append("afma-sdk-a-v").append(majorVersion)
        .append(".").append(minorVersion)
        .append(".").append(release ? "0" : "1").toString(),
        majorVersion, minorVersion, isTest, isLocal);
  }

  VersionInfoParcel(String versionString, int majorVersion, int minorVersion,
                    boolean isTest, boolean isLocal) {
    this.versionString = versionString;
    this.majorVersion = majorVersion;
    this.minorVersion = minorVersion;
    this.isTest = isTest;
    this.isLocal = isLocal;
  }

  public static VersionInfoParcel createDefault() {
    // Passes the same number for major and minor with release true, so the string ends in .0.
    return new VersionInfoParcel(12451009, 12451009, true);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // Field ids 2 to 6 must stay in step with the cases in VersionInfoParcelCreator; the header
    // opened here is closed by finishObjectHeader using the returned value.
    int dataSize = ParcelWriter.beginObjectHeader(dest);
    ParcelWriter.writeString(dest, 2, versionString, false);
    ParcelWriter.writeInt(dest, 3, majorVersion);
    ParcelWriter.writeInt(dest, 4, minorVersion);
    ParcelWriter.writeBoolean(dest, 5, isTest);
    ParcelWriter.writeBoolean(dest, 6, isLocal);
    ParcelWriter.finishObjectHeader(dest, dataSize);
  }

  public static final Parcelable.Creator<VersionInfoParcel> CREATOR =
    new VersionInfoParcelCreator();
}

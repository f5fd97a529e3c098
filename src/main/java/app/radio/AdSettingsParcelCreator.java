package app.radio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads AdSettingsParcel fields by ID. Absent fields keep their defaults: false, 0, or null.
 */
public final class AdSettingsParcelCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel source) {
        int size = kn.b(source);
        String templateId = null;
        boolean value = false;
        boolean value1 = false;
        boolean close = false;
        float volume = 0;
        int skipSeconds = 0;
        boolean fullscreen = false;
        boolean loop = false;
        boolean recover = false;

        // Reads until the end of the object's declared size, in any field order.
        while(source.dataPosition() < size) {
            int header = kn.a(source);
            switch (kn.a(header)) {
                case 2:
                    value = kn.c(source, header);
                    break;
                case 3:
                    value1 = kn.c(source, header);
                    break;
                case 4:
                    templateId = kn.g(source, header);
                    break;
                case 5:
                    close = kn.c(source, header);
                    break;
                case 6:
                    volume = kn.f(source, header);
                    break;
                case 7:
                    skipSeconds = kn.d(source, header);
                    break;
                case 8:
                    fullscreen = kn.c(source, header);
                    break;
                case 9:
                    loop = kn.c(source, header);
                    break;
                case 10:
                    recover = kn.c(source, header);
                    break;
                default:
                    // Unknown IDs are skipped, so newer writers with extra fields remain readable.
                    kn.b(source, header);
            }
        }

        // Finishes reading at the object's declared end.
        kn.n(source, size);
        // The argument order must match the package-private constructor: showCloseButton,
        // autoPlay, templateId, muted, volume, skipSeconds, fullscreen, loop, allowBackground.
        return new AdSettingsParcel(value, value1, templateId, close, volume, skipSeconds, fullscreen, loop, recover);
    }

    public final Object[] newArray(int size) {
        return new AdSettingsParcel[size];
    }
}

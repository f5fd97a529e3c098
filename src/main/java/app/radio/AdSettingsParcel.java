/*
 * Immutable ad playback settings that Android can carry across a Parcel. The public constructor
 * leaves templateId null, while the package constructor, which AdSettingsParcelCreator calls when
 * reading, can set it. writeToParcel tags each field with a numeric id from 2 to 10, and the
 * creator's switch must use the same ids, or values land in the wrong fields.
 */
package app.radio;

import android.os.Parcel;
import android.os.Parcelable;

@SdkInternal
public final class AdSettingsParcel extends AbstractSafeParcelable {
    /**
     * Android reads this static field to rebuild instances from a parcel, and it delegates that
     * work to AdSettingsParcelCreator.
     */
    public static final Parcelable.Creator<AdSettingsParcel> CREATOR = new AdSettingsParcelCreator();
    public final boolean showCloseButton;
    public final boolean autoPlay;
    /**
     * Private and without a getter: it is set only through the package constructor and is only
     * written out, as field id 4.
     */
    private final String templateId;
    public final boolean muted;
    public final float volume;
    public final int skipSeconds;
    public final boolean fullscreen;
    public final boolean loop;
    public final boolean allowBackground;

    public AdSettingsParcel(boolean showCloseButton, boolean autoPlay, boolean muted,
                            float volume, int skipSeconds, boolean fullscreen,
                            boolean loop, boolean allowBackground) {
        this(showCloseButton, autoPlay, null, muted, volume, skipSeconds, fullscreen, loop, allowBackground);
    }

    /**
     * Package-private so the creator can pass a templateId read from the parcel; the creator's
     * call must follow this parameter order.
     */
    AdSettingsParcel(boolean showCloseButton, boolean autoPlay, String templateId,
                           boolean muted, float volume, int skipSeconds, boolean fullscreen,
                           boolean loop, boolean allowBackground) {
        this.showCloseButton = showCloseButton;
        this.autoPlay = autoPlay;
        this.templateId = templateId;
        this.muted = muted;
        this.volume = volume;
        this.skipSeconds = skipSeconds;
        this.fullscreen = fullscreen;
        this.loop = loop;
        this.allowBackground = allowBackground;
    }

    /**
     * flags is not consulted, so the output depends only on the nine fields.
     */
    public final void writeToParcel(Parcel out, int flags) {
        // valueId goes back to finishObjectHeader after the last field; every field write must
        // stay between those two calls.
        int valueId = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeBoolean(out, 2, this.showCloseButton);
        SafeParcelWriter.writeBoolean(out, 3, this.autoPlay);
        SafeParcelWriter.writeString(out, 4, this.templateId, false);
        SafeParcelWriter.writeBoolean(out, 5, this.muted);
        SafeParcelWriter.writeFloat(out, 6, this.volume);
        SafeParcelWriter.writeInt(out, 7, this.skipSeconds);
        SafeParcelWriter.writeBoolean(out, 8, this.fullscreen);
        SafeParcelWriter.writeBoolean(out, 9, this.loop);
        SafeParcelWriter.writeBoolean(out, 10, this.allowBackground);
        SafeParcelWriter.finishObjectHeader(out, valueId);
    }
}

/*
 * Deprecated final class exposing a read-only ad unit id string.
 */
package app.radio;

@Deprecated
public final class AdUnitHolder {
    private String adUnitId;
    public final String getAdUnitId() {
        return this.adUnitId;
    }
}

/*
 * Enumerates four ad formats as plain constants without any behavior.
 */
package app.radio;

public enum AdType {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    NATIVE
}

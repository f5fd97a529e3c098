package app.radio;

/**
 * Stands in for the hash SDK's permutation step interface implemented by BitMixer.
 */
public interface Permutation
{
    void absorb(byte[] input, byte[] output);
}

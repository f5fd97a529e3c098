package app.radio;

/**
 * Stands in for the ads SDK's buffer settings, which the per-thread buffer only takes as a
 * parameter.
 */
public class ByteBufferConfig {
}

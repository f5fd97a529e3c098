package app.radio;

/**
 * A stage of the output chain that works on decoded audio.
 */
public interface AudioDecoderFilter extends AudioFilter {
}

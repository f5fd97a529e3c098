package app.radio;

/**
 * The id coding of a stream service's API. The coding is not known here, so both directions
 * fail.
 */
public class ValueCodec {

    public String encode(int value) {
        throw new UnsupportedOperationException("unknown coding");
    }

    public String decode(String value) {
        throw new UnsupportedOperationException("unknown coding");
    }
}

package app.radio;

/**
 * The array type the builder hands out (its own inner class is named JsonArray and hides that name).
 */
public interface JsonArrayView extends JsonArray {
}

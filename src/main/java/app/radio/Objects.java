package app.radio;

import java.util.Arrays;

/**
 * Object helpers: null-safe equality, a hash over several values and a toString builder that
 * prints ClassName{key=value, ...}.
 */
public final class Objects {

    private Objects() {
    }

    /**
     * True when both are null or are the same object; a null a with a non-null b gives false
     * without calling equals.
     */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Order matters: (1, 2) and (2, 1) hash differently.
     */
    public static int hashCode(Object... values) {
        return Arrays.hashCode(values);
    }

    public static ToStringHelper toStringHelper(Object self) {
        return new ToStringHelper(self.getClass().getSimpleName());
    }

    public static final class ToStringHelper {
        private final StringBuilder text;
        private boolean first = true;

        private ToStringHelper(String className) {
            text = new StringBuilder(className).append('{');
        }

        /**
         * The separator goes before every pair but the first, giving for example Foo{a=1, b=null}.
         */
        public ToStringHelper add(String name, Object value) {
            if (!first)
                text.append(", ");
            first = false;
            text.append(name).append('=').append(value);
            return this;
        }

        @Override
        public String toString() {
            return text.toString() + '}';
        }
    }
}

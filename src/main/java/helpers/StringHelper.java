/*
 * Plain concatenation. The arguments come value first and prefix second, the reverse of their
 * order in the result: withPrefix(5, "Count: ") gives "Count: 5".
 */
package helpers;

/**
 * Builds messages that end with a value.
 */
public final class StringHelper {
    private StringHelper() {
    }

    /**
     * Returns the prefix followed by the value's string form ("null" for a null value).
     */
    public static String withPrefix(Object value, String prefix) {
        return prefix + value;
    }
}

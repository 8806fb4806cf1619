/*
 * Concatenates prefix, id and suffix in that order; a null part appears as the text "null".
 */
package concat;

public class SuffixedKeyBuilder {

    public static String build(String prefix, String id, String suffix) {
        return prefix + id + suffix;
    }
}

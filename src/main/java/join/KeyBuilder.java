/*
 * Concatenates two strings into one key; a null part appears as the text "null".
 */
package join;

public class KeyBuilder {

    public static String build(String first, String second) {
        return first + second;
    }
}

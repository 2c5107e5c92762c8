/*
 * Joins two strings with +, where a null operand becomes the text null.
 */
package id.dalvaro.r8doing;

public final class StringConcatUtils {
    public static String concat(String left, String right) {
        return left + right;
    }
}

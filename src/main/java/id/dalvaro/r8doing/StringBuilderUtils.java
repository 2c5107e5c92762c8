/*
 * Creates a fresh StringBuilder seeded with the prefix; a null prefix appends the text null.
 */
package id.dalvaro.r8doing;

public final class StringBuilderUtils {
    public static StringBuilder createBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }
}

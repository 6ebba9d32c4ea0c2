/*
 * Static string helpers with a private constructor; each returns a new string or the input itself.
 */
package unnamed;

public final class StringUtils {
    private StringUtils() {
    }

    /* Drops every trailing c. */
    public static String trimEnd(String s, char c) {
        int end = s.length();
        // Example: "a//" with '/' stops at end 1 and gives "a"; a string made only of c gives "".
        while (end > 0 && s.charAt(end - 1) == c) {
            end--;
        }
        return s.substring(0, end);
    }

    /* The part before the first c, or s when c is absent. */
    public static String substringBefore(String s, char c) {
        int i = s.indexOf(c);
        return i < 0 ? s : s.substring(0, i);
    }

    /* Drops leading and trailing whitespace. */
    public static CharSequence trim(String s) {
        // strip removes Unicode whitespace as Character.isWhitespace defines it.
        return s.strip();
    }

    /* The part after the last '.', or missing when there is no '.'. */
    public static String getExtension(String s, String missing) {
        int i = s.lastIndexOf('.');
        // Example: "a.tar.gz" gives "gz", and "file." gives an empty string.
        return i < 0 ? missing : s.substring(i + 1);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        // regionMatches returns false instead of throwing when prefix is longer than s.
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean isBlank(CharSequence s) {
        return s.toString().isBlank();
    }

    /* The first n characters, or s when it is shorter. */
    public static String take(int n, String s) {
        return s.length() <= n ? s : s.substring(0, n);
    }
}

/*
 * Pull parser over an in-memory string. peek scans one token ahead, caching its kind in peeked and
 * its text in value. Each begin, end or next call checks that kind through expect, clears the
 * cache and updates path. consumed advances an enclosing array's index after every value and sets
 * afterValue, so getPath can still name the value just read. A call that doesn't match the next
 * token throws IllegalStateException naming both token numbers and the path.
 */
package unnamed;

import java.util.ArrayList;

/*
 * Reads JSON text token by token. Tokens are ints: 1 BEGIN_ARRAY, 2 END_ARRAY, 3 BEGIN_OBJECT,
 * 4 END_OBJECT, 5 NAME, 6 STRING, 7 NUMBER, 8 BOOLEAN, 9 NULL, 10 END_DOCUMENT.
 * Separators are not checked: ',' is skipped and a string followed by ':' is a name.
 */
public final class JsonReader {
    private final String in;
    private int pos;
    private int peeked;
    private String value;
    /* One entry per open container: the array index (Integer) or the current name (String). */
    private final ArrayList<Object> path = new ArrayList<>();
    /* The last read consumed a value of the enclosing array, whose index has already moved on. */
    private boolean afterValue;

    public JsonReader(String in) {
        this.in = in;
    }

    public int peek() {
        // A cached token is returned without moving pos; repeated peeks cost nothing until expect
        // clears peeked.
        if (peeked != 0) {
            return peeked;
        }
        // Commas are skipped with the whitespace, so [1,,2] reads the same as [1,2].
        skipSpace(",");
        if (pos == in.length()) {
            // END_DOCUMENT stays cached and is returned on every later peek.
            return peeked = 10;
        }
        char c = in.charAt(pos++);
        if ("[]{}".indexOf(c) >= 0) {
            return peeked = "[]{}".indexOf(c) + 1;
        }
        if (c == '"') {
            value = readString();
            // Space after the closing quote is skipped, so "a" : 1 still finds the colon and
            // yields NAME with value a.
            skipSpace("");
            if (pos < in.length() && in.charAt(pos) == ':') {
                pos++;
                return peeked = 5;
            }
            return peeked = 6;
        }
        // Any other character starts a bare literal running to the next delimiter. For example,
        // -1.5e3 gives token 7; only exactly null, true and false give 9 or 8.
        int start = pos - 1;
        while (pos < in.length() && "[]{},:\" \t\r\n".indexOf(in.charAt(pos)) < 0) {
            pos++;
        }
        value = in.substring(start, pos);
        return peeked = value.equals("null") ? 9 : value.equals("true") || value.equals("false") ? 8 : 7;
    }

    private void skipSpace(String also) {
        while (pos < in.length() && (Character.isWhitespace(in.charAt(pos)) || also.indexOf(in.charAt(pos)) >= 0)) {
            pos++;
        }
    }

    private String readString() {
        StringBuilder sb = new StringBuilder();
        // Reads up to the next unescaped quote; an unterminated string runs past the end and
        // throws StringIndexOutOfBoundsException.
        for (char c; (c = in.charAt(pos++)) != '"'; sb.append(c)) {
            if (c == '\\') {
                c = in.charAt(pos++);
                if (c == 'u') {
                    // A backslash-u escape takes exactly four hex digits, e.g. 0041 gives 'A'.
                    // Escapes outside bfnrt and u, such as a backslash before a quote, keep the
                    // escaped character itself.
                    c = (char) Integer.parseInt(in.substring(pos, pos + 4), 16);
                    pos += 4;
                } else if ("bfnrt".indexOf(c) >= 0) {
                    c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                }
            }
        }
        return sb.toString();
    }

    private void expect(int token) {
        if (peek() != token) {
            throw new IllegalStateException("Expected token " + token + " but was " + peeked + " at path " + path(false));
        }
        // Clearing peeked consumes the token; afterValue is reset so a begin or end reports the
        // new position, and consumed sets it again.
        peeked = 0;
        afterValue = false;
    }

    /* A value was consumed: an enclosing array moves on to its next index. */
    private String consumed() {
        // Only array entries advance; inside an object the last entry is a name string and is left
        // as is.
        int last = path.size() - 1;
        if (last >= 0 && path.get(last) instanceof Integer) {
            path.set(last, (Integer) path.get(last) + 1);
            afterValue = true;
        }
        return value;
    }

    public void beginArray() {
        expect(1);
        // A new array starts at index 0 and each consumed element bumps it, so after two elements
        // the entry is 2.
        path.add(0);
    }

    public void endArray() {
        expect(2);
        path.remove(path.size() - 1);
        // A closed container counts as one value of its parent array.
        consumed();
    }

    public void beginObject() {
        expect(3);
        // The entry changes only when promoteNameToValue stores a key.
        path.add("");
    }

    public void endObject() {
        expect(4);
        path.remove(path.size() - 1);
        consumed();
    }

    public boolean hasNext() {
        int token = peek();
        // False at either closing token or at end of input, so element loops stop at the
        // container's end.
        return token != 2 && token != 4 && token != 10;
    }

    /* Lets a map key adapter read the next name as a string value. */
    public void promoteNameToValue() {
        if (peek() == 5) {
            // The key goes into the path so errors point at it, and retagging the token as STRING
            // lets nextString read it.
            path.set(path.size() - 1, value);
            peeked = 6;
        }
    }

    /* Reads a string, or the text of a number. */
    public String nextString() {
        // NUMBER is accepted too, so 12 reads as "12"; any other token fails in expect with 6 as
        // the expected kind.
        expect(peek() == 7 ? 7 : 6);
        return consumed();
    }

    public boolean nextBoolean() {
        expect(8);
        return consumed().equals("true");
    }

    public int nextInt() {
        // Text such as 1.5 or an out-of-range value throws NumberFormatException after the token
        // is already consumed.
        return Integer.parseInt(nextString());
    }

    public void nextNull() {
        expect(9);
        consumed();
    }

    /* Where the reader is, e.g. $.dates[1]; right after a value was read, that value's place. */
    public String getPath() {
        return path(afterValue);
    }

    private String path(boolean previous) {
        StringBuilder sb = new StringBuilder("$");
        for (int i = 0; i < path.size(); i++) {
            Object part = path.get(i);
            // With previous set, the last array index is reported minus one. After element 0 under
            // dates the entry is 1, but the path reads $.dates[0].
            sb.append(part instanceof Integer ? "[" + ((Integer) part - (previous && i == path.size() - 1 ? 1 : 0)) + "]" : "." + part);
        }
        return sb.toString();
    }
}

/*
 * A value type whose equality and hash use both positions.
 */
package unnamed;

import java.io.Serializable;

/* An immutable pair of two values. */
public final class Pair implements Serializable {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null.
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) other;
        return Errors.areEqual(first, pair.first) && Errors.areEqual(second, pair.second);
    }

    @Override
    public int hashCode() {
        // Multiplying first by 31 makes order matter: hashes 1 and 2 give 1 × 31 + 2 = 33, while
        // swapped they give 2 × 31 + 1 = 63.
        return BitUtils.hash(first) * 31 + BitUtils.hash(second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}

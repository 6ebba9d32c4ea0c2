/*
 * Wraps a Throwable so it can fill a result slot. equals compares the wrapped exceptions with
 * areEqual. Throwable does not override equals, so two Failures match only when they hold the same
 * exception object, unless that exception's class defines its own equality. hashCode needs a
 * non-null exception, while equals accepts null.
 */
package unnamed;

import java.io.Serializable;

/* The boxed failure of a result: a result value that is a Failure carries its exception. */
public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Failure && Errors.areEqual(exception, ((Failure) other).exception);
    }

    @Override
    public int hashCode() {
        return exception.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(" + exception + ")";
    }
}

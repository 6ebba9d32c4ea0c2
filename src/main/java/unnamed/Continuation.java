package unnamed;

/* Java's name for a continuation of any value (Kotlin code uses the CoroutineContinuation alias). */
public interface Continuation extends kotlin.coroutines.Continuation<Object> {
}

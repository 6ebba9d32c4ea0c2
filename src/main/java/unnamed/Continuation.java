package unnamed;

/* The Java name of a Kotlin continuation (CoroutineContinuation in the Kotlin files). */
public interface Continuation extends kotlin.coroutines.Continuation<Object> {
}

package unnamed;

/* Borrowed minimal copy (owner hE): the Java name of a Kotlin continuation. */
public interface Continuation extends kotlin.coroutines.Continuation<Object> {
}

package unnamed;

/* A reply payload type of ResultDispatcher; passed on to Dart unchanged. */
public final class StatusResult {
}

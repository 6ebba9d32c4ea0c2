package unnamed;

/* Carries method calls to the Dart side; reply, when given, gets Dart's answer. */
public interface Messenger {
    void send(String channel, MethodCall call, MethodResult2 reply);
}

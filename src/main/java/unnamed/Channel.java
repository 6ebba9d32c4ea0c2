package unnamed;

/* A named method channel to Dart. */
public final class Channel {
    public final Messenger messenger;
    public final String name;
    public MethodCallHandler handler;

    public Channel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments, MethodResult2 callback) {
        messenger.send(name, new MethodCall(method, arguments), callback);
    }

    public void setHandler(MethodCallHandler handler) {
        this.handler = handler;
    }
}

/*
 * Sends method calls to Dart through messenger under the channel's name and installs the handler
 * for calls coming back.
 */
package unnamed;

/* A named method channel to Dart. */
public final class Channel {
    public final Messenger messenger;
    public final String name;
    // Where Dart's calls on this channel run; null runs them on the main thread.
    public final TaskSubmitter taskQueue;

    /**
     * The short form passes ChannelCodec.DEFAULT and a null taskQueue.
     */
    public Channel(Messenger messenger, String name) {
        this(messenger, name, ChannelCodec.DEFAULT, null);
    }

    public Channel(Messenger messenger, String name, ChannelCodec codec, TaskSubmitter taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.taskQueue = taskQueue;
    }

    /**
     * Wraps method and arguments in a MethodCall; callback may be null when no reply is wanted, as
     * ConsentHandler's timeout call does.
     */
    public void invokeMethod(String method, Object arguments, MethodCallResult callback) {
        messenger.send(name, new MethodCall(method, arguments), callback);
    }

    public void setHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler, taskQueue);
    }
}

/*
 * Builds the messenger handle over a MessengerBridge and a DartHost, then registers plugins from
 * within the constructor. The pluginHost initializer and the messengerHandle assignment both run
 * first, so both fields are set when PluginRegistrant.registerWith receives this. The context and
 * dartArgs arguments are not read.
 */
package unnamed;

import android.content.Context;

/* The engine that runs the app's Dart side: its messenger and its plugins, registered at once. */
public final class EngineHolder {
    public final MessengerHandle messengerHandle;
    public final PluginHost pluginHost = new PluginHost();

    /* dartArgs: arguments for the Dart entrypoint; the stand-in takes none. */
    public EngineHolder(Context context, Object dartArgs) {
        this.messengerHandle = new MessengerHandle(new MessengerBridge(new DartHost()));
        PluginRegistrant.registerWith(this);
    }
}

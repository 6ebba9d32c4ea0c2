/*
 * Adds a new FlutterWebRTCPlugin to the engine's plugin host; a repeat call keeps the first
 * plugin, because PluginHost.add skips a class that is already registered.
 */
package unnamed;

import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;

/* Registers the app's plugins on an engine. */
public final class PluginRegistrant {
    public static void registerWith(EngineHolder engine) {
        engine.pluginHost.add(new FlutterWebRTCPlugin());
    }
}

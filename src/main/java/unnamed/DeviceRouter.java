package unnamed;

import android.content.Context;
import android.media.AudioManager;

public final class DeviceRouter {
    public final Context context;
    public final DeviceState state;
    public final AudioManager audioManager;
    public final DeviceEventSink sink;

    public DeviceRouter(Context context, DeviceState state, AudioManager audioManager, DeviceEventSink sink) {
        this.context = context;
        this.state = state;
        this.audioManager = audioManager;
        this.sink = sink;
    }
}

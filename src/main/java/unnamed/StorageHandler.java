package unnamed;

import android.content.Context;

/* Dart's calls on dev.telrorio/storage (kind 0), run on a background queue; method names are not in this tree. */
public final class StorageHandler implements MethodCallHandler {
    public StorageHandler(Context context, int kind) {
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult2 result) {
        result.notImplemented();
    }
}

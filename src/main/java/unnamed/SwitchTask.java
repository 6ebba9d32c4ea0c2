/*
 * Initializer whose call method runs the action selected by kind, casting target and argument to
 * the types that branch expects. The branches forward results or errors to callbacks and event
 * sinks, read and prune stored call-diagnostic events, and unregister camera availability
 * callbacks. They also add a track to a muxer writer, work out which camera features and sizes are
 * supported, and report audio configuration over a channel. Branches with no value return
 * Unit.INSTANCE.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraManager;
import android.media.MediaFormat;
import android.util.Size;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SwitchTask implements Initializer {
    public final Object argument;
    public final int kind;
    public final Object target;

    public SwitchTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                ((CallbackAdapter) this.target).onResult(this.argument);
                return Unit.INSTANCE;
            case 1: {
                // entries of the given owner, each without its "owner" key
                CallDiagnosticsStore store = (CallDiagnosticsStore) this.target;
                String owner = (String) this.argument;
                // Events are loaded before the pending list is read.
                store.loadEvents();
                List entries = store.getPendingEvents();
                ArrayList owned = new ArrayList<>();
                int size = entries.size();
                for (int i = 0; i < size; i++) {
                    Map entry = (Map) entries.get(i);
                    // A null owner matches no entry, so the result is then an empty list.
                    if (owner != null && Errors.areEqual(entry.get("owner"), owner)) {
                        owned.add(entry);
                    }
                }
                ArrayList stripped = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(owned, 10));
                int ownedSize = owned.size();
                for (int i = 0; i < ownedSize; i++) {
                    // Each match is copied first, so removing "owner" leaves the stored map
                    // untouched. Example: {owner=a, id=7} becomes the one-entry map {id=7}, and
                    // {owner=a} alone becomes EmptyMap.INSTANCE.
                    LinkedHashMap copy = new LinkedHashMap<>((Map) owned.get(i));
                    Map result = copy;
                    result.remove("owner");
                    int remaining = result.size();
                    if (remaining == 0) {
                        result = EmptyMap.INSTANCE;
                    } else if (remaining == 1) {
                        Map.Entry only = (Map.Entry) copy.entrySet().iterator().next();
                        result = Collections.singletonMap(only.getKey(), only.getValue());
                    }
                    stripped.add(result);
                }
                return stripped;
            }
            case 2: {
                CallDiagnosticsStore store = (CallDiagnosticsStore) this.target;
                Set removed = (Set) this.argument;
                // Load, prune, then save: saveEvents runs only after events matched by a mode-1
                // CallbackAdapter around the removed set are dropped from the pending list.
                store.loadEvents();
                MutableListOps.removeAll(store.getPendingEvents(), new CallbackAdapter(1, removed));
                store.saveEvents();
                return Unit.INSTANCE;
            }
            case 3:
                ((CameraManager) this.target).unregisterAvailabilityCallback((CameraCallback) this.argument);
                return Unit.INSTANCE;
            case 4:
                CameraHolder cameraHolder = (CameraHolder) this.target;
                CameraCallback callback = (CameraCallback) this.argument;
                // Same unregistration as kinds 3 and 5, reaching the manager through the holder.
                cameraHolder.manager.unregisterAvailabilityCallback(callback);
                return Unit.INSTANCE;
            case 5:
                ((CameraManager) this.target).unregisterAvailabilityCallback((CameraCallback) this.argument);
                return Unit.INSTANCE;
            case 6: {
                EncoderHolder encoder = (EncoderHolder) this.target;
                MediaFormat format = (MediaFormat) this.argument;
                MuxerState state = (MuxerState) encoder.state;
                MuxerWriter writer = (MuxerWriter) state.writer;
                // Stops here when the state is released, before any metadata or track changes.
                StateChecks.checkState(!state.released);
                int trackId;
                try {
                    if (false) {
                        // lets the catch below name the checked muxer exception
                        throw (MuxerException) null;
                    }
                    // -Float.MAX_VALUE marks "no capture-rate key". A real rate of exactly that
                    // value is therefore skipped.
                    float captureRate = MediaFormats.getFloat(format, "capture-rate", -Float.MAX_VALUE);
                    if (captureRate != -Float.MAX_VALUE) {
                        // The rate is stored as the four big-endian bytes of its float bits; for
                        // 30.0f the bits are 0x41F00000, giving 41 F0 00 00.
                        int bits = Float.floatToIntBits(captureRate);
                        byte[] bytes = {(byte) (bits >> 24), (byte) (bits >> 16),
                                (byte) (bits >> 8), (byte) bits};
                        writer.addMetadata(new MetadataEntry("com.android.capture.fps", bytes, 0, 23));
                    }
                    TrackFormat trackFormat = MediaFormats.toTrackFormat(format);
                    TrackStore trackStore = writer.trackStore;
                    // Track ids come from nextTrackId, read and then incremented, so each added
                    // track gets the next value in turn.
                    trackId = writer.nextTrackId;
                    writer.nextTrackId = trackId + 1;
                    MuxerTrack track = new MuxerTrack(trackId, trackFormat);
                    ArrayList sortedTracks = trackStore.sortedTracks;
                    // The new track joins sortedTracks, which is re-sorted with SwitchComparator
                    // kind 12 after each add, and it is also appended to writer.tracks in
                    // insertion order.
                    sortedTracks.add(track);
                    Collections.sort(sortedTracks, new SwitchComparator(12));
                    writer.tracks.add(track);
                } catch (MuxerException e) {
                    // A muxer failure is reported and yields null instead of an id.
                    Errors.report(e);
                    return null;
                }
                // Returned boxed as an Integer.
                return trackId;
            }
            case 7:
                ((ImportCallback) ((MethodResult) this.target).callback).success(this.argument);
                return Unit.INSTANCE;
            case 8: {
                CameraQuery query = (CameraQuery) this.argument;
                String cameraId = query.cameraId;
                CameraInfo info = query.info;
                // An empty QueryResult is the answer whenever the camera has no size filter, no
                // capabilities, no capability with listed sizes, or no quality size it can use.
                SizeFilter filter = CameraRegistry.lookup(cameraId);
                QueryResult result;
                if (filter == null) {
                    result = new QueryResult();
                } else {
                    Set capabilities = info.capabilities();
                    if (capabilities.isEmpty()) {
                        result = new QueryResult();
                    } else {
                        // features that have sizes listed for this camera
                        Set available = new LinkedHashSet<>();
                        for (Map.Entry entry : (Set<Map.Entry>) ((Map) FeatureTable.table.getValue()).entrySet()) {
                            Feature feature = (Feature) entry.getKey();
                            FeatureEntry featureEntry = (FeatureEntry) entry.getValue();
                            ArrayList sizes = new ArrayList<>();
                            for (Map group : (Collection<Map>) featureEntry.groups.values()) {
                                Set groupSizes = (Set) group.get(cameraId);
                                if (groupSizes != null) {
                                    sizes.addAll(groupSizes);
                                }
                            }
                            if (!sizes.isEmpty()) {
                                available.add(feature);
                            }
                        }
                        // Only capabilities that are also available features survive, and an empty
                        // intersection ends with the empty result.
                        Set supported = CollectionOps.intersect(capabilities, available);
                        if (supported.isEmpty()) {
                            result = new QueryResult();
                        } else {
                            List outputSizes = info.outputSizes(ImageFormat.PRIVATE);
                            // Camera output sizes for ImageFormat.PRIVATE go into a hash set, so
                            // each quality's candidates are checked by lookup.
                            HashSet sizeSet = new HashSet<>(
                                    MapUtils.mapCapacity(CollectionUtils.collectionSizeOrDefault(outputSizes, 12)));
                            CollectionOps.toCollection(outputSizes, sizeSet);
                            // QualityOption.all is copied and filtered down to QualityOption
                            // instances before matching.
                            ArrayList options = new ArrayList<>(QualityOption.all);
                            ArrayList qualities = new ArrayList<>();
                            int optionCount = options.size();
                            for (int i = 0; i < optionCount; i++) {
                                Object option = options.get(i);
                                if (option instanceof QualityOption) {
                                    qualities.add(option);
                                }
                            }
                            // first listed size of each quality that the camera outputs and the filter accepts
                            ArrayList pairs = new ArrayList<>();
                            int qualityCount = qualities.size();
                            for (int i = 0; i < qualityCount; i++) {
                                QualityOption quality = (QualityOption) qualities.get(i);
                                Iterable qualitySizes = quality.sizes;
                                Size match = null;
                                // Example: a quality listing 1920x1080 then 1280x720, on a camera
                                // that outputs only 1280x720 and whose filter supports it, maps to
                                // 1280x720.
                                for (Object candidate : qualitySizes) {
                                    Size size = (Size) candidate;
                                    if (sizeSet.contains(size) && filter.supports(size.getWidth(), size.getHeight())) {
                                        match = size;
                                        break;
                                    }
                                }
                                if (match != null) {
                                    pairs.add(new Pair(quality, match));
                                }
                            }
                            // Qualities with no match are absent from the map, and when none
                            // matched the empty result is used instead of a result with an empty
                            // map.
                            Map sizeMap = MapUtils.toMap(pairs);
                            result = sizeMap.isEmpty() ? new QueryResult() : new QueryResult(supported, sizeMap);
                        }
                    }
                }
                return result;
            }
            case 9:
                ((ErrorReporter) this.target).logger.log((Throwable) this.argument);
                return Unit.INSTANCE;
            case 10:
                ((CallbackAdapter) this.target).onError((Exception) this.argument);
                return Unit.INSTANCE;
            case 11: {
                ByteResultHolder holder = (ByteResultHolder) this.target;
                byte[] bytes = (byte[]) this.argument;
                EventSinkHandle sink = (EventSinkHandle) holder.sink;
                // A null sink drops the bytes; the call still returns Unit.
                if (sink != null) {
                    sink.success(bytes);
                }
                return Unit.INSTANCE;
            }
            case 12: {
                ByteResultHolder holder = (ByteResultHolder) this.target;
                Exception error = (Exception) this.argument;
                EventSinkHandle sink = (EventSinkHandle) holder.sink;
                if (sink != null) {
                    String message = error.getMessage();
                    // Errors reach the sink with code "-1", with the message as details or
                    // toString() when the message is null, and with the cause's toString() or null
                    // as the last argument.
                    String details = message == null ? error.toString() : message;
                    Throwable cause = error.getCause();
                    sink.error("-1", details, cause != null ? cause.toString() : null);
                }
                return Unit.INSTANCE;
            }
            case 13: {
                HandlerWrapper wrapper = (HandlerWrapper) this.target;
                ValueHolder valueHolder = (ValueHolder) this.argument;
                EventSinkHandle sink = (EventSinkHandle) wrapper.sink;
                // Same null-sink rule as kind 11, sending valueHolder.value.
                if (sink != null) {
                    sink.success(valueHolder.value);
                }
                return Unit.INSTANCE;
            }
            case 14: {
                HandlerWrapper wrapper = (HandlerWrapper) this.target;
                Exception error = (Exception) this.argument;
                EventSinkHandle sink = (EventSinkHandle) wrapper.sink;
                // Same error mapping as kind 12.
                if (sink != null) {
                    String message = error.getMessage();
                    String details = message == null ? error.toString() : message;
                    Throwable cause = error.getCause();
                    sink.error("-1", details, cause != null ? cause.toString() : null);
                }
                return Unit.INSTANCE;
            }
            case 15: {
                Function1 invoker = (Function1) this.target;
                MethodResult result = (MethodResult) this.argument;
                try {
                    // The function receives a reference bound to result.success, so calling it
                    // calls success; any exception it throws goes to AudioMuxer.sendError instead.
                    invoker.invoke(new MethodReference(1, result, MethodCallResult.class, "success",
                            "success(Ljava/lang/Object;)V", 0, 0, 10));
                } catch (Exception e) {
                    AudioMuxer.sendError(result, e);
                }
                return Unit.INSTANCE;
            }
            case 16: {
                Initializer initializer = (Initializer) this.target;
                MethodResult result = (MethodResult) this.argument;
                try {
                    // The nested initializer may itself be a SwitchTask; a Unit result is sent to
                    // success as null and any other value unchanged, while exceptions go to
                    // AudioMuxer.sendError.
                    Object value = initializer.call();
                    result.success(!Errors.areEqual(value, Unit.INSTANCE) ? value : null);
                } catch (Exception e) {
                    AudioMuxer.sendError(result, e);
                }
                return Unit.INSTANCE;
            }
            case 17: {
                AudioMuxer muxer = (AudioMuxer) this.target;
                Pair[] values = new Pair[3];
                ConfigSnapshot config = (ConfigSnapshot) this.argument;
                Channel channel = muxer.channel;
                LinkedHashMap extras = config.extras;
                values[0] = new Pair("sampleRate", config.sampleRate);
                values[1] = new Pair("numChannels", config.numChannels);
                values[2] = new Pair("bitRate", config.bitRate);
                // The extras are merged with sampleRate, numChannels and bitRate into one map,
                // which is sent as onConfigChanged with null as the third argument.
                channel.invokeMethod("onConfigChanged", MapUtils.plus(extras, MapUtils.mapOf(values)), null);
                return Unit.INSTANCE;
            }
            default:
                // Every kind not handled above, including negative values, runs
                // PhotoCapture.process on the holder's source and the argument list.
                return PhotoCapture.process(((ListHolder) this.target).source, (List) this.argument);
        }
    }

    /**
     * Stores action as target and result as argument; kind selects the branch as in the other
     * constructor.
     */
    public SwitchTask(Action action, MethodResult result, AudioMuxer muxer, int kind) {
        this.kind = kind;
        this.target = action;
        this.argument = result;
    }
}

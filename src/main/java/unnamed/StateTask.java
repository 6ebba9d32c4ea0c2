/*
 * A task whose state code, fixed at construction, selects one action on owner.player. Code 0
 * starts the player. Code 1 reports whether the current track has a non-null state other than
 * STOP. Code 2 reports whether the track is paused. Code 3 returns the track's current and peak
 * levels as a map. Any other code pauses the track.
 */
package unnamed;

import java.util.HashMap;

import kotlin.Unit;

public final class StateTask implements Initializer {
    public final int state;
    public final ErrorHandler owner;

    public StateTask(ErrorHandler owner, int state) {
        this.state = state;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        boolean flag = false;

        ValueHolder stop = ValueHolder.STOP;
        Unit unit = Unit.INSTANCE;
        ValueHolder pause = ValueHolder.PAUSE;
        Track active = null;
        Object none = null;


        switch (state) {
            case 0:
                owner.player.start();
                return unit;
            case 1:
                Track track = owner.player.track;
                if (track != null) {
                    ValueHolder playback = track.state;
                    // A null state counts the same as STOP, so the result stays false.
                    if (playback != null && playback != stop) {
                        flag = true;
                    }
                }
                return flag;
            case 2:
                Track track1 = owner.player.track;
                // With no track, null is compared to PAUSE, which gives false.
                return (track1 != null ? track1.state : none) == pause;
            case 3:
                Track track2 = owner.player.track;
                Measurement measurement;
                block:
                {
                    if (track2 != null) {
                        // A stopped track is handled like no track at all.
                        if (track2.state != stop) {
                            active = track2;
                            none = active;
                        }
                        if (none != null) {
                            double current = active.recorder.level();
                            // The peak is stored on the track, so it only rises across calls, e.g.
                            // levels -30 then -40 leave the peak at -30.
                            active.peakLevel = Math.max(active.peakLevel, current);
                            measurement = new Measurement(current, active.peakLevel);
                        } else {
                            // Both values are -160.0 when the track is stopped.
                            measurement = new Measurement(-160.0, -160.0);
                        }
                    } else {
                        measurement = new Measurement(-160.0, -160.0);
                    }
                    break block;
                }
            {
                Pair[] pairs = new Pair[2];
                Double currentValue = measurement.current;
                pairs[0] = new Pair("current", currentValue);
                Double maxValue = measurement.max;
                pairs[1] = new Pair("max", maxValue);
                // The map holds the keys "current" and "max", both as Doubles.
                HashMap map = new HashMap(MapUtils.mapCapacity(2));
                MapUtils.putAll(map, pairs);
                return map;
                    }
            default:
                Recorder player = owner.player;
                Track track3 = player.track;
                if (track3 != null) {
                    // Ordinal 0 pauses at once, 1 pauses only if the recorder can pause, 2 leaves
                    // the track as it is, and any other ordinal calls noWhenBranchMatched and
                    // returns null.
                    int ordinal = track3.state.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            if (!track3.recorder.canPause())
                                return unit;
                        } else {
                            if (ordinal == 2)
                                return unit;
                            Assertions.noWhenBranchMatched();
                            return null;
                        }
                    }
                    player.engine.pause(track3.id);
                    player.setState(track3, pause);
                    return unit;
                }
                // With no track there is nothing to pause.
                return unit;
                    }
                }
}

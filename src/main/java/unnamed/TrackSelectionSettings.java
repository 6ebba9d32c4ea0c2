package unnamed;

/* Selection settings that a TrackSelectionState copies from. */
public final class TrackSelectionSettings extends TrackSelectionState {
}

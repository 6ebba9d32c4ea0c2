package unnamed;

public final class TrackFormat {
    public TrackFormat(String mimeType) {
    }
}

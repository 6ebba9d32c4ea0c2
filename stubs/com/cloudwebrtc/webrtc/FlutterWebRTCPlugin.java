// Stand-in for com.cloudwebrtc.webrtc.FlutterWebRTCPlugin (flutter_webrtc): local tracks by id and
// remote tracks by peer connection and id.
package com.cloudwebrtc.webrtc;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.MediaStreamTrack;

public class FlutterWebRTCPlugin implements unnamed.EnginePlugin {
    public final Map<String, LocalTrack> localTracks = new HashMap<>();
    public final Map<String, Map<String, MediaStreamTrack>> remoteTracks = new HashMap<>();

    public LocalTrack getLocalTrack(String trackId) {
        return localTracks.get(trackId);
    }

    /* A track of the given peer connection, or of any one when peerConnectionId is null. */
    public MediaStreamTrack getTrackForId(String trackId, String peerConnectionId) {
        // Only remote tracks are searched; flutter_webrtc's lookup also finds local tracks.
        for (Map.Entry<String, Map<String, MediaStreamTrack>> connection : remoteTracks.entrySet()) {
            if (peerConnectionId == null || peerConnectionId.equals(connection.getKey())) {
                MediaStreamTrack track = connection.getValue().get(trackId);
                if (track != null) {
                    return track;
                }
            }
        }
        return null;
    }
}

/*
 * Lets a caller point either media reader at a source given as one untyped object; only the
 * extractor call may throw IOException.
 */
package unnamed;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

/* Points a retriever or an extractor at the given source. */
public interface MediaSourceInitializer {
    void setRetrieverSource(MediaMetadataRetriever retriever, Object source);

    void setExtractorSource(MediaExtractor extractor, Object source) throws java.io.IOException;
}

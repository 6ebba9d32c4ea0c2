package unnamed;

import java.util.List;
import java.util.Set;

/* What a camera offers: its capabilities and output sizes per image format. */
public interface CameraInfo {
    Set capabilities();

    List outputSizes(int format);
}

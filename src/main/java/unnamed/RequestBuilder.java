package unnamed;

import java.util.List;
import java.util.Map;

/* Changes the parameters of a camera's repeating capture request. */
public interface RequestBuilder {
    /* Takes the given keys out of the request. */
    RequestResult build(List keys);

    /* Sets the given key-value pairs. */
    RequestResult buildWithMode(Map values, ValueMode mode);
}

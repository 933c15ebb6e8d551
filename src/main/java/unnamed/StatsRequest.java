package unnamed;

import java.io.IOException;

/**
 * The HTTP request of one upload.
 */
public interface StatsRequest {
    /**
     * Posts the JSON body and returns the answer's text; an answer other than HTTP 200 throws.
     */
    String post(String url, String jsonBody) throws IOException;
}

package unnamed;

import com.google.android.exoplayer2.upstream.HttpDataSource;

/**
 * Utility class for exception analysis methods.
 */
public final class ExceptionUtil {

  /**
   * Returns whether the given exception is an HTTP 404 or 410 response.
   *
   * @param exception The given exception.
   * @return Whether the given exception is an HTTP 404 or 410 response.
   */
  public static boolean isGoneResponse(Exception exception) {
    // Any other exception type yields false. That includes null, because instanceof is false for
    // null.
    if (exception instanceof HttpDataSource.InvalidResponseCodeException) {
      int responseCode =
          ((HttpDataSource.InvalidResponseCodeException) exception).responseCode;
      // Only 404 and 410 count as gone. Other error codes such as 403 or 500 return false.
      return responseCode == 404 || responseCode == 410;
    }
    return false;
  }

}

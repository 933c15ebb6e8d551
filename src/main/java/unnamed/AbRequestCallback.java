package unnamed;

/**
 * Answer of an A/B request (AbDataRequester), called on the requester's thread.
 */
public interface AbRequestCallback {
    /**
     * @param resp      the response body
     * @param testIds   the server ids asked for
     * @param triggered whether the request was the scheduled refresh
     */
    void onSuccess(String resp, int[] testIds, boolean triggered);

    /**
     * @param code      the reason (HTTP status or error)
     * @param failType  reported as eb_key1
     */
    void onFailure(String code, int[] testIds, boolean triggered, String failType);
}

package unnamed;

/**
 * Holder of the A/B listener type that ABTestManager.addListener takes.
 */
public interface AbConfigRequest {

    interface OnConfigListener {
        /**
         * @param serverId the server id whose value was loaded
         * @param isFirst  true for values from the cache (at start or when the listener is added),
         *                 false for values that just came from the server
         */
        void onConfigUpdated(int serverId, boolean isFirst);
    }
}

package unnamed;

/**
 * Told when a task starts, stops and finishes.
 */
interface StateListener {
    void onStart();

    void onStop();

    void onFinish();
}

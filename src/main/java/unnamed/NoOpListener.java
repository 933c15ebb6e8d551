package unnamed;

/**
 * A listener that ignores every state change, for callers that need a non-null one.
 */
class NoOpListener implements StateListener {

  @Override
  public void onStart() {
    /* do nothing */
  }

  @Override
  public void onStop() {
    /* do nothing */
  }

  @Override
  public void onFinish() {
    /* do nothing */
  }
}

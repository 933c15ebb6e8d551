package unnamed;

/**
 * A slot listener for screens: override only the loaded or closed event.
 */
public class AdListenerAdapter implements AdSlotCallback {

    public void onAdLoaded(AdWrapper ad) {
    }

    public void onAdClosed(AdWrapper ad) {
    }

    @Override
    public void onAdLoaded(int id, AdWrapper wrapper, boolean preload, AdShowContext context) {
        onAdLoaded(wrapper);
    }

    @Override
    public void onAdDismissed(AdShowContext context, AdWrapper wrapper) {
        onAdClosed(wrapper);
    }
}

/*
 * Builds statistics events for ad loads and shows through the SnailStaticsAPI trackEvent512
 * builder. Each step method names its event and goes through one shared helper. The helper adds
 * the position and module from the AdContext, the style, the unit id, the banner name of the extra
 * and a time. createEvent builds the separate "ad_result" event from plain int ids instead of an
 * AdContext. Every method returns the builder, so callers can add more fields to it.
 */
package unnamed;

import com.snail.statics.SnailStaticsAPI;
import com.st.adsdk.AdContext;
import com.st.adsdk.AdStyle;

/**
 * The statistics events of ad loads and shows: one event per step, with the position, module,
 * style, unit id, the size extra and the elapsed ms the step reports.
 */
public class AdEventTracker {

    /**
     * ad_extra holds the result of AdStyle.getBannerName for the extra object, not the object
     * itself.
     */
    private static EventBuilder event(String name, AdContext context, AdStyle style, String adId, Object extra, long time) {
        return SnailStaticsAPI.sharedInstance().trackEvent512(name)
                .put("ad_position", context.getAdId())
                .put("ad_module", context.getModuleId())
                .put("ad_style", style)
                .put("ad_unit", adId)
                .put("ad_extra", AdStyle.getBannerName(extra))
                .put("ad_time", time);
    }

    public static EventBuilder requested(AdContext context, AdStyle style, String adId, Object extra) {
        // A request has no elapsed time yet, so ad_time is always 0 for this event.
        return event("ad_request", context, style, adId, extra, 0);
    }

    public static EventBuilder loaded(AdContext context, AdStyle style, String adId, Object extra, long elapsed) {
        return event("ad_loaded", context, style, adId, extra, elapsed);
    }

    public static EventBuilder failed(AdContext context, AdStyle style, String adId, Object extra, long elapsed, String reason) {
        // Carries the same fields as the other steps, plus ad_reason with the failure text.
        return event("ad_failed", context, style, adId, extra, elapsed).put("ad_reason", reason);
    }

    public static EventBuilder showed(AdContext context, AdStyle style, String adId, Object extra, long time) {
        // Show, click, close and reward put the caller's time into ad_time unchanged.
        return event("ad_show", context, style, adId, extra, time);
    }

    public static EventBuilder clicked(AdContext context, AdStyle style, String adId, Object extra, long time) {
        return event("ad_click", context, style, adId, extra, time);
    }

    public static EventBuilder closed(AdContext context, AdStyle style, String adId, Object extra, long time) {
        return event("ad_close", context, style, adId, extra, time);
    }

    public static EventBuilder rewarded(AdContext context, AdStyle style, String adId, Object extra, long time) {
        return event("ad_reward", context, style, adId, extra, time);
    }

    /** The result of a finished load of a module's ad unit. */
    public static EventBuilder createEvent(int moduleId, int adId, int timeout, int height, AdStyle style,
                                           String unitId, Object extra, long cost) {
        // Unlike the step events, this one takes the position and module as ints and adds
        // ad_timeout and ad_height.
        return SnailStaticsAPI.sharedInstance().trackEvent512("ad_result")
                .put("ad_module", moduleId)
                .put("ad_position", adId)
                .put("ad_timeout", timeout)
                .put("ad_height", height)
                .put("ad_style", style)
                .put("ad_unit", unitId)
                .put("ad_extra", AdStyle.getBannerName(extra))
                .put("ad_time", cost);
    }
}

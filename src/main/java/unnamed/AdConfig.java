/*
 * Builds an ad placement's settings from a JSON object and answers queries on them. parse reads
 * source, style, unit ids and other strings, then derives the AdStyle and, through
 * resolveBannerSize, a Facebook or AdMob banner size from the style name. Callers then read the
 * unit ids or compare the style against sets. setLoader must be called before getModuleId, which
 * delegates to the loader.
 */
package unnamed;

import android.text.TextUtils;

import com.facebook.ads.AdSize;
import com.st.adsdk.AdStyle;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class AdConfig {
    String altUnitId;
    String altUnitKey;
    String admobUnitId;
    public com.google.android.gms.ads.AdSize admobSize;
    public AdSize facebookSize;
    String facebookPlacementId;
    private String unitId;
    private String unitKey;
    private AdStyle adStyle;
    private int source;
    private String styleName;
    private JSONObject json;
    private String offerId;
    private String rePkgName;
    private AdLoader loader;
    private String[] unitIds;

    public AdConfig() {
        this.admobUnitId = "YOUR_ADMOB_UNIT_ID";
        this.facebookPlacementId = "YOUR_FACEBOOK_PLACEMENT_ID";
        this.altUnitId = "YOUR_ALT_UNIT_ID";
        this.altUnitKey = "YOUR_ALT_UNIT_KEY";
    }

    /**
     * Returns null for a null or empty object. Missing string keys come back from optString as
     * empty strings, and a missing source comes back as 0.
     */
    public static AdConfig parse(final JSONObject json) {
        if (json != null && json.length() > 0) {
            final AdConfig adConfig = new AdConfig();
            adConfig.source = json.optInt("source", 0);
            adConfig.styleName = json.optString("style");
            adConfig.adStyle = AdStyle.getAdStyle(adConfig.styleName);
            adConfig.unitId = json.optString("unit_id");
            // Only the whole value is trimmed. split does not trim the pieces, so "a, b" gives "a"
            // and " b". Trailing commas are dropped, so "a,b," gives two ids.
            if (!TextUtils.isEmpty(adConfig.unitId)) {
                adConfig.unitId = adConfig.unitId.trim();
            }
            if (TextUtils.isEmpty(adConfig.unitId)) {
                adConfig.unitIds = null;
            }
            else if (adConfig.unitId.contains(",")) {
                adConfig.unitIds = adConfig.unitId.split(",");
            }
            else {
                adConfig.unitIds = new String[] { adConfig.unitId };
            }
            adConfig.unitKey = json.optString("unit_key");
            adConfig.offerId = json.optString("offer_id");
            adConfig.rePkgName = json.optString("re_pkg_name");
            adConfig.json = json;
            adConfig.resolveBannerSize();
            return adConfig;
        }
        return null;
    }

    /**
     * Takes whichever SDK type the style's banner size has. Any other type, or a null result,
     * leaves both size fields null.
     */
    private void resolveBannerSize() {
        final Object bannerSize = AdStyle.getBannerSize(this.styleName);
        if (bannerSize != null && bannerSize instanceof AdSize) {
            this.facebookSize = (AdSize)bannerSize;
        }
        else if (bannerSize != null && bannerSize instanceof com.google.android.gms.ads.AdSize) {
            this.admobSize = (com.google.android.gms.ads.AdSize)bannerSize;
        }
    }

    public AdStyle getStyle() {
        return this.adStyle;
    }

    /**
     * Falls back to the raw unitId when the array is empty. That happens for a value made only of
     * commas: "," splits to no ids, so "," itself is returned.
     */
    public String getFirstUnitId() {
        if (this.unitIds != null && this.unitIds.length != 0) {
            return this.unitIds[0];
        }
        if (TextUtils.isEmpty(this.unitId)) {
            return "";
        }
        return this.unitId;
    }

    public int getModuleId() {
        return this.loader.getModuleId();
    }

    public void setLoader(final AdLoader loader) {
        this.loader = loader;
    }

    public String getRePkgName() {
        return this.rePkgName;
    }

    public boolean containsStyle(final Set<AdStyle> set) {
        if (set != null && set.size() != 0) {
            final Iterator<AdStyle> iterator = set.iterator();
            while (iterator.hasNext()) {
                if (this.getStyle() == iterator.next()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Always the negation of containsStyle: true for a null or empty set, and true whenever the
     * style, compared by identity, is absent.
     */
    public boolean isStyleExcluded(final Set<AdStyle> set) {
        if (set == null || set.size() == 0) {
            return true;
        }
        final Iterator<AdStyle> iterator = set.iterator();
        while (iterator.hasNext()) {
            if (this.getStyle() == iterator.next()) {
                return false;
            }
        }
        return true;
    }

    public String[] getUnitIds() {
        return this.unitIds;
    }

    /**
     * Example: a Facebook native style with unit_id "a,b,c" gives 3. Any other style, or a single
     * id, gives 1.
     */
    public int getUnitCount() {
        if (this.getStyle().isFbNative() && this.unitIds != null && this.unitIds.length > 1) {
            return this.unitIds.length;
        }
        return 1;
    }
}

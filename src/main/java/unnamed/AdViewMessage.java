/*
 * Holds an AdViewHolder as its data, tags itself with the applovin_banner style id, and destroys
 * that holder when it is recycled.
 */
package unnamed;

import com.st.adsdk.AdStyle;

public class AdViewMessage extends AdWrapper {
    @Override
    public Object getAd() {
        return getMessage();
    }

    public AdViewMessage(){
        this.type = AdStyle.applovin_banner.id;
    }

    public AdViewHolder getMessage() {
        if(this.data == null){
            return null;
        }
        return (AdViewHolder)this.data;
    }

    @Override
    public void recycle() {
        super.recycle();
        AdViewHolder adViewHolder = getMessage();
        // Skips destroy when no holder was ever set.
        if (adViewHolder != null) {
            adViewHolder.destroy();
        }

    }
}

/*
 * Keeps an Activity and a placement id, and forwards show and readiness checks for that placement
 * to UnityAds.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;

public class UnityAdController {
    private String adPlacementId;
    private Activity activity;

    public UnityAdController(Activity activity){
        this.activity = activity;
    }


    public void setPlacementId(String placementId){
        this.adPlacementId = placementId;
    }

    public void show(){
        // Does nothing until a non-empty placement id has been set.
        if(!TextUtils.isEmpty(adPlacementId)) {
            UnityAds.show(activity, adPlacementId);
        }
    }

    public boolean isReady(){
        return UnityAds.isReady(adPlacementId);
    }

}

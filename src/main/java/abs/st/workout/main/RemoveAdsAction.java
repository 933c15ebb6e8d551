/*
 * Purchase action handed to the subscription dialog by MainActivity's remove-ads button. invoke
 * launches the remove-ads product as a "subs" purchase from the activity and returns null.
 */
package abs.st.workout.main;

import abs.st.workout.subs.BillingManager;

import unnamed.Supplier;

class RemoveAdsAction implements Supplier {

        final MainActivity activity;

        RemoveAdsAction(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public Object invoke() {
            return removeAds();
        }
        public kotlin.Unit removeAds() {
            BillingManager.INSTANCE.launchPurchase(activity, "abs_workout_remove_ads_2", "subs");
            return null;
        }
    }

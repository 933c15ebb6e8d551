// Stand-in for Google Play Billing: no Play Store behind it; it answers unpaid. The connection
// is set up locally (OK), queryPurchases finds no purchase, and every purchase flow reports
// ITEM_UNAVAILABLE (ITEM_ALREADY_OWNED for a product a test has set as bought). Callbacks come
// asynchronously on the main Looper. Purchases exist only when a test sets them with
// setPurchasesForTest; nothing in the app calls that.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillingClient {

    /** Response codes of BillingResult. */
    public static final class BillingResponseCode {

        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
    }

    /** Product types. */
    public static final class SkuType {

        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /** Purchases per product type, set by tests only. */
    private static final Map<String, List<Purchase>> testPurchases = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private volatile boolean connecting;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * TEST ONLY: makes queryPurchases(skuType) return these purchases (null or empty clears them).
     * No code in src/main may call this; the stand-in store itself never sells anything.
     */
    public static void setPurchasesForTest(String skuType, List<Purchase> purchases) {
        synchronized (testPurchases) {
            if (purchases == null || purchases.isEmpty()) {
                testPurchases.remove(skuType);
            } else {
                testPurchases.put(skuType, new ArrayList<>(purchases));
            }
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        if (ready) {
            post(listener, result(BillingResponseCode.OK, "already connected"));
            return;
        }
        connecting = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // endConnection() before this runs cancels the set-up.
                if (!connecting) {
                    return;
                }
                connecting = false;
                ready = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, "connected to the local stand-in"));
            }
        });
    }

    public void endConnection() {
        connecting = false;
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), purchasesOf(skuType));
    }

    /**
     * Reports the outcome both as the return value and to the PurchasesUpdatedListener (with no
     * purchases), since the flow never reaches a store.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult outcome;
        if (!ready) {
            outcome = result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        } else if (params == null || params.getSku() == null || params.getSkuType() == null) {
            outcome = result(BillingResponseCode.DEVELOPER_ERROR, "product id and type are required");
        } else if (isOwned(params.getSkuType(), params.getSku())) {
            outcome = result(BillingResponseCode.ITEM_ALREADY_OWNED, params.getSku() + " is already owned");
        } else {
            outcome = result(BillingResponseCode.ITEM_UNAVAILABLE, params.getSku() + " is not for sale in this build");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onPurchasesUpdated(outcome, null);
            }
        });
        return outcome;
    }

    private static List<Purchase> purchasesOf(String skuType) {
        synchronized (testPurchases) {
            List<Purchase> purchases = testPurchases.get(skuType);
            return purchases == null ? new ArrayList<Purchase>() : new ArrayList<>(purchases);
        }
    }

    private static boolean isOwned(String skuType, String sku) {
        for (Purchase purchase : purchasesOf(skuType)) {
            if (sku.equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    private void post(final BillingClientStateListener listener, final BillingResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result);
            }
        });
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}

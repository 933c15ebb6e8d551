/*
 * Opens a Play Billing connection in the constructor and reacts to the client's callbacks. When
 * the connection is set up with OK, it queries the owned subscriptions. Both that query and a
 * finished purchase flow pass their purchases through verified, so the listener receives only
 * purchases whose signature matches the static public key. Failed flows and lost connections are
 * reported to the same listener. setPublicKey must run before any purchase arrives, or every
 * purchase is rejected.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.snail.utilsdk.LogUtils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's wrapper over Play Billing: connects on creation, queries the owned subscriptions,
 * launches a purchase flow, and hands on only the purchases whose signature the app's public key
 * verifies.
 */
public class BillingHelper implements PurchasesUpdatedListener, BillingClientStateListener {
    private static final String TAG = "BillingHelper";

    /**
     * Static, so every instance uses the same key, and a later setPublicKey call changes it for
     * all instances.
     */
    private static String publicKey;

    private final BillingClient client;
    private final PurchaseUpdateListener listener;
    // Response code of the connection set-up; -1 until it is set up or after it is lost.
    private int state = -1;

    public static void setPublicKey(String key) {
        publicKey = key;
    }

    public BillingHelper(Context context, PurchaseUpdateListener listener) {
        this.listener = listener;
        client = BillingClient.newBuilder(context).setListener(this).build();
        // The connection result arrives later in onBillingSetupFinished, so state stays -1 until
        // then.
        client.startConnection(this);
    }

    public int state() {
        return state;
    }

    public boolean isReady() {
        return client.isReady();
    }

    public void queryPurchases() {
        // Asks only for subscriptions; in-app products are not queried here.
        Purchase.PurchasesResult result = client.queryPurchases(BillingClient.SkuType.SUBS);
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The list may be empty, either when nothing is owned or when no purchase passed the
            // signature check.
            listener.onPurchasesUpdated(verified(result.getPurchasesList()));
        } else {
            LogUtils.d(TAG, "queryPurchases failed: " + result.getResponseCode());
        }
    }

    public void purchase(Activity activity, String sku, String type) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(sku).setType(type).build();
        client.launchBillingFlow(activity, params);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        state = billingResult.getResponseCode();
        // Only a successful set-up triggers the purchase query; any other code is just kept in
        // state.
        if (state == BillingClient.BillingResponseCode.OK) {
            queryPurchases();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        state = -1;
        // Resets state first, so a listener that checks state() during the callback sees -1.
        listener.onServiceDisconnected();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An OK result with a null list is treated as a failure, like any other response code.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            listener.onPurchasesUpdated(verified(purchases));
        } else {
            LogUtils.w(TAG, "purchase flow ended without a purchase: " + billingResult);
            // The listener always gets a non-null list; a null from the client is replaced by an
            // empty one.
            listener.onPurchaseFailed(billingResult.getResponseCode(),
                    purchases == null ? new ArrayList<Purchase>() : purchases);
        }
    }

    private static List<Purchase> verified(List<Purchase> purchases) {
        List<Purchase> list = new ArrayList<>();
        // A null input yields an empty list rather than null.
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (verify(purchase.getOriginalJson(), purchase.getSignature())) {
                    list.add(purchase);
                } else {
                    LogUtils.d(TAG, "signature check failed: " + purchase.getSku());
                }
            }
        }
        return list;
    }

    // RSA (SHA1withRSA) signature of the purchase JSON, checked with the X.509 public key in Base64.
    private static boolean verify(String signedData, String signature) {
        // An empty key, empty data or empty signature rejects the purchase without trying to
        // verify.
        if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}

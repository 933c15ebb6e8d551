package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Told by BillingHelper what the store answered: the purchases a query or a purchase flow found,
 * a flow that ended without one, and a lost connection.
 */
public interface PurchaseUpdateListener {

    void onServiceDisconnected();

    void onPurchasesUpdated(List<Purchase> purchases);

    void onPurchaseFailed(int responseCode, List<Purchase> purchases);
}

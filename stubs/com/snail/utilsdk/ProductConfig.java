// Stand-in for the maker's utility SDK (com.snail.utilsdk): the product id, "product_id" of the
// local configuration (asset "config.json"), read through AppConfig.
package com.snail.utilsdk;

import android.content.Context;

public final class ProductConfig {

    private ProductConfig() {
    }

    public static int getProductId(Context context) {
        return AppConfig.getProductId(context);
    }
}

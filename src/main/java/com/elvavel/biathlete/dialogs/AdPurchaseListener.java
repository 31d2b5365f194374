/*
 * Handles the result of an in-app purchase started from an ad. When the purchase data reports
 * success, it records the bought product through Purchases and then asks the owner to refresh.
 */
package com.elvavel.biathlete.dialogs;

import android.app.Activity;
import android.content.Intent;

import com.elvavel.biathlete.global.GameActivity;
import com.elvavel.biathlete.logic.Purchases;
import com.fenvono.api.json.JSON;
import com.google.android.gms.ads.purchase.InAppPurchaseResult;
import com.google.android.gms.ads.purchase.PlayStorePurchaseListener;

public class AdPurchaseListener implements PlayStorePurchaseListener {
    private static final String LOGTAG = "AdPurchaseListener";
    private RefreshListener callback;
    private GameActivity activity;

    public AdPurchaseListener(GameActivity act, RefreshListener listener) {
        activity = act;
        callback = listener;
    }

    @Override
    public boolean isValidPurchase(String productId) {
        // Every product id is accepted, so no purchase is rejected at this step.
        return true;
    }

    @Override
    public void onInAppPurchaseFinished(InAppPurchaseResult result) {
        // A result other than RESULT_OK ends here, before finishPurchase is called.
        if(result.getResultCode() != Activity.RESULT_OK) {
            return;
        }

        Intent purchaseData = result.getPurchaseData();
        int purchaseState = purchaseData.getIntExtra("RESPONSE_CODE", 0);
        String inAppPurchaseData = purchaseData.getStringExtra("INAPP_PURCHASE_DATA");

        // Runs for every OK result, including ones whose response code is non-zero.
        result.finishPurchase();

        // A missing RESPONSE_CODE extra reads as the default 0 and so takes the success path.
        if(purchaseState == 0) {
            JSON json = new JSON(inAppPurchaseData);
            String productId = json.getString("productId");

            Purchases purchases = new Purchases(activity);
            purchases.onSuccess(productId, "AdMob Advertisment");

            if(callback != null) {
                callback.onRefresh();
            }
        }
    }

    public interface RefreshListener {
        void onRefresh();
    }
}

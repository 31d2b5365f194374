/*
 * Builds one row per product id in Config.Purchases, each showing the coin amount from the id's
 * second underscore-separated part and a buy button that starts a Play billing purchase. The
 * result callback sorts the billing code: on success Purchases credits the productId read from the
 * returned purchase JSON and the main screen refreshes, while cancel, unavailable item and any
 * other code are reported to Purchases.
 */
package com.elvavel.biathlete.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.PlayBilling;
import com.elvavel.biathlete.R;
import com.elvavel.biathlete.global.Config;
import com.elvavel.biathlete.logic.Purchases;
import com.fenvono.api.json.JSON;

@SuppressLint("ViewConstructor")
public class MoneyDialog extends GameDialog {
        /**
         * Tag sent with every Purchases report from this dialog.
         */
        private static final String TRACKER_INFO = "MoneyDialog";

        public MoneyDialog(Context context, String title, int icon) {
                super(context, title, icon);
                initialize();
        }

        private void initialize() {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                for (final String product : Config.Purchases) {
                        LinearLayout item = (LinearLayout) inflater.inflate(R.layout.money_item, null);
                        TextView coins = (TextView) item.findViewById(R.id.packCoins);
                        // For example, a product "coins_100_pack" shows "100 " followed by the
                        // small coins word.
                        coins.setText(product.split("_")[1] + " " + getResources().getString(R.string.COINS_SMALL));
                        item.findViewById(R.id.packBuy).setOnClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                        buy(product);
                                }
                        });
                        addToContent(item);
                }
        }

        private void buy(final String product) {
                PlayBilling.buy(DialogActivity, product, new PlayBilling.Listener() {
                        public void onResult(int code, String purchaseData) {
                                Purchases purchases = new Purchases(DialogActivity);
                                switch (code) {
                                        case PlayBilling.RESULT_OK:
                                                // Credits the product id from the billing data
                                                // rather than the requested one.
                                                purchases.onSuccess(new JSON(purchaseData).getString("productId"), TRACKER_INFO);
                                                refreshMain();
                                                break;
                                        case PlayBilling.RESULT_USER_CANCELED:
                                                purchases.onUserCancel(product, TRACKER_INFO);
                                                break;
                                        case PlayBilling.RESULT_ITEM_UNAVAILABLE:
                                                purchases.onInvalidProduct(product, TRACKER_INFO);
                                                break;
                                        default:
                                                // Any other code is reported as error text that
                                                // includes the numeric code.
                                                purchases.onError("Billing response " + code, TRACKER_INFO);
                                }
                        }
                });
        }
}

package com.elretec.taekwondo;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Play Store billing service that a test supplies through Robolectric: it owns the products the
 * test gives it, prices them, and records which product a purchase was started for.
 */
public class FakePlayBilling extends IInAppBillingService.Stub {

    final List<String> owned = new ArrayList<>();
    final Map<String, String> prices = new LinkedHashMap<>();
    final List<String> purchasesStarted = new ArrayList<>();

    private static Bundle ok() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        return bundle;
    }

    @Override public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return 0;
    }

    @Override public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (prices.containsKey(sku)) {
                details.add("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"price\":\"" + prices.get(sku) + "\"}");
            }
        }
        Bundle bundle = ok();
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        purchasesStarted.add(sku);
        Bundle bundle = ok();
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        if ("inapp".equals(type)) {
            for (String sku : owned) {
                data.add("{\"productId\":\"" + sku + "\",\"purchaseState\":0,\"purchaseToken\":\"token-" + sku + "\"}");
                signatures.add("");
            }
        }
        Bundle bundle = ok();
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return 0;
    }

    @Override public int stub(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
        return null;
    }

    @Override public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    @Override public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return ok();
    }
}

// A plain stand-in for the device wallet service's TapAndPayClient (not served). The wallet id, the
// device's stable id and the tokens live in this app's preferences ("tapandpay_standin"): the
// wallet exists once createWallet was called, a token once pushTokenize added it. Results that the
// real service returns through its own screens reach the activity's onActivityResult.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TapAndPayClient {
    private static TapAndPayClient instance;

    private final SharedPreferences preferences;
    private final List<TapAndPay.DataChangedListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    static synchronized TapAndPayClient get(Context context) {
        if (instance == null) {
            instance = new TapAndPayClient(context.getApplicationContext());
        }
        return instance;
    }

    private TapAndPayClient(Context context) {
        preferences = context.getSharedPreferences("tapandpay_standin", Context.MODE_PRIVATE);
    }

    public Task<String> getActiveWalletId() {
        String walletId = preferences.getString("walletId", null);
        if (walletId == null) {
            return Tasks.forException(new ApiException(new Status(TapAndPay.TAP_AND_PAY_NO_ACTIVE_WALLET, "No active wallet")));
        }
        return Tasks.forResult(walletId);
    }

    public Task<String> getStableHardwareId() {
        String hardwareId = preferences.getString("stableHardwareId", null);
        if (hardwareId == null) {
            hardwareId = UUID.randomUUID().toString();
            preferences.edit().putString("stableHardwareId", hardwareId).apply();
        }
        return Tasks.forResult(hardwareId);
    }

    public Task<List<TokenInfo>> listTokens() {
        if (preferences.getString("walletId", null) == null) {
            return Tasks.forException(new ApiException(new Status(TapAndPay.TAP_AND_PAY_NO_ACTIVE_WALLET, "No active wallet")));
        }
        List<TokenInfo> tokens = new ArrayList<>();
        JSONArray stored = storedTokens();
        for (int i = 0; i < stored.length(); i++) {
            JSONObject token = stored.optJSONObject(i);
            tokens.add(new TokenInfo(token.optString("id"), token.optString("lastDigits"), token.optString("displayName"),
                    token.optInt("state")));
        }
        return Tasks.forResult(tokens);
    }

    public Task<TokenStatus> getTokenStatus(int tokenServiceProvider, String issuerTokenId) {
        JSONArray stored = storedTokens();
        for (int i = 0; i < stored.length(); i++) {
            JSONObject token = stored.optJSONObject(i);
            if (token.optString("id").equals(issuerTokenId) && token.optInt("tokenServiceProvider") == tokenServiceProvider) {
                return Tasks.forResult(new TokenStatus());
            }
        }
        return Tasks.forException(new ApiException(new Status(TapAndPay.TAP_AND_PAY_TOKEN_NOT_FOUND, "Token not found")));
    }

    /**
     * Makes the wallet (if there is none) and answers the activity with RESULT_OK.
     */
    public void createWallet(Activity activity, int requestCode) {
        if (preferences.getString("walletId", null) == null) {
            preferences.edit().putString("walletId", UUID.randomUUID().toString()).apply();
        }
        deliverResult(activity, requestCode, Activity.RESULT_OK, new Intent());
    }

    /**
     * Adds an active token for the card to the wallet, answers the activity with RESULT_OK and the
     * token's id, and tells the data-changed listeners. Without a wallet the answer is
     * RESULT_CANCELED.
     */
    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        if (preferences.getString("walletId", null) == null) {
            deliverResult(activity, requestCode, Activity.RESULT_CANCELED, new Intent());
            return;
        }
        String tokenId = UUID.randomUUID().toString();
        JSONArray stored = storedTokens();
        try {
            stored.put(new JSONObject()
                    .put("id", tokenId)
                    .put("lastDigits", request.lastDigits)
                    .put("displayName", request.displayName)
                    .put("network", request.network)
                    .put("tokenServiceProvider", request.tokenServiceProvider)
                    .put("state", TapAndPay.TOKEN_STATE_ACTIVE));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        preferences.edit().putString("tokens", stored.toString()).apply();
        deliverResult(activity, requestCode, Activity.RESULT_OK, new Intent().putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, tokenId));
        mainHandler.post(() -> {
            for (TapAndPay.DataChangedListener listener : new ArrayList<>(listeners)) {
                listener.onDataChanged();
            }
        });
    }

    public void registerDataChangedListener(TapAndPay.DataChangedListener listener) {
        listeners.add(listener);
    }

    private JSONArray storedTokens() {
        try {
            return new JSONArray(preferences.getString("tokens", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * The real service answers from its own screen; the stand-in has none, so it calls the
     * activity's onActivityResult on the main thread.
     */
    private void deliverResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mainHandler.post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, resultCode, data);
            } catch (Exception e) {
                throw new IllegalStateException("Unable to answer the activity", e);
            }
        });
    }
}

package yapl.android.managers

import android.util.Base64
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tapandpay.PushTokenizeRequest
import com.google.android.gms.tapandpay.TapAndPay
import com.google.android.gms.tapandpay.TapAndPayClient
import org.json.JSONArray
import org.json.JSONObject
import yapl.android.Yapl
import yapl.js.jscnative.JSCFunction

/**
 * The app's side of the device wallet, for yaplWalletManagerBridge and the card list:
 * - getWalletID / getDeviceInfo: once the device has a wallet, the create-wallet callback gets
 *   {"walletAccountID", "deviceID"} as JSON text; without one, the wallet is created (its answer
 *   comes back through onActivityResult with WALLET_REQUEST_CODE, which asks again);
 * - handleAndroidWalletCreationResponse: adds the card that the server prepared to the wallet;
 * - getTokenList: the callback gets the wallet's tokens as a JSON array text;
 * - checkTokenStatus: tells the card list whether a token still needs adding;
 * - registerDataChanged: the refresh-cards callback is called whenever the wallet's data changes.
 * Failures go to the error callback with their message.
 */
object WalletManager {
    /** The request code whose RESULT_OK makes YaplActivityBase ask for the wallet again. */
    const val WALLET_REQUEST_CODE = 1098
    const val PUSH_TOKENIZE_REQUEST_CODE = 1099

    private var createWalletCallback: JSCFunction? = null
    private var handleErrorCallback: JSCFunction? = null
    private var refreshCardListCallback: JSCFunction? = null
    private var dataChangedListener: TapAndPay.DataChangedListener? = null

    private fun client(): TapAndPayClient = TapAndPay.getClient(Yapl.getInstance())

    fun setCreateWalletCallback(callback: JSCFunction) {
        createWalletCallback = callback
    }

    fun setHandleErrorCallback(callback: JSCFunction) {
        handleErrorCallback = callback
    }

    fun setRefreshCardListCallback(callback: JSCFunction) {
        refreshCardListCallback = callback
    }

    fun getWalletID() {
        client().activeWalletId
            .addOnSuccessListener { getDeviceInfo() }
            .addOnFailureListener { e ->
                if (e is ApiException && e.statusCode == TapAndPay.TAP_AND_PAY_NO_ACTIVE_WALLET) {
                    Yapl.logInfo("[WalletManager] No wallet on this device, creating one")
                    client().createWallet(Yapl.getActivity(), WALLET_REQUEST_CODE)
                } else {
                    reportError(e)
                }
            }
    }

    fun getDeviceInfo() {
        client().activeWalletId
            .addOnSuccessListener { walletId ->
                client().stableHardwareId
                    .addOnSuccessListener { deviceId ->
                        val info = JSONObject().put("walletAccountID", walletId).put("deviceID", deviceId)
                        Yapl.callJSFunction(createWalletCallback, info.toString())
                    }
                    .addOnFailureListener { e -> reportError(e) }
            }
            .addOnFailureListener { e -> reportError(e) }
    }

    /**
     * params: opaquePaymentCard (base64 text), displayName, lastDigits, and optionally network and
     * tokenServiceProvider (numbers, Visa when absent).
     */
    fun handleAndroidWalletCreationResponse(params: Map<String, Any>) {
        val opaquePaymentCard = params["opaquePaymentCard"] as? String
        if (opaquePaymentCard == null) {
            Yapl.callJSFunction(handleErrorCallback, "Missing opaquePaymentCard")
            return
        }
        val request = PushTokenizeRequest.Builder()
            .setOpaquePaymentCard(Base64.decode(opaquePaymentCard, Base64.DEFAULT))
            .setNetwork((params["network"] as? Number)?.toInt() ?: TapAndPay.CARD_NETWORK_VISA)
            .setTokenServiceProvider((params["tokenServiceProvider"] as? Number)?.toInt() ?: TapAndPay.TOKEN_PROVIDER_VISA)
            .setDisplayName(params["displayName"] as? String ?: "")
            .setLastDigits(params["lastDigits"] as? String ?: "")
            .build()
        client().pushTokenize(Yapl.getActivity(), request, PUSH_TOKENIZE_REQUEST_CODE)
    }

    fun getTokenList(callback: JSCFunction) {
        client().listTokens()
            .addOnSuccessListener { tokens ->
                val list = JSONArray()
                tokens.forEach { token ->
                    list.put(
                        JSONObject()
                            .put("tokenReferenceID", token.issuerTokenId)
                            .put("lastDigits", token.fpanLastFour)
                            .put("displayName", token.issuerName)
                            .put("tokenState", token.tokenState)
                    )
                }
                Yapl.callJSFunction(callback, list.toString())
            }
            .addOnFailureListener { e ->
                reportError(e)
                Yapl.callJSFunction(callback, "[]")
            }
    }

    /**
     * onResult gets true when the token is not in this device's wallet (the card still needs
     * adding), false when it is.
     */
    fun checkTokenStatus(tokenReferenceId: String, onResult: (Any?) -> Unit) {
        client().getTokenStatus(TapAndPay.TOKEN_PROVIDER_VISA, tokenReferenceId)
            .addOnSuccessListener { onResult(false) }
            .addOnFailureListener { onResult(true) }
    }

    fun registerDataChanged() {
        if (dataChangedListener != null) {
            return
        }
        val listener = TapAndPay.DataChangedListener { Yapl.callJSFunction(refreshCardListCallback) }
        dataChangedListener = listener
        client().registerDataChangedListener(listener)
    }

    private fun reportError(e: Exception) {
        Yapl.logWarning("[WalletManager] ${e.message}")
        Yapl.callJSFunction(handleErrorCallback, e.message ?: e.toString())
    }
}

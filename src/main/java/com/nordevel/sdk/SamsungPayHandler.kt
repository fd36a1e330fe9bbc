package com.nordevel.sdk

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import com.google.gson.Gson
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import com.samsung.android.sdk.samsungpay.v2.SpaySdk
import com.samsung.android.sdk.samsungpay.v2.StatusListener
import com.samsung.android.sdk.samsungpay.v2.payment.CardInfo
import com.samsung.android.sdk.samsungpay.v2.payment.CustomSheetPaymentInfo
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.AmountBoxControl
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import org.json.JSONObject

/**
 * Samsung Pay integration handler.
 *
 * Result contract on success (serialized JSON string):
 * ({"provider":"samsung_pay","status":"success","token":"...","paymentData":"..."}).
 *
 * How it works:
 *  1. [initialize] builds a `PartnerInfo` from the merchant `serviceId` and checks
 *     `SamsungPay.getSamsungPayStatus(...)`; when ready, a `PaymentManager` is created.
 *  2. [requestPayment] builds an `AmountBoxControl`-based `CustomSheet` and calls
 *     `PaymentManager.startInAppPayWithCustomSheet(...)`. In the success callback the
 *     `paymentCredential` is surfaced to Dart.
 */
class SamsungPayHandler(
    private val activity: Activity,
    private val result: MethodChannel.Result? = null
) : PluginRegistry.ActivityResultListener {

    companion object {
        private const val TAG = "SamsungPayHandler"
        private const val REQUEST_CODE_ADD_CARD = 1002

        /**
         * These bundle keys are read both by describeError and by the not-ready branch of
         * initialize.
         */
        private const val KEY_ERROR_REASON = "errorReason"
        private const val KEY_ERROR_REASON_MESSAGE = "errorReasonMessage"

        /**
         * Maps an `errorReason` integer to a (constant name, human description) pair.
         * Unknown codes get a generic `UNKNOWN_REASON(code)` name.
         */
        fun decodeErrorReason(code: Int): Pair<String, String> = when (code) {
            -99 -> "ERROR_PARTNER_INFO_INVALID" to "PartnerInfo is invalid (bad serviceId or bundle)."
            -22 -> "ERROR_SERVER_NO_RESPONSE" to "Samsung server did not respond. Retry later."
            -21 -> "ERROR_NO_NETWORK" to "No network connection."
            -12 -> "ERROR_INVALID_PARAMETER" to "Invalid parameter in PartnerInfo bundle."
            -11 -> "ERROR_PARTNER_SERVICE_TYPE" to "PARTNER_SERVICE_TYPE does not match the service type on the portal."
            -10 -> "ERROR_PARTNER_SDK_API_LEVEL" to "spay_sdk_api_level in the manifest is wrong/unsupported."
            -7 -> "ERROR_USER_CANCELED" to "User cancelled the payment sheet."
            -6 -> "ERROR_NOT_ALLOWED" to "Samsung Wallet refused the request ('this app isn't supported by Samsung Pay')."
            -5 -> "ERROR_ALREADY_DONE" to "Request was already processed."
            -4 -> "ERROR_NOT_FOUND" to "Requested item not found."
            -3 -> "ERROR_NOT_SUPPORTED" to "Operation not supported on this device/app."
            -2 -> "ERROR_INVALID_INPUT" to "Invalid input passed to the SDK."
            -1 -> "ERROR_SPAY_INTERNAL" to "Internal Samsung Pay error. Retry; if it persists, update Samsung Wallet."
             // 0 is listed so that an errorReason of 0 still renders as a named value.
             0 -> "ERROR_NONE" to "No specific reason reported."
            -103 -> "ERROR_INITIATION_FAIL" to "Payment initiation failed."
            -104 -> "ERROR_REGISTRATION_FAIL" to "Registration failed."
            -105 -> "ERROR_DUPLICATED_SDK_API_CALLED" to "Same SDK API called again before the previous call finished."
            -300 -> "ERROR_SDK_NOT_SUPPORTED_FOR_THIS_REGION" to "Samsung Pay SDK is not available in this region."
            -301 -> "ERROR_SERVICE_ID_INVALID" to "The serviceId is invalid/unknown."
            -302 -> "ERROR_SERVICE_UNAVAILABLE_FOR_THIS_REGION" to "This service is not available in this region."
            -303 -> "ERROR_PARTNER_APP_SIGNATURE_MISMATCH" to "APK signing certificate does not match the one registered for this serviceId."
            -304 -> "ERROR_PARTNER_APP_VERSION_NOT_SUPPORTED" to "App/service version not supported."
            -305 -> "ERROR_SERVICE_BLOCKED" to "The service or partner app is blocked on the portal."
            -306 -> "ERROR_USER_NOT_REGISTERED_FOR_DEBUG" to "This Samsung account is not a test user for the service."
            -307 -> "ERROR_SERVICE_NOT_APPROVED_FOR_RELEASE" to "Service is not approved for release yet."
            -308 -> "ERROR_PARTNER_NOT_APPROVED" to "Partner is not approved on the portal."
            -309 -> "ERROR_UNAUTHORIZED_REQUEST_TYPE" to "Request type not authorized for this service."
            -310 -> "ERROR_EXPIRED_OR_INVALID_DEBUG_KEY" to "Debug API key missing/expired. Test-stage services need debug_mode=Y + a valid spay_debug_api_key."
            -311 -> "ERROR_SERVER_INTERNAL" to "Samsung server internal error."
            -350 -> "ERROR_DEVICE_NOT_SAMSUNG" to "Not a Samsung device."
            -351 -> "ERROR_SPAY_PKG_NOT_FOUND" to "Samsung Wallet is not installed."
            -352 -> "ERROR_SPAY_SDK_SERVICE_NOT_AVAILABLE" to "Samsung Pay service unavailable. Update Samsung Wallet."
            -353 -> "ERROR_DEVICE_INTEGRITY_CHECK_FAIL" to "Device failed integrity check (rooted/modified)."
            -354 -> "ERROR_MISSING_INFORMATION" to "Required information missing in the request."
            -356 -> "ERROR_SPAY_SETUP_NOT_COMPLETED" to "Samsung Wallet setup not completed."
            -357 -> "ERROR_SPAY_APP_NEED_TO_UPDATE" to "Samsung Wallet must be updated."
            -358 -> "ERROR_PARTNER_SDK_VERSION_NOT_ALLOWED" to "This Samsung Pay SDK version is no longer allowed."
            -359 -> "ERROR_UNABLE_TO_VERIFY_CALLER" to "Samsung Pay could not verify the calling app."
            -360 -> "ERROR_SPAY_APP_INTEGRITY_CHECK_FAIL" to "Samsung Wallet integrity check failed."
            -361 -> "ERROR_ANDROID_PLATFORM_CHECK_FAIL" to "Android platform check failed."
            -604 -> "ERROR_SPAY_FMM_LOCK" to "Find My Mobile lock is active."
            -605 -> "ERROR_SPAY_CONNECTED_WITH_EXTERNAL_DISPLAY" to "Disconnect external display to use Samsung Pay."
            else -> "UNKNOWN_REASON($code)" to "Unmapped Samsung Pay error code."
        }

        /** Renders a human-readable single-line error, including the bundle's reason if present. */
        private fun describeError(code: Int, bundle: Bundle?): String {
            val (name, desc) = decodeErrorReason(code)
            // The containsKey guard matters because getInt would return 0 for a missing key and
            // print a spurious "reason ERROR_NONE (0)". Without a bundle or reason the short form
            // is returned, e.g. -6 gives "ERROR_NOT_ALLOWED (-6): Samsung Wallet refused…".
            val reason = bundle?.takeIf { it.containsKey(KEY_ERROR_REASON) }
                ?.getInt(KEY_ERROR_REASON, 0) ?: return "$name ($code): $desc"
            val (rName, rDesc) = decodeErrorReason(reason)
            val rMsg = bundle?.getString(KEY_ERROR_REASON_MESSAGE)
            // A worked example is code -6 with errorReason -310 and a message "x". That renders
            // "ERROR_NOT_ALLOWED (-6) → reason ERROR_EXPIRED_OR_INVALID_DEBUG_KEY (-310) [x]:
            // Debug API key missing/expired…". The bracketed part is dropped when the message is
            // null or blank.
            return "$name ($code) → reason $rName ($reason)" +
                    (if (rMsg.isNullOrBlank()) "" else " [$rMsg]") +
                    ": $rDesc"
        }
    }

    /** Cached Samsung Pay usability code — see [SpaySdk] status constants. */
    private var cachedStatus: Int = 0

    private var partnerInfo: PartnerInfo? = null
    private var paymentManager: PaymentManager? = null

    /** The pending result for the in-flight payment. */
    private var pendingResult: MethodChannel.Result? = result

    /**
     * Checks if Samsung Pay is available (last status check reported ready).
     */
    fun isAvailable(): Boolean = cachedStatus == SpaySdk.SPAY_READY

    /**
     * Initializes Samsung Pay by building `PartnerInfo` from the given [serviceId],
     * adding the in-app-payment service-type extra, and consulting the SDK status.
     *
     * @param serviceId Merchant service ID issued by Samsung.
     * @param callback Invoked with (isAvailable, errorMessage). isAvailable is true
     *                 when the SDK reports SPAY_READY.
     */
    fun initialize(serviceId: String, callback: (Boolean, String?) -> Unit) {
        // A non-blank <meta-data spay_service_id> in the AndroidManifest overrides
        // the given serviceId.
        var effectiveServiceId = serviceId
        // A lookup failure here falls through to the caller's serviceId instead of aborting
        // initialization.
        try {
            val appInfo = activity.packageManager.getApplicationInfo(
                activity.packageName, PackageManager.GET_META_DATA
            )
            // A blank or missing value keeps the serviceId passed by the caller.
            val manifestServiceId = appInfo.metaData?.getString("spay_service_id")
            if (!manifestServiceId.isNullOrBlank()) {
                effectiveServiceId = manifestServiceId
            }
        } catch (_: Exception) { /* best-effort only; the given serviceId is used */ }

        try {
            val extras = Bundle().apply {
                putString(
                    "PartnerServiceType",
                    SpaySdk.ServiceType.INAPP_PAYMENT.toString()
                )
            }
            // partnerInfo is kept even if the status later turns out not ready, so
            // activateSamsungPay can still open the wallet.
            val info = PartnerInfo(effectiveServiceId, extras)
            partnerInfo = info

            val spay = SamsungPay(activity, info)
            spay.getSamsungPayStatus(object : StatusListener {
                override fun onSuccess(status: Int, bundle: Bundle) {
                    // The status is cached on every successful check, ready or not. A failed check
                    // leaves the previous value in place.
                    cachedStatus = status
                    if (status == SpaySdk.SPAY_READY) {
                        // A PaymentManager is created only on SPAY_READY; requestPayment refuses
                        // to run while it is null.
                        paymentManager = PaymentManager(activity, info)
                        callback(true, null)
                    } else {
                        val base = when (status) {
                            SpaySdk.SPAY_NOT_SUPPORTED -> "Samsung Pay is not supported for this app/device"
                            SpaySdk.SPAY_NOT_READY -> "Samsung Pay is not ready (finish Samsung Wallet setup)"
                            else -> "Samsung Pay unavailable (status=$status)"
                        }
                        // A null bundle is passed so only the reason code itself is decoded. For
                        // example, SPAY_NOT_READY with reason -356 gives "Samsung Pay is not ready
                        // (finish Samsung Wallet setup) | ERROR_SPAY_SETUP_NOT_COMPLETED (-356):
                        // Samsung Wallet setup not completed."
                        val message = if (bundle.containsKey(KEY_ERROR_REASON)) {
                            "$base | ${describeError(bundle.getInt(KEY_ERROR_REASON, 0), null)}"
                        } else {
                            base
                        }
                        Log.w(TAG, message)
                        callback(false, message)
                    }
                }

                override fun onFail(errorCode: Int, bundle: Bundle) {
                    val message = "Samsung Pay status check failed: ${describeError(errorCode, bundle)}"
                    Log.e(TAG, message)
                    callback(false, message)
                }
            })
        } catch (e: Exception) {
            // This catches exceptions from building PartnerInfo or SamsungPay; e.message may be
            // null, in which case the callback gets no text.
            Log.e(TAG, "Samsung Pay initialization failed", e)
            callback(false, e.message)
        }
    }

    /**
     * Requests a payment with Samsung Pay.
     *
     * @param amount Payment amount; unparsable values are sent as 0.
     * @param currency Currency code, e.g. "QAR"/"SAR".
     * @param merchantName Merchant display name.
     * @param transactionId Transaction reference used as the order number.
     */
    fun requestPayment(
        amount: String,
        currency: String,
        merchantName: String,
        transactionId: String,
        result: MethodChannel.Result
    ) {
        // A request while an earlier payment is in flight is refused, so each payment's callback
        // answers its own result.
        if (pendingResult != null) {
            result.error("PAYMENT_ERROR", "A Samsung Pay payment is already in progress", null)
            return
        }

        val pm = paymentManager
        if (pm == null) {
            result.error("NOT_INITIALIZED", "Samsung Pay not initialized", null)
            return
        }
        this.pendingResult = result

        try {
            // Input such as " sar " is normalized to "SAR" before it reaches the amount control.
            val itemCurrency = currency.trim().uppercase()

            val amountBox = AmountBoxControl("amountControl", itemCurrency).apply {
                // An unparsable amount becomes 0.0: "12.50" gives 12.5, while "12,50" or "" gives
                // 0.0. The item and the total use the same parse, so they always match.
                addItem("total", "Total", amount.toDoubleOrNull() ?: 0.0, "")
                setAmountTotal(amount.toDoubleOrNull() ?: 0.0, "_price_only_")
            }

            val sheet = CustomSheet().apply {
                addControl(amountBox)
            }

            val paymentInfo = CustomSheetPaymentInfo.Builder()
                .setMerchantName(merchantName)
                .setOrderNumber(transactionId)
                .setAddressInPaymentSheet(CustomSheetPaymentInfo.AddressInPaymentSheet.DO_NOT_SHOW)
                .setAllowedCardBrands(
                    listOf(
                        SpaySdk.Brand.VISA,
                        SpaySdk.Brand.MASTERCARD,
                        SpaySdk.Brand.AMERICANEXPRESS,
                        SpaySdk.Brand.DISCOVER
                    )
                )
                .setCustomSheet(sheet)
                .build()

            // The outcome arrives later through the listener; only those callbacks resolve
            // pendingResult.
            pm.startInAppPayWithCustomSheet(
                paymentInfo,
                object : PaymentManager.CustomSheetTransactionInfoListener {
                    override fun onSuccess(
                        customSheetPaymentInfo: CustomSheetPaymentInfo?,
                        credential: String?,
                        extraPaymentData: Bundle?
                    ) {
                        handlePaymentSuccess(credential)
                    }

                    override fun onFailure(errorCode: Int, errorData: Bundle?) {
                        handlePaymentFailure(errorCode, errorData)
                    }

                    // The sheet the SDK hands back is returned as is, so a card change never
                    // alters the amounts.
                    override fun onCardInfoUpdated(cardInfo: CardInfo, updatedSheet: CustomSheet) {
                        // Keep the amount sheet unchanged.
                        pm.updateSheet(updatedSheet)
                    }
                }
            )
        } catch (e: Exception) {
            Log.e(TAG, "Samsung Pay payment request failed", e)
            result.error("PAYMENT_ERROR", e.message, null)
            pendingResult = null
        }
    }

    /**
     * Handles a successful payment. The [credential] is returned to Dart raw inside
     * `token`; if it parses as JSON it is also returned as `paymentData`.
     *
     * Result shape (insertion-ordered Map, serialized as ordered keys):
     *   {"provider":"samsung_pay","status":"success","token":"...","paymentData":"..."}
     */
    private fun handlePaymentSuccess(credential: String?) {
        try {
            val tokenData = linkedMapOf<String, Any>(
                "provider" to "samsung_pay",
                "status" to "success"
            )

            if (credential != null) {
                tokenData["token"] = credential
                try {
                    // The credential is re-serialized as a compact string, not a nested object, so
                    // Gson emits paymentData as an escaped JSON string. Text that is not a JSON
                    // object throws here, which leaves only token set.
                    tokenData["paymentData"] = JSONObject(credential).toString()
                } catch (_: Exception) {
                    Log.w(TAG, "Samsung Pay credential is not valid JSON")
                }
            } else {
                Log.w(TAG, "Samsung Pay success without payment credential")
            }

            // LinkedHashMap keeps insertion order, so the keys serialize as provider, status,
            // token, paymentData. When the credential is null only provider and status are sent.
            pendingResult?.success(Gson().toJson(tokenData))
        } catch (e: Exception) {
            Log.e(TAG, "Error handling Samsung Pay payment success", e)
            pendingResult?.error("PARSE_ERROR", e.message, null)
        }
        // This is cleared on both the success and error paths, so any further callback for this
        // payment finds no pending result and replies nothing.
        pendingResult = null
    }

    /** Maps Samsung Pay failure codes to PAYMENT_CANCELLED or PAYMENT_FAILED errors. */
    private fun handlePaymentFailure(errorCode: Int, errorData: Bundle?) {
        // -7 (ERROR_USER_CANCELED) is a user dismissal, not a failure.
        if (errorCode == SpaySdk.ERROR_USER_CANCELED) {
            // -7 is handled before the detail table so a dismissal never reaches Dart as
            // PAYMENT_FAILED.
            pendingResult?.error("PAYMENT_CANCELLED", "User cancelled payment", null)
            pendingResult = null
            return
        }

        // Three common codes get short texts; any other code gets the full decoded form, including
        // the bundle's errorReason.
        val detail = when (errorCode) {
            -357 -> "Samsung Pay app needs to be updated"
            SpaySdk.ERROR_SPAY_SETUP_NOT_COMPLETED -> "Samsung Pay setup not completed"
            -21 -> "No network connection"
            else -> describeError(errorCode, errorData)
        }

        Log.e(TAG, "Samsung Pay payment failed: $detail")
        // The raw errorCode is passed as the error details so Dart can branch on the number.
        pendingResult?.error("PAYMENT_FAILED", detail, errorCode)
        pendingResult = null
    }

    /** Opens the Samsung Pay app for activation. */
    fun activateSamsungPay() {
        try {
            // Nothing happens until initialize has built partnerInfo.
            partnerInfo?.let { SamsungPay(activity, it).activateSamsungPay() }
        } catch (e: Exception) {
            Log.e(TAG, "Error activating Samsung Pay", e)
        }
    }

    /**
     * Always reports no active cards; use [isAvailable] for readiness.
     */
    fun hasActiveCards(): Boolean {
        return false
    }

    /**
     * Returns Samsung Pay status for Flutter. `statusCode` is the raw
     * `StatusListener` int (0/1/2); `available` is true only when SDK is READY.
     */
    fun getStatus(): Map<String, Any> {
        // statusCode stays 0 until a status check succeeds.
        return mapOf(
            "available" to isAvailable(),
            "statusCode" to cachedStatus,
            "statusMessage" to when (cachedStatus) {
                SpaySdk.SPAY_READY -> "Ready"
                SpaySdk.SPAY_NOT_READY -> "Not Ready"
                SpaySdk.SPAY_NOT_SUPPORTED -> "Not Supported"
                else -> "Unknown"
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Only the add-card request is consumed; returning false for others lets other listeners
        // handle them.
        if (requestCode == REQUEST_CODE_ADD_CARD) {
            // Consumed without further handling.
            return true
        }
        return false
    }
}

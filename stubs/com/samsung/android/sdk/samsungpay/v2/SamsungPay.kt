// Stand-in for the Samsung Pay SDK, which no registry serves. Called members only. It is a payment
// service, so it answers from this device alone: the Samsung Wallet app's package decides the
// status, and a payment is never approved on its own (see payment/PaymentManager.kt).
package com.samsung.android.sdk.samsungpay.v2

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle

object SpaySdk {
  const val SPAY_NOT_SUPPORTED = 0
  const val SPAY_NOT_READY = 1
  const val SPAY_READY = 2

  const val ERROR_INVALID_INPUT = -2
  const val ERROR_NOT_ALLOWED = -6
  const val ERROR_USER_CANCELED = -7
  const val ERROR_SERVICE_ID_INVALID = -301
  const val ERROR_SPAY_PKG_NOT_FOUND = -351
  const val ERROR_SPAY_SETUP_NOT_COMPLETED = -356

  const val EXTRA_ERROR_REASON = "errorReason"
  const val EXTRA_ERROR_REASON_MESSAGE = "errorReasonMessage"

  /** The Samsung Wallet app. */
  const val WALLET_PACKAGE = "com.samsung.android.spay"

  enum class ServiceType { INAPP_PAYMENT }

  enum class Brand { VISA, MASTERCARD, AMERICANEXPRESS, DISCOVER }
}

class PartnerInfo(val serviceId: String, val data: Bundle)

interface StatusListener {
  fun onSuccess(status: Int, bundle: Bundle)

  fun onFail(errorCode: Int, bundle: Bundle)
}

class SamsungPay(private val context: Context, private val partnerInfo: PartnerInfo) {
  fun getSamsungPayStatus(listener: StatusListener) {
    if (partnerInfo.serviceId.isBlank()) {
      val reason = reason(SpaySdk.ERROR_SERVICE_ID_INVALID)
      reason.putString(SpaySdk.EXTRA_ERROR_REASON_MESSAGE, "serviceId is blank")
      listener.onFail(SpaySdk.ERROR_NOT_ALLOWED, reason)
      return
    }
    val wallet = wallet()
    when {
      wallet == null ->
        listener.onSuccess(SpaySdk.SPAY_NOT_SUPPORTED, reason(SpaySdk.ERROR_SPAY_PKG_NOT_FOUND))
      !wallet.enabled ->
        listener.onSuccess(SpaySdk.SPAY_NOT_READY, reason(SpaySdk.ERROR_SPAY_SETUP_NOT_COMPLETED))
      else -> listener.onSuccess(SpaySdk.SPAY_READY, Bundle())
    }
  }

  /** Opens the wallet app, when it is installed. */
  fun activateSamsungPay() {
    context.packageManager.getLaunchIntentForPackage(SpaySdk.WALLET_PACKAGE)
      ?.let { context.startActivity(it) }
  }

  private fun wallet(): ApplicationInfo? =
    try {
      context.packageManager.getApplicationInfo(
        SpaySdk.WALLET_PACKAGE,
        PackageManager.MATCH_DISABLED_COMPONENTS,
      )
    } catch (_: PackageManager.NameNotFoundException) {
      null
    }

  private fun reason(code: Int) = Bundle().apply { putInt(SpaySdk.EXTRA_ERROR_REASON, code) }
}

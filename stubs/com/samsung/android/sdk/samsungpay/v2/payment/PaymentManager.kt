// Stand-in for the Samsung Pay SDK's payment sheet (see ../SamsungPay.kt). The wallet waits for
// the user's approval, which this stand-in never gives: a payment ends in ERROR_USER_CANCELED,
// unpaid. Only a test may switch userApproves on.
package com.samsung.android.sdk.samsungpay.v2.payment

import android.content.Context
import android.os.Bundle
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo
import com.samsung.android.sdk.samsungpay.v2.SpaySdk
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet
import org.json.JSONObject

class CardInfo(val brand: SpaySdk.Brand)

class CustomSheetPaymentInfo private constructor() {
  var merchantName: String = ""
    private set
  var orderNumber: String = ""
    private set
  var addressInPaymentSheet = AddressInPaymentSheet.DO_NOT_SHOW
    private set
  var allowedCardBrands: List<SpaySdk.Brand> = emptyList()
    private set
  var customSheet = CustomSheet()
    private set

  enum class AddressInPaymentSheet { DO_NOT_SHOW }

  class Builder {
    private val info = CustomSheetPaymentInfo()

    fun setMerchantName(merchantName: String) = apply { info.merchantName = merchantName }

    fun setOrderNumber(orderNumber: String) = apply { info.orderNumber = orderNumber }

    fun setAddressInPaymentSheet(address: AddressInPaymentSheet) =
      apply { info.addressInPaymentSheet = address }

    fun setAllowedCardBrands(brands: List<SpaySdk.Brand>) = apply { info.allowedCardBrands = brands }

    fun setCustomSheet(sheet: CustomSheet) = apply { info.customSheet = sheet }

    fun build(): CustomSheetPaymentInfo = info
  }
}

class PaymentManager(private val context: Context, private val partnerInfo: PartnerInfo) {
  interface CustomSheetTransactionInfoListener {
    fun onSuccess(
      customSheetPaymentInfo: CustomSheetPaymentInfo?,
      credential: String?,
      extraPaymentData: Bundle?,
    )

    fun onFailure(errorCode: Int, errorData: Bundle?)

    fun onCardInfoUpdated(cardInfo: CardInfo, updatedSheet: CustomSheet)
  }

  private var sheet: CustomSheet? = null

  fun startInAppPayWithCustomSheet(
    info: CustomSheetPaymentInfo,
    listener: CustomSheetTransactionInfoListener,
  ) {
    if ((info.customSheet.amountBox?.amountTotal ?: 0.0) <= 0.0) {
      listener.onFailure(SpaySdk.ERROR_INVALID_INPUT, Bundle())
      return
    }
    if (!userApproves) {
      listener.onFailure(SpaySdk.ERROR_USER_CANCELED, Bundle())
      return
    }
    sheet = info.customSheet
    listener.onCardInfoUpdated(CardInfo(info.allowedCardBrands.first()), info.customSheet)
    // The credential is computed from the sheet as the partner last updated it.
    val amount = sheet?.amountBox ?: return listener.onFailure(SpaySdk.ERROR_INVALID_INPUT, Bundle())
    val credential = JSONObject()
      .put("amount", amount.amountTotal)
      .put("currency", amount.currency)
      .put("orderNumber", info.orderNumber)
    listener.onSuccess(info, credential.toString(), Bundle())
  }

  fun updateSheet(sheet: CustomSheet) {
    this.sheet = sheet
  }

  companion object {
    /** Whether the user approves the sheet; tests alone set it. */
    @JvmStatic var userApproves = false
  }
}

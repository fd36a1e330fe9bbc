// Stand-in for the Samsung Pay SDK's sheet controls (see ../../SamsungPay.kt).
package com.samsung.android.sdk.samsungpay.v2.payment.sheet

class AmountBoxControl(val controlId: String, val currency: String) {
  var amountTotal: Double = 0.0
    private set

  /** The sheet would list the item; the payment reads only the total. */
  fun addItem(id: String, title: String, price: Double, extraPrice: String) {}

  fun setAmountTotal(price: Double, displayOption: String) {
    amountTotal = price
  }
}

class CustomSheet {
  private val controls = mutableListOf<AmountBoxControl>()

  fun addControl(control: AmountBoxControl) {
    controls += control
  }

  /** The sheet's amount box, which PaymentManager reads. */
  internal val amountBox: AmountBoxControl?
    get() = controls.firstOrNull()
}

/*
 * Drives NordevelSdkPlugin through FlutterHost the way Dart would, and checks each answer against
 * a device whose Samsung Wallet is absent, disabled or enabled. FlutterHost captures the answer
 * inside call, so every assertion reads a finished result. PaymentManager.userApproves is static
 * and outlives a single test, so it is reset after each one, while the host, activity and plugin
 * are rebuilt for every test.
 */
package com.nordevel.sdk

import android.app.Activity
import android.os.Bundle
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SamsungPayPluginTest {
  /**
   * JUnit makes a new instance for each test, so each test starts with no Wallet and an
   * uninitialized plugin.
   */
  private val host = FlutterHost()
  private val payment =
    arrayOf("currency" to " sar ", "merchantName" to "Shop", "transactionId" to "T-1")

  @After
  fun unpaid() {
    // Reset even when a test fails, so an approving test can't turn a later test's payment into a
    // success.
    PaymentManager.userApproves = false
  }

  private fun initialize(serviceId: String = "svc-1") = host.call("initialize", "serviceId" to serviceId)

  @Test
  fun initializeIsReadyWithTheWalletInstalled() {
    host.installWallet(enabled = true)
    assertEquals(mapOf("available" to true, "error" to null), initialize())
  }

  @Test
  fun initializeReportsTheDecodedReasonOtherwise() {
    assertEquals(
      mapOf(
        "available" to false,
        "error" to "Samsung Pay is not supported for this app/device | " +
          "ERROR_SPAY_PKG_NOT_FOUND (-351): Samsung Wallet is not installed.",
      ),
      initialize(),
    )
    // Installed but disabled, the Wallet gives ERROR_SPAY_SETUP_NOT_COMPLETED (-356) in place of
    // -351.
    host.installWallet(enabled = false)
    assertEquals(
      mapOf(
        "available" to false,
        "error" to "Samsung Pay is not ready (finish Samsung Wallet setup) | " +
          "ERROR_SPAY_SETUP_NOT_COMPLETED (-356): Samsung Wallet setup not completed.",
      ),
      initialize(),
    )
    // The disabled Wallet is still installed here. A blank serviceId makes the check fail with
    // ERROR_NOT_ALLOWED, and the blank id is given as the reason.
    assertEquals(
      mapOf(
        "available" to false,
        "error" to "Samsung Pay status check failed: ERROR_NOT_ALLOWED (-6) → reason " +
          "ERROR_SERVICE_ID_INVALID (-301) [serviceId is blank]: The serviceId is invalid/unknown.",
      ),
      initialize(" "),
    )
  }

  @Test
  fun manifestServiceIdReplacesTheGivenOne() {
    host.installWallet(enabled = true)
    // A spay_service_id in the app's own manifest meta-data takes the place of the blank id passed
    // in, so the check passes.
    shadowOf(host.activity.packageManager)
      .getInternalMutablePackageInfo(host.activity.packageName)
      .applicationInfo!!.metaData = Bundle().apply { putString("spay_service_id", "svc-manifest") }
    assertEquals(true, (initialize(" ") as Map<*, *>)["available"])
  }

  @Test
  fun statusFollowsTheLastSuccessfulCheck() {
    host.installWallet(enabled = true)
    initialize()
    // This blank-id check fails, yet getStatus still reports the Ready state from the check before
    // it.
    initialize(" ")
    assertEquals(
      mapOf("available" to true, "statusCode" to 2, "statusMessage" to "Ready"),
      host.call("getStatus"),
    )
    assertEquals(true, host.call("isAvailable"))
    // Reinstalling with enabled = false replaces the package, and the next check then reports Not
    // Ready.
    host.installWallet(enabled = false)
    initialize()
    assertEquals("Not Ready", (host.call("getStatus") as Map<*, *>)["statusMessage"])
    assertEquals(false, host.call("isAvailable"))
  }

  @Test
  fun requestPaymentEndsAsTheWalletAnswers() {
    // Before initialize, requestPayment is refused with NOT_INITIALIZED.
    val early = host.call("requestPayment", "amount" to "12.50", *payment) as DartError
    assertEquals("NOT_INITIALIZED", early.code)
    host.installWallet(enabled = true)
    initialize()
    assertEquals(
      DartError("PAYMENT_CANCELLED", "User cancelled payment", null),
      host.call("requestPayment", "amount" to "12.50", *payment),
    )
    // The SDK refuses an amount of 0, and the error's details carry the numeric code -2.
    assertEquals(
      DartError("PAYMENT_FAILED", "ERROR_INVALID_INPUT (-2): Invalid input passed to the SDK.", -2),
      host.call("requestPayment", "amount" to "0", *payment),
    )
    PaymentManager.userApproves = true
    val credential = """{"amount":12.5,"currency":"SAR","orderNumber":"T-1"}"""
    // The credential is embedded as a JSON string, so each quote gains a backslash. It also shows
    // currency " sar " sent as SAR and amount 12.50 sent as 12.5.
    val escaped = credential.replace("\"", "\\\"")
    assertEquals(
      """{"provider":"samsung_pay","status":"success","token":"$escaped","paymentData":"$escaped"}""",
      host.call("requestPayment", "amount" to "12.50", *payment),
    )
  }

  @Test
  fun activateSamsungPayOpensTheWalletOnceInitialized() {
    host.installWallet(enabled = true)
    host.call("activateSamsungPay")
    // Before initialize, activateSamsungPay still answers but opens nothing.
    assertNull(host.openedApp())
    initialize()
    host.call("activateSamsungPay")
    assertEquals("com.samsung.android.spay", host.openedApp())
  }

  @Test
  fun hasActiveCardsIsFalseAndOtherMethodsAreNotImplemented() {
    assertEquals(false, host.call("hasActiveCards"))
    // addCard is not a channel method, so FlutterHost's notImplemented marker comes back.
    assertEquals("notImplemented", host.call("addCard"))
  }

  @Test
  fun onlyTheAddCardActivityResultIsConsumed() {
    // Request code 1002 is consumed and 1003 is not, so the handler claims only that one code.
    assertTrue(host.activityBinding.onActivityResult(1002, Activity.RESULT_OK, null))
    assertFalse(host.activityBinding.onActivityResult(1003, Activity.RESULT_OK, null))
  }
}

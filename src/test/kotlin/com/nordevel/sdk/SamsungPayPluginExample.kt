package com.nordevel.sdk

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The plugin's start: `mvn -B test -Dtest=SamsungPayPluginExample`. FlutterHost plays the Flutter
 * engine, Dart and the device; the plugin and SamsungPayHandler are the project's own. It prints
 * every answer that Dart gets.
 */
@RunWith(RobolectricTestRunner::class)
class SamsungPayPluginExample {
  @Test
  fun run() {
    val host = FlutterHost()
    fun dart(method: String, vararg arguments: Pair<String, Any?>) =
      println("Dart: $method${arguments.toMap()} -> ${host.call(method, *arguments)}")
    val payment = arrayOf("currency" to " sar ", "merchantName" to "Shop", "transactionId" to "T-1")

    dart("getStatus")
    dart("initialize", "serviceId" to " ")
    println("device: no Samsung Wallet")
    dart("initialize", "serviceId" to "svc-1")
    println("device: Samsung Wallet installed")
    host.installWallet(enabled = true)
    dart("initialize", "serviceId" to "svc-1")
    dart("getStatus")
    dart("isAvailable")
    dart("requestPayment", "amount" to "12.50", *payment)
    dart("requestPayment", "amount" to "0", *payment)
    dart("activateSamsungPay")
    println("device: opened ${host.openedApp()}")
    dart("hasActiveCards")
    println("activity result 1002 consumed: ${host.activityBinding.onActivityResult(1002, Activity.RESULT_OK, null)}")
    println("activity result 7 consumed: ${host.activityBinding.onActivityResult(7, Activity.RESULT_OK, null)}")
  }
}

package com.nordevel.sdk

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.samsung.android.sdk.samsungpay.v2.SpaySdk
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What Dart gets from a call that failed. */
data class DartError(val code: String, val message: String?, val details: Any?)

/**
 * Plays the Flutter engine, Dart and the device, which can't run on a JVM, for the example and the
 * tests: the plugin is attached to an engine's messenger and to an activity as Flutter does it.
 */
class FlutterHost {
  val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  val activityBinding = ActivityPluginBinding(activity)
  private val messenger = BinaryMessenger()

  init {
    val plugin = NordevelSdkPlugin()
    plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(messenger))
    plugin.onAttachedToActivity(activityBinding)
  }

  /** A call from Dart on "nordevel_sdk": its answer, a DartError, or "notImplemented". */
  fun call(method: String, vararg arguments: Pair<String, Any?>): Any? {
    var answer: Any? = "no answer"
    val result = object : MethodChannel.Result {
      override fun success(result: Any?) {
        answer = result
      }

      override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        answer = DartError(errorCode, errorMessage, errorDetails)
      }

      override fun notImplemented() {
        answer = "notImplemented"
      }
    }
    messenger.send("nordevel_sdk", MethodCall(method, mapOf(*arguments)), result)
    return answer
  }

  /** The device: the Samsung Wallet app installed, enabled or not, with its launcher activity. */
  fun installWallet(enabled: Boolean) {
    val packages = shadowOf(activity.packageManager)
    packages.installPackage(
      PackageInfo().apply {
        packageName = SpaySdk.WALLET_PACKAGE
        applicationInfo = ApplicationInfo().apply {
          packageName = SpaySdk.WALLET_PACKAGE
          this.enabled = enabled
        }
      },
    )
    val main = ComponentName(SpaySdk.WALLET_PACKAGE, "${SpaySdk.WALLET_PACKAGE}.Main")
    packages.addActivityIfNotPresent(main)
    packages.addIntentFilterForActivity(
      main,
      IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) },
    )
  }

  /** The app that the last startActivity opened, if any. */
  fun openedApp(): String? = shadowOf(activity).nextStartedActivity?.`package`
}

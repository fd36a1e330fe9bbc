/*
 * React Native module that lets JS check for and request pinning of this app's home-screen widget
 * through AppWidgetManager. The provider is found by scanning the installed providers for one in
 * this package whose short class name ends with ".BimaLock". Each method resolves false when no
 * provider matches, and any exception rejects the promise with a code specific to that method.
 */
package om.udrive.app.widgetpin

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.os.Build
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class UDriveWidgetPinModule(
  private val reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String = "UDriveWidgetPin"

  private fun manager(): AppWidgetManager =
    AppWidgetManager.getInstance(reactContext)

  /**
   * firstOrNull returns the first matching provider, or null when none matches.
   */
  private fun provider(): AppWidgetProviderInfo? =
    manager().installedProviders.firstOrNull { info ->
      info.provider.packageName == reactContext.packageName &&
        info.provider.shortClassName.endsWith(".BimaLock")
    }

  @ReactMethod
  fun isSupported(promise: Promise) {
    try {
      // The && chain short-circuits. Below API 26 (O), isRequestPinAppWidgetSupported is never
      // called.
      promise.resolve(
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
          manager().isRequestPinAppWidgetSupported &&
          provider() != null,
      )
    } catch (error: Exception) {
      promise.reject("WIDGET_PIN_SUPPORT", error)
    }
  }

  @ReactMethod
  fun hasWidget(promise: Promise) {
    try {
      val info = provider()
      // True only when at least one instance of the provider's widget is already placed.
      promise.resolve(
        info != null &&
          manager().getAppWidgetIds(info.provider).isNotEmpty(),
      )
    } catch (error: Exception) {
      promise.reject("WIDGET_PIN_INSTALLED", error)
    }
  }

  @ReactMethod
  fun requestPin(promise: Promise) {
    try {
      if (
        Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
        !manager().isRequestPinAppWidgetSupported
      ) {
        promise.resolve(false)
        return
      }
      val info = provider()
      if (info == null) {
        promise.resolve(false)
        return
      }
      // Resolves with whether the pin request was accepted for display, not with whether the user
      // placed the widget. The null extras and callback mean no result is reported back.
      promise.resolve(manager().requestPinAppWidget(info.provider, null, null))
    } catch (error: Exception) {
      promise.reject("WIDGET_PIN_REQUEST", error)
    }
  }
}

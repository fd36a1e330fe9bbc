package om.udrive.app

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec
import com.facebook.react.uimanager.DisplayMetricsHolder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.views.modal.ReactModalHostView
import java.lang.reflect.Proxy
import om.udrive.app.volumeshutter.UDriveVolumeShutterModule
import om.udrive.app.widgetpin.UDriveWidgetPinModule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.xmlpull.v1.XmlPullParser

/**
 * Plays React Native's part, which can't run on a JVM, for the example and the tests: a context
 * whose JS side prints and keeps each event it receives, the modules made by the app's own
 * package, MainActivity attached, and a Modal open in it.
 */
class UDriveHost {
  val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).get()
  val events = mutableListOf<String>()
  val js = object : BridgeReactContext(activity.application) {
    override fun hasActiveReactInstance() = true

    override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
      jsInterface.cast(
        Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { _, _, args ->
          println("JS received event ${args[0]}")
          events += args[0] as String
          null
        },
      )
  }
  private val modules = UDrivePackage().createNativeModules(js)
  val shutter = modules.filterIsInstance<UDriveVolumeShutterModule>().single()
  val widgetPin = modules.filterIsInstance<UDriveWidgetPinModule>().single()
  val modal: ReactModalHostView

  /** How many keys reached the Modal's own window callback: those the shutter let pass. */
  private var passedToModal = 0

  init {
    DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(activity)
    // React Native's queues, as its instance would make them for the Modal's layout passes.
    val queues = ReactQueueConfigurationImpl.create(ReactQueueConfigurationSpec.createDefault()) {
      // The layout pass calls the UIManager, which has no native instance on a JVM: harmless.
    }
    val themed = ThemedReactContext(js, activity, null, -1)
    js.initializeMessageQueueThreads(queues)
    themed.initializeMessageQueueThreads(queues)
    modal = ReactModalHostView(themed)
    modal.animationType = "none"
    (activity.window.decorView as ViewGroup).addView(modal)
    js.onHostResume(activity)
    idle()
    val modalCallback = modalWindow().callback
    modalWindow().callback = Proxy.newProxyInstance(
      modalCallback.javaClass.classLoader, arrayOf(Window.Callback::class.java),
    ) { _, method, args ->
      if (method.name == "dispatchKeyEvent") passedToModal++
      method.invoke(modalCallback, *(args ?: emptyArray()))
    } as Window.Callback
  }

  fun modalWindow(): Window = modal.dialog!!.window!!

  /** Sets the shutter from JS, then lets the UI thread run what it posted. */
  fun setShutter(enabled: Boolean) {
    shutter.setEnabled(enabled)
    idle()
  }

  /** The user's key, as the window delivers it: true when the key was handled. */
  fun key(window: Window, code: Int, action: Int = KeyEvent.ACTION_DOWN, repeat: Int = 0) =
    window.decorView.dispatchKeyEvent(KeyEvent(0, 0, action, code, repeat))

  /** A key in the Modal: true when the shutter consumed it, false when it reached the Modal. */
  fun keyInModal(code: Int, window: Window = modalWindow()): Boolean {
    val passed = passedToModal
    key(window, code)
    return passedToModal == passed
  }

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}

/** What a JS call's promise resolves to. */
fun resolved(call: (Promise) -> Unit): Any? {
  var value: Any? = null
  call(PromiseImpl({ value = it[0] }, { value = "rejected: ${it.toList()}" }))
  return value
}

/**
 * Plays the launcher: it lists the widget providers that the app's manifest declares, as the
 * package manager gives them, offers pinning or not, and places a widget of a provider.
 */
class Launcher(private val context: Context, pinning: Boolean) {
  private val manager = shadowOf(AppWidgetManager.getInstance(context))
  val providers: List<AppWidgetProviderInfo>

  init {
    val update = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.packageName)
    providers = context.packageManager
      .queryBroadcastReceivers(update, PackageManager.GET_META_DATA)
      .map { it.activityInfo }
      .mapNotNull { receiver ->
        val xml = receiver.loadXmlMetaData(
          context.packageManager, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER,
        ) ?: return@mapNotNull null
        while (xml.next() != XmlPullParser.START_TAG) continue
        AppWidgetProviderInfo().apply {
          provider = ComponentName(receiver.packageName, receiver.name)
          initialLayout = xml.getAttributeResourceValue(ANDROID, "initialLayout", 0)
        }
      }
    providers.forEach(manager::addInstalledProvider)
    manager.setRequestPinAppWidgetSupported(pinning)
  }

  @Suppress("UNCHECKED_CAST")
  fun place(info: AppWidgetProviderInfo): Int =
    manager.createWidget(
      Class.forName(info.provider.className) as Class<out AppWidgetProvider>,
      info.initialLayout,
    )

  private companion object {
    const val ANDROID = "http://schemas.android.com/apk/res/android"
  }
}

/*
 * React Native module that switches the shared shutter flag on and off. When it is switched on,
 * the module walks the current activity's view tree, finds Modal host views and wraps each dialog
 * window's callback so volume keys are intercepted inside open Modals too. Host pause and destroy
 * clear the flag, and resume does not restore it, so JS must call setEnabled(true) again.
 */
package om.udrive.app.volumeshutter

import android.view.View
import android.view.ViewGroup
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.views.modal.ReactModalHostView

// Modulo RN che accende/spegne lo shutter. All'accensione aggancia una
// ShutterWindowCallback alle window dei dialoghi dei Modal aperti, così i
// tasti volume vengono intercettati anche lì. In pausa/distruzione si spegne.
class UDriveVolumeShutterModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext),
  LifecycleEventListener {

  /**
   * Stores the context that handle uses to emit events to JS.
   */
  init {
    UDriveVolumeShutter.context = reactContext
    reactContext.addLifecycleEventListener(this)
  }

  override fun getName(): String = "UDriveVolumeShutter"

  @ReactMethod
  fun setEnabled(enabled: Boolean) {
    UDriveVolumeShutter.enabled = enabled
    // Disabling only clears the flag. Installed wrappers stay in place, but handle then returns
    // false, so they pass everything through.
    if (!enabled) return
    // Only Modals open at the moment of this call get wrapped. A Modal opened later needs another
    // setEnabled(true).
    UiThreadUtil.runOnUiThread {
      try {
        val activity = reactContext.currentActivity
        hookModalWindows(activity?.window?.decorView)
      } catch (_: Exception) { /* best effort */ }
    }
  }

  private fun hookModalWindows(view: View?) {
    if (view is ReactModalHostView) {
      val dialog = view.dialog
      val window = dialog?.window
      if (window != null) {
        val cb = window.callback
        // The type check stops repeated enables from nesting wrappers inside each other.
        if (cb != null && cb !is ShutterWindowCallback) {
          window.callback = ShutterWindowCallback(cb)
        }
        // Recurses into the dialog's own view tree so that Modals opened from inside a Modal are
        // hooked as well.
        hookModalWindows(window.decorView)
      }
      return
    }
    if (view is ViewGroup) {
      for (i in 0 until view.childCount) {
        hookModalWindows(view.getChildAt(i))
      }
    }
  }

  override fun onHostResume() {}
  override fun onHostPause() {
    UDriveVolumeShutter.enabled = false
  }
  override fun onHostDestroy() {
    UDriveVolumeShutter.enabled = false
  }

  @ReactMethod
  fun addListener(eventName: String) {}

  @ReactMethod
  fun removeListeners(count: Int) {}
}

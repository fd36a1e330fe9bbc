package om.udrive.app.volumeshutter

import android.view.KeyEvent
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.DeviceEventManagerModule

// Stato condiviso dello shutter: il modulo RN lo accende/spegne, le window
// callback gli passano i KeyEvent.
object UDriveVolumeShutter {
  @Volatile var enabled: Boolean = false
  @Volatile var context: ReactApplicationContext? = null

  const val EVENT = "udriveVolumeShutter"

  // Ritorna true quando l'evento va consumato (niente volume a schermo).
  fun handle(event: KeyEvent): Boolean {
    if (!enabled) return false
    val isShutterKey = event.keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
      event.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
    if (!isShutterKey) return false
    // Only the first ACTION_DOWN emits, so holding the key or releasing it fires no extra shots.
    // Repeats and ACTION_UP are still consumed.
    if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
      try {
        val ctx = context
        if (ctx != null && ctx.hasActiveReactInstance()) {
          ctx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(EVENT, null)
        }
      } catch (_: Exception) { /* ricevitore assente: consuma comunque */ }
    }
    // Any volume key is consumed while enabled, even when JS is not ready.
    return true
  }
}

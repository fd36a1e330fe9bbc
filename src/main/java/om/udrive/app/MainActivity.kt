package om.udrive.app

import android.view.KeyEvent
import com.facebook.react.ReactActivity
import om.udrive.app.volumeshutter.UDriveVolumeShutter

class MainActivity : ReactActivity() {
  override fun getMainComponentName(): String = "main"

  // Schermata principale: lo shutter vede i tasti volume prima della window.
  override fun dispatchKeyEvent(event: KeyEvent): Boolean =
    if (UDriveVolumeShutter.handle(event)) true else super.dispatchKeyEvent(event)
}

package om.udrive.app

import android.view.KeyEvent.ACTION_UP
import android.view.KeyEvent.KEYCODE_A
import android.view.KeyEvent.KEYCODE_VOLUME_DOWN
import android.view.KeyEvent.KEYCODE_VOLUME_UP
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start: `mvn -B test -Dtest=UDriveAppExample`. React Native's JS side and the launcher
 * are played by UDriveHost and Launcher; the rest is the app's own code. It prints what JS receives
 * and what became of each key.
 */
@RunWith(RobolectricTestRunner::class)
class UDriveAppExample {
  @Test
  fun run() {
    val app = UDriveHost()
    val main = app.activity.window
    fun shutter(what: String, consumed: Boolean) =
      println("$what: ${if (consumed) "consumed by the shutter" else "passed on"}")

    println("JS: setEnabled(true)")
    app.setShutter(true)
    shutter("volume-up in the Modal", app.keyInModal(KEYCODE_VOLUME_UP))
    shutter("volume-down on the main screen", app.key(main, KEYCODE_VOLUME_DOWN))
    shutter("volume-down held (repeat)", app.key(main, KEYCODE_VOLUME_DOWN, repeat = 1))
    shutter("volume-down released", app.key(main, KEYCODE_VOLUME_DOWN, ACTION_UP))
    // Keys that pass are shown in the Modal: MainActivity hands them on to AppCompat, which needs
    // the app's AppCompat theme, and AppCompat's resources can't be built here (see README).
    shutter("another key (A) in the Modal", app.keyInModal(KEYCODE_A))
    println("host paused")
    app.js.onHostPause()
    shutter("volume-up in the Modal after the pause", app.keyInModal(KEYCODE_VOLUME_UP))
    app.js.onHostResume(app.activity)
    println("JS: setEnabled(true), then setEnabled(false)")
    app.setShutter(true)
    app.setShutter(false)
    shutter("volume-up in the Modal with the shutter off", app.keyInModal(KEYCODE_VOLUME_UP))
    println("JS received ${app.events.size} event(s) in all")

    val launcher = Launcher(app.activity, pinning = true)
    println("launcher: widget providers ${launcher.providers.map { it.provider.shortClassName }}, pinning offered")
    println("JS: isSupported -> ${resolved(app.widgetPin::isSupported)}")
    println("JS: hasWidget -> ${resolved(app.widgetPin::hasWidget)}")
    val accepted = resolved(app.widgetPin::requestPin)
    println("JS: requestPin -> $accepted")
    if (accepted == true) {
      val id = launcher.place(launcher.providers.single { it.provider.shortClassName == ".BimaLock" })
      println("launcher: placed BimaLock widget $id")
    }
    println("JS: hasWidget -> ${resolved(app.widgetPin::hasWidget)}")
  }
}

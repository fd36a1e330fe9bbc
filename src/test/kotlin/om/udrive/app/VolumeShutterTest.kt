/*
 * Checks the volume-key shutter through UDriveHost: with it on, a volume key in the modal or main
 * window is consumed and emits one udriveVolumeShutter event; host pause or destroy, other keys or
 * the shutter off let keys pass with no event. JUnit makes a new instance per test, so each test
 * starts with a fresh app.
 */
package om.udrive.app

import android.view.KeyEvent.ACTION_UP
import android.view.KeyEvent.KEYCODE_A
import android.view.KeyEvent.KEYCODE_VOLUME_DOWN
import android.view.KeyEvent.KEYCODE_VOLUME_UP
import om.udrive.app.volumeshutter.ShutterWindowCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VolumeShutterTest {
  private val app = UDriveHost()
  /**
   * The events expected after exactly one shutter shot.
   */
  private val shot = listOf("udriveVolumeShutter")

  @Test
  fun volumeKeyInOpenModalEmitsAndIsConsumed() {
    app.setShutter(true)
    assertTrue(app.keyInModal(KEYCODE_VOLUME_UP))
    assertEquals(shot, app.events)
  }

  @Test
  fun volumeKeyOnMainScreenEmitsOnceThroughMainActivity() {
    app.setShutter(true)
    val main = app.activity.window
    assertTrue(app.key(main, KEYCODE_VOLUME_DOWN))
    // The repeat and the key-up are consumed too, yet the single-entry check below shows only the
    // first press emits.
    assertTrue(app.key(main, KEYCODE_VOLUME_DOWN, repeat = 1))
    assertTrue(app.key(main, KEYCODE_VOLUME_DOWN, ACTION_UP))
    assertEquals(shot, app.events)
  }

  @Test
  fun pausingOrDestroyingTheHostLetsVolumeKeysPass() {
    app.setShutter(true)
    app.js.onHostPause()
    assertFalse(app.keyInModal(KEYCODE_VOLUME_UP))
    app.setShutter(true)
    // Taken before destroy, so the key below reaches the window that was wrapped while the host
    // was live.
    val modal = app.modalWindow()
    app.js.onHostDestroy()
    assertFalse(app.keyInModal(KEYCODE_VOLUME_DOWN, modal))
    assertEquals(emptyList<String>(), app.events)
  }

  @Test
  fun otherKeysAndKeysWithTheShutterOffPass() {
    app.setShutter(true)
    assertFalse(app.keyInModal(KEYCODE_A))
    app.setShutter(false)
    assertFalse(app.keyInModal(KEYCODE_VOLUME_UP))
    assertEquals(emptyList<String>(), app.events)
  }

  @Test
  fun enablingTwiceWrapsTheModalWindowOnce() {
    app.setShutter(true)
    val wrapped = app.modalWindow().callback
    app.setShutter(true)
    assertTrue(wrapped is ShutterWindowCallback)
    // The same callback object after the second enable, and one event per key, show the wrapper is
    // not nested.
    assertSame(wrapped, app.modalWindow().callback)
    assertTrue(app.keyInModal(KEYCODE_VOLUME_UP))
    assertEquals(shot, app.events)
  }
}

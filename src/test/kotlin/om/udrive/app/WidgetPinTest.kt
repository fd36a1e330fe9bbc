/*
 * Checks the widget pin API of UDriveHost against a Launcher built on the app's activity, which
 * either supports pinning or not: support and pin requests follow that flag, and hasWidget turns
 * true only after the launcher places its provider.
 */
package om.udrive.app

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetPinTest {
  private val app = UDriveHost()

  @Test
  fun isSupportedWhenTheLauncherPinsAndTheAppDeclaresBimaLock() {
    Launcher(app.activity, pinning = true)
    assertEquals(true, resolved(app.widgetPin::isSupported))
  }

  @Test
  fun requestPinAcceptedAndHasWidgetOnceBimaLockIsPlaced() {
    val launcher = Launcher(app.activity, pinning = true)
    assertEquals(false, resolved(app.widgetPin::hasWidget))
    assertEquals(true, resolved(app.widgetPin::requestPin))
    // single() fails the test unless the launcher holds exactly one provider.
    launcher.place(launcher.providers.single())
    assertEquals(true, resolved(app.widgetPin::hasWidget))
  }

  @Test
  fun launcherWithoutPinningMakesIsSupportedAndRequestPinFalse() {
    Launcher(app.activity, pinning = false)
    assertEquals(false, resolved(app.widgetPin::isSupported))
    assertEquals(false, resolved(app.widgetPin::requestPin))
  }
}

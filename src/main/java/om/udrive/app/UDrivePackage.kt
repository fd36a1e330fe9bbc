/*
 * Hands React Native the app's own native modules and no view managers. MainApplication lists it
 * beside MainReactPackage.
 */
package om.udrive.app

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import om.udrive.app.volumeshutter.UDriveVolumeShutterModule
import om.udrive.app.widgetpin.UDriveWidgetPinModule

// Registra i moduli nativi dell'app presso React Native (nessun view manager).
class UDrivePackage : ReactPackage {
  /**
   * Each call builds new modules on the given context. The test host picks each one out with
   * single(), so it needs exactly one module of each kind.
   */
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(UDriveVolumeShutterModule(reactContext), UDriveWidgetPinModule(reactContext))

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
    emptyList()
}

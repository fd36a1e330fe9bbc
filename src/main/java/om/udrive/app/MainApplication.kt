/*
 * Sets up React Native for the app: the host serves the stock and app packages, loads the JS entry
 * index and runs without developer support, while onCreate starts SoLoader.
 */
package om.udrive.app

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.shell.MainReactPackage
import com.facebook.soloader.SoLoader

class MainApplication : Application(), ReactApplication {
  override val reactNativeHost: ReactNativeHost =
    object : DefaultReactNativeHost(this) {
      override fun getPackages(): List<ReactPackage> = listOf(MainReactPackage(), UDrivePackage())

      override fun getJSMainModuleName(): String = "index"

      override fun getUseDeveloperSupport(): Boolean = false
    }

  override fun onCreate() {
    super.onCreate()
    // The tests put SoLoader in test mode beforehand, so there this loads nothing.
    SoLoader.init(this, false)
  }
}

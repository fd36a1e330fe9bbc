package om.udrive.app

import com.facebook.soloader.SoLoader
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * React Native's native libraries can't load on a JVM, and Robolectric gives the app no native
 * library folder: before it starts MainApplication, SoLoader goes into its own test mode, so that
 * SoLoader.init in onCreate loads nothing.
 */
class SoLoaderTestMode : TestEnvironmentLifecyclePlugin {
  override fun onSetupApplicationState() = SoLoader.setInTestMode()
}

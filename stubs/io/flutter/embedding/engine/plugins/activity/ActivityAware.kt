// Stand-in for the Flutter embedding's activity hooks (see stubs/io/flutter/plugin/common): the
// host that plays the engine hands the plugin its activity and offers it the activity's results.
package io.flutter.embedding.engine.plugins.activity

import android.app.Activity
import android.content.Intent
import io.flutter.plugin.common.PluginRegistry

interface ActivityAware {
  fun onAttachedToActivity(binding: ActivityPluginBinding)

  fun onDetachedFromActivityForConfigChanges()

  fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding)

  fun onDetachedFromActivity()
}

class ActivityPluginBinding(val activity: Activity) {
  private val listeners = mutableListOf<PluginRegistry.ActivityResultListener>()

  fun addActivityResultListener(listener: PluginRegistry.ActivityResultListener) {
    listeners += listener
  }

  fun removeActivityResultListener(listener: PluginRegistry.ActivityResultListener) {
    listeners -= listener
  }

  /** The host's side: every listener sees the result; true when one of them consumed it. */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
    listeners.toList().map { it.onActivityResult(requestCode, resultCode, data) }.any { it }
}

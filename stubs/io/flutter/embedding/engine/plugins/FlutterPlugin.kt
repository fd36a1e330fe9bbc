// Stand-in for the Flutter embedding's plugin interface (see stubs/io/flutter/plugin/common):
// the host that plays the engine creates the binding and attaches the plugin to it.
package io.flutter.embedding.engine.plugins

import io.flutter.plugin.common.BinaryMessenger

interface FlutterPlugin {
  fun onAttachedToEngine(binding: FlutterPluginBinding)

  fun onDetachedFromEngine(binding: FlutterPluginBinding)

  class FlutterPluginBinding(val binaryMessenger: BinaryMessenger)
}

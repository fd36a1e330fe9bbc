// Stand-in for the Flutter embedding's method channels, which no registry serves and whose engine
// can't run on a JVM. Called members only; the host (an example or a test) plays the engine and
// Dart: it sends a MethodCall on a channel name through the BinaryMessenger and reads the Result.
package io.flutter.plugin.common

import android.content.Intent

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
  interface Result {
    fun success(result: Any?)

    fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)

    fun notImplemented()
  }

  interface MethodCallHandler {
    fun onMethodCall(call: MethodCall, result: Result)
  }

  fun setMethodCallHandler(handler: MethodCallHandler?) = messenger.setMessageHandler(name, handler)
}

/** A call from Dart: the method's name and its arguments, a map of named values. */
class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {
  @Suppress("UNCHECKED_CAST")
  fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?
}

/** Routes a call that the host sends on a channel name to the handler set for that channel. */
class BinaryMessenger {
  private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

  fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
    if (handler == null) handlers.remove(channel) else handlers[channel] = handler
  }

  /** The host's side. A channel with no handler answers notImplemented, as Dart then sees it. */
  fun send(channel: String, call: MethodCall, result: MethodChannel.Result) {
    handlers[channel]?.onMethodCall(call, result) ?: result.notImplemented()
  }
}

interface PluginRegistry {
  interface ActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
  }
}

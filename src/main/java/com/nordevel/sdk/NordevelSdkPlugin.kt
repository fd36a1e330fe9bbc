/*
 * Connects Dart's nordevel_sdk method channel to a SamsungPayHandler bound to the current
 * activity. Engine attach creates the channel with this plugin as its call handler. Activity
 * attach builds a handler and registers it for activity results, and activity detach unregisters
 * it and drops it. A configuration change runs the same detach and attach, so a new handler
 * follows the new activity. Each call reads the handler at call time and fails with NO_ACTIVITY
 * while none is attached.
 */
package com.nordevel.sdk

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Flutter plugin that routes the "nordevel_sdk" channel's method calls to a [SamsungPayHandler]
 * made for the current activity, and registers that handler for activity results.
 */
class NordevelSdkPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    private var channel: MethodChannel? = null
    private var activityBinding: ActivityPluginBinding? = null
    private var samsungPay: SamsungPayHandler? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "nordevel_sdk").also {
            it.setMethodCallHandler(this)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        // Nulled after the call handler is unhooked, so a later engine attach starts from a new
        // channel.
        channel = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        val handler = SamsungPayHandler(binding.activity)
        binding.addActivityResultListener(handler)
        activityBinding = binding
        samsungPay = handler
    }

    override fun onDetachedFromActivity() {
        // The handler is unregistered from the old binding before both references are cleared;
        // otherwise that binding would keep passing activity results to it.
        samsungPay?.let { activityBinding?.removeActivityResultListener(it) }
        activityBinding = null
        samsungPay = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) =
        onAttachedToActivity(binding)

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Samsung Pay needs an activity: calls before one is attached are refused.
        val handler = samsungPay
            ?: return result.error("NO_ACTIVITY", "Samsung Pay needs an attached activity", null)
        // Missing string arguments arrive as empty strings, and the handler decides what an empty
        // value means.
        when (call.method) {
            "initialize" -> handler.initialize(call.argument<String>("serviceId") ?: "") { available, error ->
                result.success(mapOf("available" to available, "error" to error))
            }
            "requestPayment" -> handler.requestPayment(
                call.argument<String>("amount") ?: "",
                call.argument<String>("currency") ?: "",
                call.argument<String>("merchantName") ?: "",
                call.argument<String>("transactionId") ?: "",
                result
            )
            "activateSamsungPay" -> {
                handler.activateSamsungPay()
                // Answers null straight away, whatever the handler did.
                result.success(null)
            }
            "hasActiveCards" -> result.success(handler.hasActiveCards())
            "isAvailable" -> result.success(handler.isAvailable())
            "getStatus" -> result.success(handler.getStatus())
            else -> result.notImplemented()
        }
    }
}

/*
 * Wraps an existing Window.Callback so that key events reach the volume shutter before the
 * window's own handling. UDriveVolumeShutter.handle decides whether a key is consumed, and the
 * event goes on to the wrapped callback only when it returns false. Every other callback method is
 * forwarded unchanged to the wrapped instance, so the window otherwise behaves as before.
 * UDriveVolumeShutterModule installs these wrappers around the windows of open Modal dialogs.
 */
package om.udrive.app.volumeshutter

import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent

// Callback della window dei Modal: passa i KeyEvent allo shutter (tasti volume)
// e delega tutto il resto alla window callback originale.
internal class ShutterWindowCallback(private val inner: Window.Callback) :
  Window.Callback {
  /**
   * A true result from handle ends dispatch here. While the shutter is enabled, both the down and
   * up events of volume up/down are consumed and never reach the wrapped callback. Only the first
   * down event, with repeatCount 0, emits the JS event.
   */
  override fun dispatchKeyEvent(event: KeyEvent): Boolean =
    if (UDriveVolumeShutter.handle(event)) true else inner.dispatchKeyEvent(event)
  override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean =
    inner.dispatchGenericMotionEvent(event)
  /**
   * Shortcut key events do not pass through the shutter and go straight to the wrapped callback.
   */
  override fun dispatchKeyShortcutEvent(event: KeyEvent?): Boolean =
    inner.dispatchKeyShortcutEvent(event)
  override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean =
    inner.dispatchPopulateAccessibilityEvent(event)
  override fun dispatchTouchEvent(event: MotionEvent?): Boolean =
    inner.dispatchTouchEvent(event)
  override fun dispatchTrackballEvent(event: MotionEvent?): Boolean =
    inner.dispatchTrackballEvent(event)
  override fun onActionModeFinished(mode: ActionMode?) =
    inner.onActionModeFinished(mode)
  override fun onActionModeStarted(mode: ActionMode?) =
    inner.onActionModeStarted(mode)
  override fun onAttachedToWindow() = inner.onAttachedToWindow()
  override fun onContentChanged() = inner.onContentChanged()
  override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean =
    inner.onCreatePanelMenu(featureId, menu)
  override fun onCreatePanelView(featureId: Int): View? =
    inner.onCreatePanelView(featureId)
  override fun onDetachedFromWindow() = inner.onDetachedFromWindow()
  override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean =
    inner.onMenuItemSelected(featureId, item)
  override fun onMenuOpened(featureId: Int, menu: Menu): Boolean =
    inner.onMenuOpened(featureId, menu)
  override fun onPanelClosed(featureId: Int, menu: Menu) =
    inner.onPanelClosed(featureId, menu)
  override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean =
    inner.onPreparePanel(featureId, view, menu)
  override fun onSearchRequested(): Boolean = inner.onSearchRequested()
  override fun onSearchRequested(searchEvent: SearchEvent?): Boolean =
    inner.onSearchRequested(searchEvent)
  override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams?) =
    inner.onWindowAttributesChanged(attrs)
  override fun onWindowFocusChanged(hasFocus: Boolean) =
    inner.onWindowFocusChanged(hasFocus)
  /**
   * Both action-mode overloads delegate, so the wrapped window keeps its own action-mode
   * behaviour.
   */
  override fun onWindowStartingActionMode(callback: ActionMode.Callback?): ActionMode? =
    inner.onWindowStartingActionMode(callback)
  override fun onWindowStartingActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? =
    inner.onWindowStartingActionMode(callback, type)
}

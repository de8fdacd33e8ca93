/*
 * One key event that went to the UI side. When the UI side did not handle it, the event goes back
 * to the activity's own key handling (onKeyDown and onKeyUp).
 */
package unnamed

import android.app.Activity
import android.view.KeyEvent

class KeyEventRouter(val activity: Activity, val event: KeyEvent) {
    fun onHandled(handled: Boolean) {
        if (!handled) event.dispatch(activity, activity.window?.decorView?.keyDispatcherState, activity)
    }
}

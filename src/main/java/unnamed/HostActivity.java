/*
 * The app's activity base, where the UI toolkit sits. It holds the method channels by name and
 * delivers each call from the UI side to the handler registered for that name. Key events go to
 * the UI side first; one that it does not handle comes back to the activity's own key handling.
 */
package unnamed;

import android.app.Activity;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class HostActivity extends Activity {
    private final Map<String, MethodCallHandler> channels = new HashMap<>();
    /**
     * The UI side's end of the key-event channel: it gets each key event and answers through the
     * callback with a JSON reply. While it is null, key events take the activity's own path.
     */
    public BiConsumer<KeyEvent, Callback> keyEventChannel;

    public void setMethodCallHandler(String channel, MethodCallHandler handler) {
        channels.put(channel, handler);
    }

    /** Delivers a call from the UI side. A channel with no handler answers not implemented. */
    public void deliver(String channel, MethodCallMessage call, MethodResult result) {
        MethodCallHandler handler = channels.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyEventChannel == null) {
            return super.dispatchKeyEvent(event);
        }
        KeyEventRouter router = new KeyEventRouter(this, event);
        keyEventChannel.accept(event, new Dispatcher(0, new Dispatcher(0, router)));
        return true;
    }
}

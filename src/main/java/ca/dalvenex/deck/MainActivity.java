/*
 * Host activity that stores a background-arm minute count taken from its launching intents in a
 * shared static field. It also answers a pending picker callback when a picker activity returns.
 * Request 6101 reads the ringtone picker's chosen-URI extra. Request 6102 reads the result's data
 * URI and first takes persistable permission on it. The callback always gets the URI string, or
 * null on cancel or an empty result.
 */
package ca.dalvenex.deck;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import unnamed.Dispatcher;
import unnamed.HostActivity;
import unnamed.IntentExtras;
import unnamed.MethodResult;

public final class MainActivity extends HostActivity {
    /**
     * -1 means nothing is armed. Only positive extras overwrite it, and it is volatile so other
     * threads see each update.
     */
    public static volatile int armedMinutes = -1;
    public final String channelName = "shackdeck/ft8bg";
    /**
     * Cleared on every 6101 or 6102 result, so each callback is answered at most once.
     */
    public MethodResult pendingPickerCallback;

    @Override // unnamed.HostActivity
    public final void onCreate(Bundle savedInstanceState) {
        int m;
        super.onCreate(savedInstanceState);
        setMethodCallHandler(channelName, new Dispatcher(0, this));
        Intent intent = getIntent();
        if (intent != null && (m = intent.getIntExtra("arm_bg_minutes", -1)) > 0) {
            armedMinutes = m;
        }
    }

    @Override // unnamed.HostActivity
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int m = intent.getIntExtra("arm_bg_minutes", -1);
        if (m > 0) {
            armedMinutes = m;
        }
    }

    @Override // unnamed.HostActivity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6101 || requestCode == 6102) {
            MethodResult pendingPickerCallback = this.pendingPickerCallback;
            // Cleared before any reply, so a later result cannot reply through the same callback
            // again.
            this.pendingPickerCallback = null;
            if (pendingPickerCallback == null) {
                return;
            }
            // A cancelled pick or one with no data replies null.
            if (resultCode != RESULT_OK || data == null) {
                pendingPickerCallback.success(null);
                return;
            }
            if (requestCode == 6101) {
                if (Build.VERSION.SDK_INT >= 33) {
                    uri = IntentExtras.getRingtoneUri(data);
                } else {
                    uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                }
            } else {
                uri = data.getData();
            }
            if (uri == null) {
                pendingPickerCallback.success(null);
                return;
            }
            if (requestCode == 6102) {
                try {
                    // A failure to take the permission is ignored, and the URI is still returned.
                    getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Throwable error) {
                }
            }
            pendingPickerCallback.success(uri.toString());
        }
    }

    public static final Uri resourceUri(MainActivity activity, int resId) {
        return Uri.parse("android.resource://" + activity.getPackageName() + "/" + resId);
    }
}

/*
 * Typed reads of intent extras on API 33 and later.
 */
package unnamed;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

public final class IntentExtras {
    /** The Uri that the ringtone picker returned, or null. */
    public static Uri getRingtoneUri(Intent data) {
        return data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.class);
    }
}

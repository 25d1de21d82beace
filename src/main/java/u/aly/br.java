package u.aly;

import android.util.Log;

/**
 * The analytics log.
 */
public class br {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}

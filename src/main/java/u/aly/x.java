package u.aly;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the analytics state is kept.
 */
public class x {

    public static SharedPreferences a(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_analytics", Context.MODE_PRIVATE);
    }
}

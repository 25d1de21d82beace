package u.aly;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A page record read back from one stored entry, the text ["name",millis] that ad writes.
 */
public class ai extends bg {

    public ai(String entry) throws JSONException {
        JSONArray record = new JSONArray(entry);
        a = record.getString(0);
        b = record.getLong(1);
    }
}

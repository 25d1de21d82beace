/*
 * Times named pages and stores their durations in SharedPreferences. a(String) records a start
 * time in startTimes. b(String) removes that entry and queues an ab record holding the elapsed
 * milliseconds. a(Context) writes the queued records into one ';'-separated string, appending to
 * what is already stored, and the static a(SharedPreferences) splits that string back into ai
 * objects. Both collections are locked separately, so starts and ends may come from different
 * threads.
 */
package u.aly;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ad {

    /**
     * Preference key under which the joined record string is stored.
     */
    private static final String ACTIVITIES = "activities";

    // page name -> start time
    private final Map<String, Long> startTimes = new HashMap<String, Long>();

    // finished pages with their durations, not yet persisted
    private final ArrayList<ab> finishedPages = new ArrayList<ab>();

    public static List<bg> a(SharedPreferences preferences) {

        List<bg> activities = null;
        String activityData = preferences.getString(ACTIVITIES, "");

        // An empty or missing value returns null rather than an empty list.
        if (!"".equals(activityData)) {

            activities = new ArrayList<bg>();
            try {
                // For example, a stored value of [\"Home\",1200];[\"Shop\",300] splits into two
                // pieces, each wrapped in an ai.
                String[] activityArray = activityData.split(";");
                for (int i = 0; i < activityArray.length; i++) {
                    String name = activityArray[i];
                    if (TextUtils.isEmpty(name))
                        continue;
                    activities.add(new ai(name));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If every piece was empty, null is returned, the same result as when nothing is
            // stored.
            if (activities.size() <= 0) {
                activities = null;
            }
        }

        return activities;
    }

    // ends the page that was started most recently
    public void a() {

        String latestActivity = null;
        long latestStartTime = 0;

        // latestStartTime starts at 0, so any recorded time wins the first comparison; on equal
        // times the entry met first in HashMap order is kept.
        synchronized (startTimes) {
            for (Map.Entry<String, Long> e : startTimes.entrySet()) {
                if (e.getValue() > latestStartTime) {
                    latestStartTime = e.getValue();
                    latestActivity = e.getKey();
                }
            }
        }

        if (latestActivity != null) {
            b(latestActivity);
        }
    }

    // appends the finished pages to the stored list, separated by ';'
    public void a(Context context) {

        SharedPreferences preferences = x.a(context);
        SharedPreferences.Editor editor = preferences.edit();

        // With nothing queued, commit still runs but the stored value is left unchanged.
        if (finishedPages.size() > 0) {

            String oldData = preferences.getString(ACTIVITIES, "");
            StringBuilder sb = new StringBuilder();

            if (!TextUtils.isEmpty(oldData)) {
                sb.append(oldData);
                sb.append(";");
            }

            synchronized (finishedPages) {

                for (ab record : finishedPages) {
                    // A record named Home with b equal to 1200 becomes [\"Home\",1200]; followed
                    // by a separator.
                    sb.append(String.format("[\"%s\",%d]", record.a, record.b));
                    sb.append(";");
                }

                finishedPages.clear();
            }

            // Drops the final ';', which is always present because at least one record was
            // appended.
            sb.deleteCharAt(sb.length() - 1);

            editor.remove(ACTIVITIES);
            editor.putString(ACTIVITIES, sb.toString());
        }

        editor.commit();
    }

    public void a(String activity) {
        if (!TextUtils.isEmpty(activity)) {
            synchronized (startTimes) {
                // Starting a page that is already open overwrites its start time, which restarts
                // its timer.
                startTimes.put(activity, System.currentTimeMillis());
            }
        }
    }

    public void b(String activity) {
        if (!TextUtils.isEmpty(activity)) {

            Long startTime;

            synchronized (startTimes) {
                startTime = startTimes.remove(activity);
            }

            // Without a matching start, the call is reported through br.e and no duration is
            // queued.
            if (startTime == null) {
                br.e("MobclickAgent",
                        String.format("please call 'onPageStart(%s)' before onPageEnd", activity));
            } else {
                // A page started at 1000 ms and ended at 2200 ms is queued with a duration of
                // 1200.
                long duration = System.currentTimeMillis() - startTime;
                synchronized (finishedPages) {
                    finishedPages.add(new ab(activity, duration));
                }
            }

        }
    }
}

package tangram.engine.tools;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

/**
 * Keeps the MQTT push connection of the game. systools.TGRM_initMqtt sets host, port, connectType
 * and deviceId before start; the connection's network work runs on pushTask.
 */
public class PushService extends Service {
    public static final String ACTION_PUSH_START = "tangram.engine.tools.PushService.START";
    public static final String ACTION_PUSH_TIMER = "tangram.engine.tools.PushService.TIMER";
    public static String host;
    public static int port;
    public static int connectType;
    public static String deviceId;
    public static PushService instance;
    public static PushTask pushTask;
    static volatile MqttConnection connection;
    public Handler handler = new Handler();

    /**
     * A thread of its own, with the handler that runs connect and publish on it.
     */
    public static final class PushTask extends HandlerThread {
        public final Handler handler;

        PushTask() {
            super("PushTask");
            start();
            handler = new Handler(getLooper());
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PushService.class);
        intent.setAction(ACTION_PUSH_START);
        context.startService(intent);
    }

    public static void stop() {
        instance.stopSelf();
        connection = null;
    }

    /**
     * Publishes data on the topic type; a connection that isn't there only prints the error.
     */
    public static void handleMessage(final String type, final String data) {
        pushTask.handler.post(new Runnable() {
            public void run() {
                try {
                    connection.publish(type, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_PUSH_START.equals(intent.getAction())) {
            if (deviceId == null)
                deviceId = getSharedPreferences("YayoService", Context.MODE_PRIVATE).getString("deviceID", null);
            if (pushTask == null)
                pushTask = new PushTask();
            pushTask.handler.post(new Runnable() {
                public void run() {
                    try {
                        connection = new MqttConnection(host, port, deviceId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (pushTask != null) {
            pushTask.handler.removeCallbacksAndMessages(null);
            pushTask.quit();
            pushTask = null;
        }
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

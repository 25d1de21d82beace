package tangram.engine.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import yayo.net.game.mobile.GameTest;

public class PushServiceTest extends GameTest {
    private final Server broker = new Server();
    private MqttClient other;

    private int startBroker() throws Exception {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        int port = freePort();
        p.setProperty("port", String.valueOf(port));
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        broker.startServer(new MemoryConfig(p));
        return port;
    }

    /** The game asks for the push service; the platform starts it; its connect work is waited for. */
    private void initMqtt(String id, int port) throws Exception {
        systools.TGRM_initMqtt(id, "127.0.0.1", port, 0);
        Robolectric.buildService(PushService.class, shadowOf(game).getNextStartedService()).create().startCommand(0, 1);
        final CountDownLatch done = new CountDownLatch(1);
        PushService.pushTask.handler.post(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private LinkedBlockingQueue<String> connectOther(int port, String topic) throws Exception {
        final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();
        other = new MqttClient("tcp://127.0.0.1:" + port, "other", new MemoryPersistence());
        other.setCallback(new MqttCallback() {
            public void connectionLost(Throwable cause) {}
            public void messageArrived(String t, MqttMessage m) { received.add(t + " " + new String(m.getPayload())); }
            public void deliveryComplete(IMqttDeliveryToken token) {}
        });
        other.connect();
        if (topic != null)
            other.subscribe(topic);
        return received;
    }

    @After
    public void stopBroker() throws Exception {
        if (other != null && other.isConnected())
            other.disconnect();
        broker.stopServer();
        PushService.connection = null;
    }

    @Test
    public void messagesOnTheDeviceTopicReachTheEngine() throws Exception {
        int port = startBroker();
        initMqtt("device7", port);
        assertEquals("device7", game.getSharedPreferences("YayoService", 0).getString("deviceID", null));
        connectOther(port, null);
        other.publish("device7", new MqttMessage("first".getBytes()));
        other.publish("device7", new MqttMessage("second".getBytes()));
        awaitCall("yayoNetMessage(device7, first)");
        awaitCall("yayoNetMessage(device7, second)");
    }

    @Test
    public void sendMessagePublishesOnTheTopic() throws Exception {
        int port = startBroker();
        initMqtt("device8", port);
        LinkedBlockingQueue<String> received = connectOther(port, "scores");
        systools.TGRM_sendMessage("scores", "42");
        idle();
        assertEquals("scores 42", received.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void exitGameDisconnects() throws Exception {
        initMqtt("device9", startBroker());
        assertEquals(1, broker.listConnectedClients().size());
        systools.TGRM_ExitGame(0);
        assertNull(PushService.connection);
        for (int i = 0; i < 100 && !broker.listConnectedClients().isEmpty(); i++)
            Thread.sleep(50);
        assertTrue(broker.listConnectedClients().isEmpty());
        assertTrue(game.isFinishing());
    }

    @Test
    public void aMissingBrokerLeavesTheGameRunning() throws Exception {
        initMqtt("device10", freePort());
        assertNull(PushService.connection);
        frame();
        assertEquals(1, calls.size());
        assertFalse(game.isFinishing());
    }
}

package tangram.engine.tools;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The push connection: an MQTT client connected to tcp://host:port, subscribed to the topic named
 * by its client id. Every arriving message is parked for the engine through systools.
 */
final class MqttConnection implements MqttCallback {
    private final MqttClient client;

    MqttConnection(String host, int port, String clientId) throws MqttException {
        client = new MqttClient("tcp://" + host + ":" + port, clientId, new MemoryPersistence());
        client.setCallback(this);
        client.connect();
        client.subscribe(clientId);
    }

    final void publish(String topic, String data) throws MqttException {
        client.publish(topic, new MqttMessage(data.getBytes()));
    }

    final void disconnect() {
        try {
            client.disconnect();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void messageArrived(String topic, MqttMessage message) {
        systools.TGRM_NetMessage(topic, message.getPayload());
    }

    @Override
    public final void connectionLost(Throwable cause) {}

    @Override
    public final void deliveryComplete(IMqttDeliveryToken token) {}
}

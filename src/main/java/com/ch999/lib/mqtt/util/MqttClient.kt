/*
 * Wraps one asynchronous Paho client with in-memory persistence, with this object as its callback.
 * connect starts the connection and logs any immediate failure. Each completed connection, first
 * or automatic reconnect, subscribes to the topic at QoS 1. Each arriving payload is decoded as
 * text and handed to the listener, if one is set.
 */
package com.ch999.lib.mqtt.util

import android.content.Context
import com.scorpio.mylib.Tools.LogUtils
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

/**
 * Listens to one MQTT topic. The broker's address is the setting "mqtt.broker" (a system
 * property, default the shop's broker).
 */
class MqttClient(private val context: Context, private val topic: String, clientId: String) : MqttCallbackExtended {
    /**
     * An empty clientId falls back to a generated id; the broker comes from the system property
     * when that is set.
     */
    private val client = MqttAsyncClient(
        System.getProperty("mqtt.broker", "tcp://mqtt.shop.example:1883"),
        clientId.ifEmpty { MqttAsyncClient.generateClientId() }, MemoryPersistence()
    )
    private var onMessage: ((String) -> Unit)? = null

    init {
        client.setCallback(this)
    }

    fun setOnMessageListener(listener: (String) -> Unit) {
        onMessage = listener
    }

    fun connect() {
        val options = MqttConnectOptions().apply {
            isAutomaticReconnect = true
            // With a clean session the broker keeps no subscriptions across connections, so
            // connectComplete subscribes again each time.
            isCleanSession = true
        }
        runCatching { client.connect(options) }.onFailure { LogUtils.log("mqtt connect: $it") }
    }

    fun disconnect() {
        runCatching { if (client.isConnected) client.disconnect() }
    }

    override fun connectComplete(reconnect: Boolean, serverURI: String?) {
        runCatching { client.subscribe(topic, 1) }
    }

    override fun connectionLost(cause: Throwable?) {
        LogUtils.log("mqtt lost: $cause")
    }

    override fun messageArrived(topic: String?, message: MqttMessage) {
        // Kotlin's String(ByteArray) decodes the payload as UTF-8.
        onMessage?.invoke(String(message.payload))
    }

    override fun deliveryComplete(token: IMqttDeliveryToken?) {
    }
}

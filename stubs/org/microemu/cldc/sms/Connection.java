/*
 * Stand-in for the phone's SMS network: MicroEmulator's Connector loads this class for sms://
 * URLs. It makes text messages and prints each one it is given, address and text, to standard
 * output.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
    private String address;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
        Connection connection = new Connection();
        connection.address = name;
        return connection;
    }

    public Message newMessage(String type) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("Unsupported message type: " + type);
        }
        return new Text();
    }

    public void send(Message message) throws IOException {
        if (address == null) {
            throw new IOException("Connection is closed");
        }
        System.out.println("SMS to " + address + ": " + ((Text) message).payload);
    }

    public void close() {
        address = null;
    }

    private static final class Text implements TextMessage {
        private String payload = "";

        public void setPayloadText(String data) {
            payload = data;
        }
    }
}

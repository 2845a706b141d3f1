// Stand-in for com.google.firebase:firebase-messaging (RemoteMessage), which no reachable registry serves.
// Only the data payload the app reads, plus the public Builder to make one (e.g. in tests).
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final String messageId;
    private final Map<String, String> data;

    private RemoteMessage(String messageId, Map<String, String> data) {
        this.messageId = messageId;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public String getMessageId() {
        return messageId;
    }

    /** The message's data payload; empty, never null, when it has none. */
    public Map<String, String> getData() {
        return data;
    }

    public static final class Builder {
        private String messageId;
        private final Map<String, String> data = new HashMap<>();

        /** {@code to} is the FCM address the real library sends upstream messages to; the stand-in sends nothing. */
        public Builder(String to) {
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(messageId, data);
        }
    }
}

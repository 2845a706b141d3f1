// Stand-in for com.google.firebase:firebase-messaging (RemoteMessage), which no reachable registry serves.
// Only the data payload the app reads, plus the public Builder to make one (e.g. in tests).
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final String to;
    private final String messageId;
    private final Map<String, String> data;

    private RemoteMessage(String to, String messageId, Map<String, String> data) {
        this.to = to;
        this.messageId = messageId;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public String getTo() {
        return to;
    }

    public String getMessageId() {
        return messageId;
    }

    /** The message's data payload; empty, never null, when it has none. */
    public Map<String, String> getData() {
        return data;
    }

    public static final class Builder {
        private final String to;
        private String messageId;
        private final Map<String, String> data = new HashMap<>();

        public Builder(String to) {
            this.to = to;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(to, messageId, data);
        }
    }
}

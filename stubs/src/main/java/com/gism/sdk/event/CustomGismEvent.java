/*
 * Stand-in for the GISM SDK's custom event and its builder (the attribution service is not part of
 * this build): the event holds its action and the key-value pairs it was built with.
 */
package com.gism.sdk.event;

import java.util.LinkedHashMap;

public class CustomGismEvent extends LinkedHashMap<String, Object> {
    public static class Builder {
        private final CustomGismEvent event = new CustomGismEvent();

        public Builder action(String action) {
            event.put("action", action);
            return this;
        }

        public Builder putKeyValue(String key, String value) {
            event.put(key, value);
            return this;
        }

        public CustomGismEvent build() {
            return event;
        }
    }
}

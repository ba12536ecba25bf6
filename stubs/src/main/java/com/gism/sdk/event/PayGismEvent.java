/*
 * Stand-in for the GISM SDK's pay event and its builder (the attribution service is not part of
 * this build): the event holds the fields it was built with.
 */
package com.gism.sdk.event;

import java.util.LinkedHashMap;

public class PayGismEvent extends LinkedHashMap<String, Object> {
    public static class Builder {
        private final PayGismEvent event = new PayGismEvent();

        public Builder isPaySuccess(boolean success) {
            event.put("isPaySuccess", success);
            return this;
        }

        public Builder payAmount(int amount) {
            event.put("payAmount", amount);
            return this;
        }

        public Builder contentType(String type) {
            event.put("contentType", type);
            return this;
        }

        public Builder contentName(String name) {
            event.put("contentName", name);
            return this;
        }

        public Builder payChannelName(String channel) {
            event.put("payChannelName", channel);
            return this;
        }

        public Builder moneyType(String moneyType) {
            event.put("moneyType", moneyType);
            return this;
        }

        public PayGismEvent build() {
            return event;
        }
    }
}

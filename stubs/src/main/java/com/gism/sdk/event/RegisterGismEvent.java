/*
 * Stand-in for the GISM SDK's register event and its builder (the attribution service is not part
 * of this build): the event holds the fields it was built with.
 */
package com.gism.sdk.event;

import java.util.LinkedHashMap;

public class RegisterGismEvent extends LinkedHashMap<String, Object> {
    public static class Builder {
        private final RegisterGismEvent event = new RegisterGismEvent();

        public Builder isRegisterSuccess(boolean success) {
            event.put("isRegisterSuccess", success);
            return this;
        }

        public Builder registerType(String type) {
            event.put("registerType", type);
            return this;
        }

        public RegisterGismEvent build() {
            return event;
        }
    }
}

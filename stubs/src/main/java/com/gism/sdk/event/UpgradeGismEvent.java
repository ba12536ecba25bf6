/*
 * Stand-in for the GISM SDK's level-up event and its builder (the attribution service is not part
 * of this build): the event holds the level it was built with.
 */
package com.gism.sdk.event;

import java.util.LinkedHashMap;

public class UpgradeGismEvent extends LinkedHashMap<String, Object> {
    public static class Builder {
        private final UpgradeGismEvent event = new UpgradeGismEvent();

        public Builder level(int level) {
            event.put("level", level);
            return this;
        }

        public UpgradeGismEvent build() {
            return event;
        }
    }
}

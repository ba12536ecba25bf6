/*
 * Stand-in for the GISM SDK's role event and its builder (the attribution service is not part of
 * this build): the code sends it without fields.
 */
package com.gism.sdk.event;

import java.util.LinkedHashMap;

public class RoleGismEvent extends LinkedHashMap<String, Object> {
    public static class Builder {
        public RoleGismEvent build() {
            return new RoleGismEvent();
        }
    }
}

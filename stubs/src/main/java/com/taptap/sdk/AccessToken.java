/*
 * Stand-in for the TapTap login SDK's access token (the sign-in service is not part of this
 * build): the key id and MAC key of a login.
 */
package com.taptap.sdk;

public class AccessToken {
    public String kid;
    public String mac_key;
}

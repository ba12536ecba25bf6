package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/**
 * Stand-in for the UC game SDK's parameter map (the UC SDK is not part of this build): named
 * values a game hands to init and pay.
 */
public class SDKParams extends HashMap<String, Object> {
}

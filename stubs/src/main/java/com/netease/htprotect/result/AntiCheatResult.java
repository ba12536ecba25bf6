/*
 * Stand-in for the NetEase HTProtect SDK's token result (the anti-cheat service is not part of this
 * build): a result code and, with code 200, the token.
 */
package com.netease.htprotect.result;

public class AntiCheatResult {
    public int code;
    public String token;
}

/*
 * Single callback that hands back a result string from a call.
 */
package com.solratec.listener;

public interface IZSHttpCheckListenter2 {
    void onCall(String result);
}

/*
 * Single callback that receives a type string together with a data string.
 */
package com.solratec.listener;

public interface IZSAppAdapter {
    void onData(String type, String data);
}

/*
 * Callbacks for an OAID request: support status with a result code, then the OAID itself.
 */
package com.solratec.listener;

public interface IZSOaidListenter {
    void onSupportOaid(boolean isSupported, int code); //是否支持 OAID, code 为结果码

    void onOnIdsAvalid(String oaid); //获取到 OAID
}

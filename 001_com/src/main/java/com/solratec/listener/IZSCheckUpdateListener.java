/*
 * Update check result callback carrying whether an update applies, a params string and a version.
 */
package com.solratec.listener;

public interface IZSCheckUpdateListener extends IZSBaseListener {
    void onResult(boolean updateAble, String params, String version);
}

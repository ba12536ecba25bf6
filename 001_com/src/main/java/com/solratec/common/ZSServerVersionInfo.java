/*
 * Describes one update-policy entry; compareTo subtracts in reverse, so sorting puts the highest
 * version number first.
 */
package com.solratec.common;

/**
 * 更新策略信息集合
 */
public class ZSServerVersionInfo implements Comparable<ZSServerVersionInfo> {
    public String version; //策略版本
    public String section; //规则
    public String url;     //链接
    public boolean reInit; //SDK是否需要重新初始化

    /**
     * Drops the dots and parses the rest, so "2.00.01" gives 20001; anything but digits left after
     * that makes parseInt throw.
     */
    public int getVersionNumber() {
        return Integer.parseInt(version.replace(".", ""));
    }

    @Override
    public int compareTo(ZSServerVersionInfo o) {
        return o.getVersionNumber() - getVersionNumber();
    }
}

/*
 * Finds the first vendor ROM whose version property is set and reports its label and that
 * property's value; with none set it falls back to Build.MANUFACTURER and Build.DISPLAY. getName
 * and getVersion each scan the properties again.
 */
package com.solratec.plugin.turboagent;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * 厂商 ROM 名称与版本, from the system property that each ROM sets; other ROMs give the
 * manufacturer and the build's display id.
 */
public class RomUtil {
    /**
     * Order matters: the first entry with a non-empty property wins.
     */
    private static final String[][] ROMS = {
            {"MIUI", "ro.miui.ui.version.name"},
            {"EMUI", "ro.build.version.emui"},
            {"OPPO", "ro.build.version.opporom"},
            {"VIVO", "ro.vivo.os.version"},
            {"SMARTISAN", "ro.smartisan.version"},
    };

    public static String getName() {
        String[] rom = find();
        return rom == null ? Build.MANUFACTURER : rom[0];
    }

    public static String getVersion() {
        String[] rom = find();
        return rom == null ? Build.DISPLAY : getProp(rom[1]);
    }

    private static String[] find() {
        for (String[] rom : ROMS) {
            if (!getProp(rom[1]).isEmpty()) {
                return rom;
            }
        }
        return null;
    }

    private static String getProp(String key) {
        try {
            // android.os.SystemProperties is reached by reflection; any failure yields "", which
            // makes every ROM look absent and sends both getters to the Build fallback.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}

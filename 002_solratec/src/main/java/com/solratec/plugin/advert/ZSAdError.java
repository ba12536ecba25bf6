/*
 * Error value handed to ad listeners as JSON: toString serialises code, adcode, component and
 * message with Gson, the one-argument form setting adcode to -1 and both strings empty.
 */
package com.solratec.plugin.advert;

import com.google.gson.Gson;

public class ZSAdError {
    private final int code;
    private final int adcode;
    private final String component;
    private final String message;

    public ZSAdError(int code) {
        this(code,-1,"","");
    }

    public ZSAdError(int code, int adcode, String component, String message) {
        this.code = code;
        this.adcode = adcode;
        this.component = component;
        this.message = message;
    }

    public ZSAdError(String component, int adcode, String message){
        this(2050012,adcode,component,message);
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}

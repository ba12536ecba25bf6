/*
 * Converts a loose argument list into the typed array a reflective Method.invoke call needs.
 * setMethodValue walks the declared parameter types, and for each recognized type name casts the
 * argument at the same position into the matching slot of the given array.
 * BasePlugModel.callFunctionEX calls it after sizing the array to the parameter count and checking
 * that enough arguments were passed. A cast that does not fit the runtime argument throws
 * ClassCastException, which that caller catches.
 */
package com.solratec.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.solratec.listener.IZSAppAdapter;
import com.solratec.listener.IZSBannerAdListener;
import com.solratec.listener.IZSInterstitialAdListener;
import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.listener.IZSRewardAdListener;
import com.solratec.listener.IZSRewardVideoListener;
import com.solratec.plugin.advert.ZSAdReq;
import com.solratec.plugin.weibo.WBShareData;
import com.solratec.zslog.ZSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PluginTransformUtil {

    /**
     * Fills ars in place and returns it; ars and infos must each be at least paramsTypes.length
     * long. Example: types {String.class, int.class} with infos {"u1", 5, true} gives {"u1", 5},
     * and the trailing true is ignored. A parameter type absent from the chain below, such as
     * java.lang.Integer or Object, leaves its slot null.
     */
    public static Object[] setMethodValue(Object[] ars, Class[] paramsTypes, String actionType, Object...infos ){

        for (int i = 0; i < paramsTypes.length; i++) {

            // Class.getName gives "int" for primitives and the fully qualified name for classes
            // and interfaces, so matching is exact: a declared type not listed here is skipped
            // even when the argument would be compatible.
            String pname = paramsTypes[i].getName();
            ZSLog.info("PluginTransformUtil",actionType,"setMethodValue: "+pname);

            // Casting an Object to a primitive unboxes through its wrapper, so the argument must
            // be an Integer; a Long or Short here throws instead of widening.
            if("int".equals(pname)){
                ars[i] = (int)infos[i];
            }
            else if("java.lang.Number".equals(pname)){
                // Any Number subclass passes, since the declared type itself is the abstract
                // Number.
                ars[i] = (java.lang.Number)infos[i];
            }
            else if("android.content.Context".equals(pname)){
                ars[i] = (Context)infos[i];
            }
            else if("boolean".equals(pname)){
                ars[i] = (boolean)infos[i];
            }
            else if("double".equals(pname)){
                ars[i] = (double)infos[i];
            }
            else if("long".equals(pname)){
                ars[i] = (long)infos[i];
            }
            else if("float".equals(pname)){
                ars[i] = (float)infos[i];
            }
            else if("java.lang.String".equals(pname)){
                ars[i] = (String)infos[i];
            }
            else if("org.json.JSONObject".equals(pname)){
                ars[i] = (JSONObject)infos[i];
            }
            else if("java.util.HashMap".equals(pname)){
                ars[i] = (HashMap)infos[i];
            }else if("java.util.Map".equals(pname)){
                ars[i] = (Map)infos[i];
            }
            else if("android.app.Activity".equals(pname)){
                ars[i] = (Activity)infos[i];
            }
            else if("android.app.Application".equals(pname)){
                ars[i] = (Application)infos[i];
            }
            else if("android.graphics.Bitmap".equals(pname)){
                ars[i] = (Bitmap)infos[i];
            }
            else if("com.solratec.listener.IZSAppAdapter".equals(pname)){
                ars[i] = (IZSAppAdapter)infos[i];
            }
            else if("java.util.ArrayList".equals(pname)){
                ars[i] = (ArrayList)infos[i];
            }
            else if("java.lang.Boolean".equals(pname)){
                ars[i] = (Boolean)infos[i];
            }
            else if("android.os.Bundle".equals(pname)){
                ars[i] = (Bundle)infos[i];
            }
            else if("android.content.Intent".equals(pname)){
                ars[i] = (Intent)infos[i];
            }
            else if("java.util.List".equals(pname)){
                ars[i] = (List)infos[i];
            }
            else if("com.solratec.plugin.weibo.WBShareData".equals(pname)){
                ars[i] = (WBShareData)infos[i];
            }
            else if("com.solratec.listener.IZSOpenListenter".equals(pname)){
                ars[i] = (IZSOpenListenter)infos[i];
            }
            else if("com.solratec.listener.IZSRewardAdListener".equals(pname)){
                ars[i] = (IZSRewardAdListener)infos[i];
            }
            else if("com.solratec.listener.IZSRewardVideoListener".equals(pname)){
                ars[i] = (IZSRewardVideoListener)infos[i];
            }
            else if("com.solratec.listener.IZSInterstitialAdListener".equals(pname)){
                ars[i] = (IZSInterstitialAdListener)infos[i];
            }
            else if("com.solratec.listener.IZSBannerAdListener".equals(pname)){
                ars[i] = (IZSBannerAdListener)infos[i];
            }
            else if("com.solratec.listener.IZSListener".equals(pname)){
                ars[i] = (IZSListener)infos[i];
            }
            else if("com.solratec.plugin.advert.ZSAdReq".equals(pname)){
                ars[i] = (ZSAdReq)infos[i];
            }
        }
        // The values are stored back in an Object array, so primitives are boxed again and each
        // cast acts only as a runtime type check.
        return ars;
    }

}

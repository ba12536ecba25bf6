/*
 * Stores one boolean under the key Status in the private preferences file TS, through one
 * process-wide instance. The context from the first getInstance call is kept, and later contexts
 * are ignored. getStatus returns false until setStatus writes a value, and commit writes
 * synchronously.
 */
package com.ts.agree_sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedpreferData {
    private static SharedpreferData instance;
    private  Context context;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    public static  SharedpreferData getInstance(Context context){
        if (instance==null){
            instance=new SharedpreferData(context);
        }
        return instance;
    }

    private SharedpreferData(Context context){
        this.context=context;
        sp=this.context.getSharedPreferences("TS", Context.MODE_PRIVATE);
        ed = sp.edit();
    }

    public void setStatus(Boolean isShow){
        ed.putBoolean("Status",isShow);
        ed.commit();
    }
    public Boolean getStatus(){
      return sp.getBoolean("Status",false);
    }
}

/*
 * Lazily created singleton that reads and writes login settings in the private SharedPreferences
 * file named by AppSet.SD_FileName. Each call reopens that file through getPreferences, and each
 * write commits synchronously.
 */
package com.briletix.kq.zhihuizhenduan.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesTool {
    private static PreferencesTool mInstance;

    private Context mContext;


    public static PreferencesTool getInstance(Context context){
        // Only the first context passed in is kept, and later arguments are ignored. Passing an
        // application context avoids holding an activity for the life of the process.
        if(mInstance == null)
            mInstance = new PreferencesTool(context);

        return mInstance;
    }

    private PreferencesTool(Context context){
        mContext = context;
    }


    //清空用户数配置
    public void clearUserPreferences(){
        // Clears every key in the file, not just the login ones.
        getPreferences().edit().clear().commit();
    }

    //记住密码
    public void setRememberPass(boolean flag){
        getPreferences().edit().putBoolean("LoginRemember", flag).commit();
    }

    public boolean getRememberPass(){
        // The defaults are false here and empty strings for the name and the password.
        return getPreferences().getBoolean("LoginRemember",false);
    }

    //用户信息
    public void setUserName(String name){
        getPreferences().edit().putString("LoginUserName", name).commit();
    }

    public void setUserPass(String pass){
        getPreferences().edit().putString("LoginUserPass", pass).commit();
    }
    public String  getUserName(){
        return getPreferences().getString("LoginUserName","");
    }

    public String  getUserPass(){
        return getPreferences().getString("LoginUserPass","");
    }





    public SharedPreferences getPreferences(){

        return mContext.getSharedPreferences(AppSet.SD_FileName, Context.MODE_PRIVATE);
    }
}

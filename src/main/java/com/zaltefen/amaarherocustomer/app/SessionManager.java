package com.zaltefen.amaarherocustomer.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the login token and the device token in one private preferences file; every instance works
 * on the same file, so writes from one are seen by another.
 */
public class SessionManager {
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "AmaarHeroCustomer";


    // All Shared Preferences Keys
    public static final String KEY_TOKEN = "token";

    public static final String KEY_DEVICE_TOKEN = "devicetoken";

    // Constructor
    public SessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Only ctoken is stored; cid and cname are accepted but not kept.
     */
    public void createLoginSession(String cid, String cname, String ctoken){


        // Storing token in pref
        editor.putString(KEY_TOKEN, ctoken);

        // commit changes
        editor.commit();
    }

    /**
     * Written with commit, so the value is on disk before this returns.
     */
    public void saveDeviceToken(String dtoken){
        // Storing dtoken in pref
        editor.putString(KEY_DEVICE_TOKEN, dtoken);

        // commit changes
        editor.commit();
    }

    /**
     * Returns an empty string, not null, when no device token has been saved.
     */
    public String getDeviceToken(){
        return pref.getString(KEY_DEVICE_TOKEN, "");
    }



    /**
     * The token entry maps to null when no login has been stored, so callers must check before
     * use.
     */
    public HashMap<String, String> getUserDetails(){
        HashMap<String, String> customerDetail = new HashMap<String, String>();

        // user token
        customerDetail.put(KEY_TOKEN, pref.getString(KEY_TOKEN, null));

        // return customer
        return customerDetail;
    }


    /**
     * Clear session details
     * */
    public void logoutUser(){
        // Clearing all data from Shared Preferences
        editor.clear();
        // clear removes every key in the file, including the device token, not just the login
        // token.
        editor.commit();
    }

}

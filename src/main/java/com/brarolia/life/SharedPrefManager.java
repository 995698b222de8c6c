/*
 * Saves and reads small settings in a private SharedPreferences file, using a set of key
 * constants. A save writes one value and commits it at once. Each getter returns "" when its key
 * was never saved.
 */
package com.brarolia.life;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {

    SharedPreferences sp;
    /**
     * A single editor is reused for every save.
     */
    SharedPreferences.Editor spEditor;

    // Nama Key Shared Preferences
    public static final String Username = "spUsername";
    public static final String Tipe = "spTipe";
    public static final String Status = "spSudahLogin";
    public static final String earnback = "spEarnBack";
    public static final String referral = "spReferral";
    public static final String maxoutlet = "maxOutlet";



    public SharedPrefManager(Context context) {
        // The preferences file is named with the same string as the Username key.
        sp =context.getSharedPreferences(Username,Context.MODE_PRIVATE);
        spEditor = sp.edit();
    }


    public void saveSPString(String keySP,String value){
        spEditor.putString(keySP, value);
        // commit writes to storage before returning, blocking the calling thread; its boolean
        // result is not checked.
        spEditor.commit();
    }

    public void saveSPInt(String keySP, int value) {
        spEditor.putInt(keySP, value);
        spEditor.commit();
    }

    public void saveSPBoolean(String keySP,boolean value){
        spEditor.putBoolean(keySP,value);
        spEditor.commit();
    }

    public String getUsername(){
        return sp.getString(Username,"");
    }

    public String getTipe(){
        return sp.getString(Tipe,"");
    }

    /**
     * Read as a string, so this key must have been saved with saveSPString; SharedPreferences
     * getString throws ClassCastException for a value stored as a boolean or int.
     */
    public String getStatus(){
        return sp.getString(Status,"");
    }

    public String getReferral(){
        return sp.getString(referral,"");
    }

    public String getEarnBack(){
        return sp.getString(earnback,"");
    }

    public String getMaxOutlet(){
        return sp.getString(maxoutlet,"");
    }
}

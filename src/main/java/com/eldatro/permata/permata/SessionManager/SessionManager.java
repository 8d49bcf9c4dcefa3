package com.eldatro.permata.permata.SessionManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.eldatro.permata.permata.Activity.DashboardNew;
import com.eldatro.permata.permata.Activity.LoginActivity;

import java.util.HashMap;

/**
 * The login session, kept in the app's SharedPreferences: the employee id ("keyid"), the e-mail
 * used to log in ("keyemail") and the token the server gave at login ("token_firebase"), which
 * DashboardNew compares with the one the server holds now.
 */
public class SessionManager {

    private static final String PREF_NAME = "PermataSession";
    private static final String IS_LOGIN = "IsLoggedIn";

    public static final String KEY_ID = "keyid";
    public static final String KEY_EMAIL = "keyemail";
    public static final String KEY_TOKEN = "token_firebase";

    private final SharedPreferences pref;
    private final Context context;

    public SessionManager(Context context) {
        this.context = context;
        this.pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a new session after a successful login.
     */
    public void createLoginSession(String idEmp, String email, String token) {
        pref.edit()
                .putBoolean(IS_LOGIN, true)
                .putString(KEY_ID, idEmp)
                .putString(KEY_EMAIL, email)
                .putString(KEY_TOKEN, token)
                .apply();
    }

    /**
     * The stored values under "keyid", "keyemail" and "token_firebase"; a value is null when no
     * one is logged in.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put(KEY_ID, pref.getString(KEY_ID, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_TOKEN, pref.getString(KEY_TOKEN, null));
        return user;
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Opens DashboardNew for a logged-in user, LoginActivity otherwise. Callers may pass the
     * application context, so the screen starts in a new task.
     */
    public void checkLogin() {
        Intent i;
        if (isLoggedIn()) {
            i = new Intent(context, DashboardNew.class);
        } else {
            i = new Intent(context, LoginActivity.class);
        }
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Clears the session and opens LoginActivity in place of every open screen.
     */
    public void logout() {
        pref.edit().clear().apply();
        Intent i = new Intent(context, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }
}

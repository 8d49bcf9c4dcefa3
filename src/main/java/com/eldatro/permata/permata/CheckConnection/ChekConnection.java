package com.eldatro.permata.permata.CheckConnection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Rates the active network in one word. The screens refuse to send when it is "POOR": no
 * connection, or a 2G-class mobile one.
 */
public class ChekConnection {

    public static final String POOR = "POOR";
    public static final String MODERATE = "MODERATE";
    public static final String GOOD = "GOOD";
    public static final String EXCELLENT = "EXCELLENT";

    private final Context context;

    public ChekConnection(Context context) {
        this.context = context;
    }

    /**
     * "EXCELLENT" for Wi-Fi, Ethernet and LTE or newer, "GOOD" for 3.5G (HSPA and the like),
     * "MODERATE" for 3G, "POOR" for 2G (GPRS, EDGE, CDMA, 1xRTT, iDEN) or no connection.
     */
    public String checkNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return POOR;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return POOR;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return EXCELLENT;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return POOR;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return MODERATE;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return GOOD;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return EXCELLENT;
            default:
                // An unknown or newer type is not held against the user.
                return GOOD;
        }
    }
}

/*
 * Checks the quality label that ChekConnection.checkNetworkType gives for the network that
 * Robolectric's ConnectivityManager shadow reports as active. quality installs the given
 * NetworkInfo (null meaning no active network) and asks a new ChekConnection. network builds a
 * connected info of a given type and subtype.
 */
package com.eldatro.permata.permata.CheckConnection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ChekConnectionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String quality(NetworkInfo info) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        return new ChekConnection(context).checkNetworkType();
    }

    private static NetworkInfo network(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED);
    }

    @Test
    public void slowOrMissingNetworkIsPoor() {
        assertEquals("POOR", quality(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE)));
        // With no active network at all the expected label is POOR, the same as slow EDGE mobile
        // data.
        assertEquals("POOR", quality(null));
    }

    @Test
    public void wifiAndFastMobileAreNotPoor() {
        // Wi-Fi is given subtype 0 and is still expected to read EXCELLENT.
        assertEquals("EXCELLENT", quality(network(ConnectivityManager.TYPE_WIFI, 0)));
        assertEquals("MODERATE", quality(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS)));
    }
}

/*
 * Shows a splash screen, then after three seconds routes the user by network state and saved
 * login. With no active network, or one that ChekConnection rates "POOR", a dialog offers to retry
 * or quit. Otherwise the app opens LoginActivity when no "keyemail" is stored, or leaves the
 * choice to SessionManager.checkLogin. The Handler is a field so that onDestroy can cancel the
 * delayed check.
 */
package com.eldatro.permata.permata.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.eldatro.permata.permata.CheckConnection.ChekConnection;
import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.SessionManager.SessionManager;

import java.util.HashMap;

public class SplashScreen extends Activity {

    private static String TAG = SplashScreen.class.getSimpleName();
    SessionManager sessionManager;
    ChekConnection chekConnection;
    String UserEmp,answer;
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        chekConnection = new ChekConnection(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());
        HashMap<String, String> user = sessionManager.getUserDetails();
        // A null value means no login is stored in the session.
        UserEmp = user.get("keyemail");

        handler = new Handler();
         // The check runs once, 3000 ms after onCreate.
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                ConnectivityManager n = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo nk = n.getActiveNetworkInfo();
                if (nk != null) {
                    if (nk.getType() == ConnectivityManager.TYPE_WIFI || nk.getType() == ConnectivityManager.TYPE_MOBILE) {
                        answer = "Anda Membutuhkan Koneksi Internet";
                    }
                    // Even with a connection, a "POOR" rating shows the retry dialog instead of
                    // moving on.
                    if (chekConnection.checkNetworkType().equals("POOR")){
                        koneksi();
                    }else {
                        if (UserEmp == null) {
                            Intent iw = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(iw);
                        } else {
                            sessionManager.checkLogin();
                        }
                        // The splash closes after routing, so back does not return to it.
                        finish();
                    }
                }else {
                    koneksi();
                }
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // back during the delay: the pending start must not run on the closed screen
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Shows the custom connection dialog. "Ya" finishes this screen and restarts it with the same
     * intent, which runs the three-second check again. "Tidak" just finishes it.
     */
    private void koneksi() {

        LayoutInflater inflater = LayoutInflater.from(SplashScreen.this);
        final View view1 = inflater.inflate(R.layout.dialog_koneksi, null);

        final Button btnYa = view1.findViewById(R.id.ya);
        final Button btnTidak = view1.findViewById(R.id.tidak);
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashScreen.this);
        alertDialog.setView(view1);
        final AlertDialog dialog = alertDialog.create();

        dialog.show();

        btnYa.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
                startActivity(getIntent());

            }
        });
        btnTidak.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();

            }
        });
    }
}

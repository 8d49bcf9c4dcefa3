/*
 * Runs each scheduled pass as an asynchronous request. onStartJob reads the stored id, starts the
 * GET and returns true, and the request's two callbacks then end the job through jobFinished
 * without asking for a reschedule. Each returned row goes to showNotification, which builds the
 * text, an intent into SplashScreen and a notification keyed by the activity id.
 */
package com.eldatro.permata.permata.Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.eldatro.permata.permata.Activity.SplashScreen;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.SessionManager.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The job ServiceJadwal schedules. It asks Config.URL_NOTIFICATION for the logged-in employee's
 * schedule reminders ("id_employee"; answer "success" and an "idioms" array of rows with
 * "id_kegiatan", "nama_kegiatan", "tanggal_jadwal", "jam_jadwal", "alamat") and posts each row as
 * a notification that opens the app. Nothing is asked when no one is logged in.
 */
public class JobJadwal extends JobService {

    /**
     * Every reminder uses this one channel; on Android 8 and newer it is created before each
     * notification, which leaves an existing channel as it is.
     */
    private static final String CHANNEL_ID = "jadwal";

    @Override
    public boolean onStartJob(final JobParameters params) {
        // The session is read again on each run, so a logout stops the reminders from the next run
        // on.
        HashMap<String, String> user = new SessionManager(getApplicationContext()).getUserDetails();
        String idEmp = user.get(SessionManager.KEY_ID);
        if (idEmp == null) {
            // False tells the scheduler that this run is already over.
            return false;
        }
        // The stored id is trimmed so that stray spaces do not reach the query.
        AndroidNetworking.get(Config.URL_NOTIFICATION)
                .addQueryParameter(Config.KEY_ID_SALES, idEmp.trim())
                .setPriority(Priority.LOW)
                .setTag("notif_jadwal")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A success value other than 1 posts nothing; a missing key or array
                            // throws JSONException, which is only printed.
                            if (response.getInt(Config.TAG_SUCCESS) == 1) {
                                JSONArray rows = response.getJSONArray(Config.TAG_IDIOMS);
                                // Rows are posted in order; a row that fails getJSONObject ends
                                // the loop, and the notices already posted stay.
                                for (int i = 0; i < rows.length(); i++) {
                                    showNotification(rows.getJSONObject(i));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Both paths end the job with false: no retry for this run, the periodic
                        // schedule brings the next one.
                        jobFinished(params, false);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.d("JobJadwal", "error " + anError.getErrorDetail());
                        jobFinished(params, false);
                    }
                });
        // True keeps the job alive until one of the callbacks calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // When the system stops the job, false asks for no retry.
        return false;
    }

    private void showNotification(JSONObject row) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist only from Android 8 (API 26); earlier versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Jadwal",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        String title = row.optString(Config.TAG_NAMA_KEGIATAN, "Jadwal");
        // Example: a time "09:00" and address "Jl. Merdeka 1" with a server date give "Jadwal
        // <date as dd MMMM yyyy> 09:00 di Jl. Merdeka 1"; a missing date stays "", leaving two
        // spaces after "Jadwal".
        String text = "Jadwal " + Util.viewFormatDate(row.optString(Config.TAG_TANGGAL))
                + " " + row.optString(Config.TAG_JAM_JADWAL);
        String alamat = row.optString(Config.TAG_ALAMAT);
        // An empty address or the JSON text "null" adds no " di" part.
        if (!alamat.isEmpty() && !alamat.equals("null")) {
            text = text + " di " + alamat;
        }

        // A tap opens SplashScreen in a fresh task, clearing any screens the app had open.
        Intent intent = new Intent(this, SplashScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Every row uses request code 0 with FLAG_UPDATE_CURRENT, so all reminders share one
        // PendingIntent that opens the same screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // One notification per schedule: a row sent again replaces its earlier notice.
        int id = row.optInt(Config.TAG_ID_KEGIATAN, (int) (System.currentTimeMillis() & 0xffff));
        // Rows without an activity id fall back to the low 16 bits of the clock (0 to 65535), so
        // each run adds such rows as new notices.
        manager.notify(id, builder.build());
    }
}

/*
 * Tests the attendance revision flow. An employee's last week of attendance is opened through the
 * history tab's date form, and a row's revision button either leads to the revision form or is
 * refused. A sent revision is then checked in three places: the server database, each supervisor's
 * notification feed read over HTTP, and Firebase counters. The counters are set before the flow so
 * their increments can be checked as exact numbers.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.ServerTestBase;
import com.eldatro.permata.permata.fragment.HistoryAbsen;
import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Map;

import backend.Rules;

public class RevisiAbsenTest extends ServerTestBase {

    /** The employee's attendance rows of the last week, reached from the dashboard's history tile. */
    private RecyclerView rows(String id) throws Exception {
        tileTapped(id, R.id.ll_histori_absen);
        TabHisAbsen his = openStarted(TabHisAbsen.class);
        View form = his.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HistoryAbsen).findFirst().get().getView();
        LocalDate today = LocalDate.parse(Rules.today());
        TabHisAbsenTest.pick(form.findViewById(R.id.tgl_start), today.minusDays(7));
        TabHisAbsenTest.pick(form.findViewById(R.id.tgl_end), today);
        form.findViewById(R.id.proses).performClick();
        return TabHisAbsenTest.loaded(openStarted(ViewJangkaWaktuRevAbs.class));
    }

    private static void setCounter(String node, String id, Object value) {
        // In Firebase Realtime Database a null value in updateChildren removes that child, which
        // the test uses to clear a counter.
        FirebaseDatabase.getInstance().getReference(node).child(id).updateChildren(Collections.singletonMap("jumlah", value));
    }

    /** A server answer, as a list screen of the app would read it. */
    private static String get(String path) throws Exception {
        // Reads the path over HTTP from the address in permata.server and decodes the body as
        // UTF-8.
        try (InputStream in = new URL(System.getProperty("permata.server") + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void revisionGoesToTheSupervisors() throws Exception {
        // Supervisor 2001 starts at 3 and 1, so one revision gives the 4 and 2 checked below; 3001
        // and 3002 are cleared, so theirs end at 1.
        setCounter("semua", "2001", 3);
        setCounter("revisi", "2001", 1);
        for (String id : new String[]{"3001", "3002"}) { // supervisors without a counter yet
            setCounter("semua", id, null);
            setCounter("revisi", id, null);
        }
        RecyclerView list = rows("4001");
        // Cleared so the wait below sees only the activity that the revision tap starts.
        shadowOf(app).clearNextStartedActivities();
        list.getChildAt(0).findViewById(R.id.revisi).performClick();
        waitFor("the revision form", () -> shadowOf(app).peekNextStartedActivity() != null);
        RevisiAbsen revisi = openStarted(RevisiAbsen.class);
        assertEquals("08:55:00", ((EditText) revisi.findViewById(R.id.et_jam_masuk)).getText().toString());

        revisi.findViewById(R.id.btn_jam).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 08:00, which the request row below must hold as "08:00:00" in place of the
        // prefilled 08:55:00.
        time.updateTime(8, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) revisi.findViewById(R.id.catatan)).setText("Sudah di kantor, GPS gagal");
        revisi.findViewById(R.id.btn_revisi).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the answer", revisi::isFinishing);

        assertTrue(ShadowToast.getTextOfLatestToast().contains("menunggu persetujuan"));
        assertEquals(DashboardNew.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // id_create is cast to text so it compares as a String with the id_create of each
        // supervisor's feed.
        Map<String, Object> asked = server.db().one("SELECT CAST(id_create AS VARCHAR) AS id, jam_revisi, isi_notif, "
                + "status_revisi FROM permintaan WHERE id_halaman = '1' AND id_pengirim = '4001'");
        assertEquals("08:00:00", asked.get("jam_revisi"));
        assertEquals("Sudah di kantor, GPS gagal", asked.get("isi_notif"));
        assertEquals("proses", asked.get("status_revisi"));
        // Each supervisor's feed must show this request first.
        for (String boss : new String[]{"2001", "3001", "3002"}) {
            JSONArray seen = new JSONObject(get("/Portal/Apps/GetNotif.php?judul=REVISION_ABSENT&keyword=" + boss))
                    .getJSONArray("idioms");
            assertEquals(boss, asked.get("id"), seen.getJSONObject(0).getString("id_create"));
        }
        assertEquals(4, counter("semua", "2001"));
        assertEquals(2, counter("revisi", "2001"));
        assertEquals(1, counter("semua", "3001"));
        assertEquals(1, counter("revisi", "3002"));
    }

    @Test
    public void secondRevisionOfTheDayIsRefused() throws Exception {
        RecyclerView list = rows("4005"); // its check-in of two days ago has a revision waiting
        shadowOf(app).clearNextStartedActivities();
        list.getChildAt(0).findViewById(R.id.revisi).performClick();
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("masih menunggu persetujuan"));
        // Nothing is started: a refusal is shown as a toast only.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

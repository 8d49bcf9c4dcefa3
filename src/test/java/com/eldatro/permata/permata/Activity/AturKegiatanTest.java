/*
 * Drives the activity-entry form end to end against the test server. Each test marks an employee
 * as checked in today, walks from the dashboard's activity tile to today's activity list, and taps
 * its add button to reach the form. It then fills the form, submits, and checks both the list
 * reopened afterwards and the rows the server stored. The camera is never launched: the form's
 * pending request for a result is answered with a small bitmap. The three tests cover a normal
 * visit, the interview variant that writes a candidate instead of an activity, and a submission
 * without a photo.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.ServerTestBase;
import com.eldatro.permata.permata.fragment.DailyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

public class AturKegiatanTest extends ServerTestBase {

    /** Checked in today: dashboard's Kegiatan tile, then the add button of today's activities. */
    private AturKegiatan form(String id) throws Exception {
        // Each tap starts the next screen, so openStarted picks up the activity the previous step
        // launched; the form returned is the one the add button opened.
        checkedInToday(id);
        tileTapped(id, R.id.kegiatan);
        page(openStarted(TabKegiatan.class), DailyActivity.class).findViewById(R.id.btn_add).performClick();
        return openStarted(AturKegiatan.class);
    }

    /** Taps a camera button and hands back a picture, as the camera app would. */
    static void photo(Activity screen, int button) {
        // The tap must start an activity for result; if it starts none,
        // getNextStartedActivityForResult returns null and the next line throws.
        screen.findViewById(button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // A 16x16 ARGB_8888 bitmap (16 * 16 * 4 = 1024 bytes) is enough to give the form a
        // non-empty photo, passed under the "data" extra where a camera thumbnail result puts it.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        // Feeding the recorded intent back with RESULT_OK reaches the screen's result handler as
        // if the camera had returned.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, data);
    }

    /** After a save the form closes and today's activities open again; their rows as text. */
    private String listAfterSave(AturKegiatan form) {
        // The form finishes only after the save, so waiting on isFinishing also waits for the
        // server round trip; the list it reopens is then read once its rows have loaded.
        waitFor("the save", form::isFinishing);
        return TabJadwalTest.text(TabJadwalTest.loaded(page(openStarted(TabKegiatan.class), DailyActivity.class)));
    }

    @Test
    public void recordsAnActivityWithPhotoAndLocation() throws Exception {
        AturKegiatan form = form("4002");
        // Typing "v" brings up the dropdown, and "Visit" is the entry chosen from it.
        AturJadwalTest.pick(form, R.id.actv_kegiatan, "v", "Visit");
        photo(form, R.id.capture_img);
        AturJadwalTest.pick(form, R.id.actv_client, "r", "Toko Sumber Rejeki"); // last of three; first in the dropdown
        AturJadwalTest.type(form, R.id.et_lokasi, "Toko Sumber Rejeki");
        AturJadwalTest.place(form, "Jl. Pemuda 21, Semarang");
        AturJadwalTest.type(form, R.id.user, "Pak Budi");
        AturJadwalTest.type(form, R.id.membahas, "Cek stok");
        // Intents left over from the camera and earlier taps are dropped, so that after the save
        // openStarted finds the list the form reopens.
        shadowOf(app).clearNextStartedActivities();
        AturJadwalTest.submit(form, R.id.mulai);

        String rows = listAfterSave(form);
        // The row texts are joined with line breaks, so the activity name followed directly by the
        // client name shows both sit in one row in that order.
        assertTrue(rows, rows.contains("Visit\nToko Sumber Rejeki"));
        assertTrue(rows.contains(form.getString(R.string.on_progress)));
        Map<String, Object> row = server.db().one("SELECT * FROM kegiatan WHERE id_employee = '4002'");
        // Source is recorded as KEGIATAN for an entry made from this form.
        assertEquals("KEGIATAN", row.get("sumber"));
        assertEquals("Jl. Pemuda 21, Semarang", row.get("alamat"));
        // Coordinates come back as strings, so they are compared as text rather than as numbers.
        assertEquals("-6.2", row.get("lat"));
        assertEquals("106.8", row.get("lng"));
        // Only non-emptiness is checked, since the stored photo encoding depends on the bitmap.
        assertFalse(row.get("foto").toString().isEmpty());
    }

    @Test
    public void interviewSendsTheCandidateWithBothPhotos() throws Exception {
        AturKegiatan form = form("4005");
        // Typing the name, instead of picking it, is enough to switch the form into its interview
        // layout, which the visibility check then confirms.
        AturJadwalTest.type(form, R.id.actv_kegiatan, "Interview");
        assertEquals(View.VISIBLE, form.findViewById(R.id.wraper_interview).getVisibility());
        // The interview section asks for two photos, each with its own camera button.
        photo(form, R.id.capture_img_1);
        photo(form, R.id.capture_img_2);
        AturJadwalTest.type(form, R.id.et_ktp, "3273010101900002");
        AturJadwalTest.type(form, R.id.et_candidate, "Sinta Dewi");
        AturJadwalTest.type(form, R.id.et_phone, "081377788899");
        shadowOf(app).clearNextStartedActivities();
        AturJadwalTest.submit(form, R.id.mulai);

        String rows = listAfterSave(form);
        // An interview row shows the new-candidate label under the activity name instead of a
        // client.
        assertTrue(rows, rows.contains("Interview\n" + form.getString(R.string.new_kandidat)));
        assertTrue(rows.contains("Sinta Dewi"));
        Map<String, Object> row = server.db().one("SELECT * FROM kandidat WHERE id_employee = '4005'");
        assertEquals("KEGIATAN", row.get("sumber"));
        assertFalse(row.get("foto").toString().isEmpty());
        assertFalse(row.get("foto2").toString().isEmpty());
        // The interview goes only to the candidate table, so no activity row exists for this
        // employee.
        assertEquals("0", server.db().value("SELECT COUNT(*) FROM kegiatan WHERE id_employee = '4005'"));
    }

    @Test
    public void withoutPhotoIsRefused() throws Exception {
        AturKegiatan form = form("4004");
        AturJadwalTest.type(form, R.id.actv_kegiatan, "Visit");
        AturJadwalTest.type(form, R.id.et_lokasi, "Kantor");
        // The save button is tapped with no photo captured.
        form.findViewById(R.id.mulai).performClick();
        // The refusal must show the photo message, keep the form open and leave no activity row
        // behind.
        waitFor("the refusal", () -> shows(form, "Foto Terlebih Dahulu"));
        assertFalse(form.isFinishing());
        assertEquals("0", server.db().value("SELECT COUNT(*) FROM kegiatan WHERE id_employee = '4004'"));
    }
}

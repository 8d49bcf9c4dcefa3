/*
 * Tests the old activity-history screen of employee 4001, opened from the tile of a dashboard
 * whose check-in is done first. It covers listing past activities, a failed refresh that keeps
 * them, search by name and the detail screen. It also covers a missed schedule that can be moved
 * to tomorrow with Old_EditJadwal or started with FinishingJadwal. history waits for an exact row
 * count, which is 2 normally and 3 after missedSchedule adds its row.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class Old_Cari_Histori_KegiatanTest extends OldScreens {

    /** Andi's activity history, from the old dashboard's tile once he has checked in. */
    private Old_Cari_Histori_Kegiatan history(int rows) throws Exception {
        // checkedIn widens the check-in hours and makes the check-in through the app when it is
        // not yet made, so the activity tiles are shown.
        checkedIn("4001").findViewById(R.id.historikegiatan).performClick();
        Old_Cari_Histori_Kegiatan history = openStarted(Old_Cari_Histori_Kegiatan.class);
        RecyclerView list = history.findViewById(R.id.recycler);
        waitFor(rows + " activities", () -> rows(list) == rows);
        return history;
    }

    /** A meeting Andi scheduled for yesterday and never started (time has to pass for that). */
    private static String missedSchedule() throws Exception {
        // Deleting first keeps a single 'Presentasi' row, so the id lookup below returns one value
        // even if an earlier test added one.
        server.db().update("DELETE FROM kegiatan WHERE nama_kegiatan = 'Presentasi'");
        // The copy takes the 'Visit' row's employee, client, location and scheduled date, sets
        // 08:00 as the time and 'Menunggu' as keterangan, and leaves the start and finish fields
        // empty.
        server.db().update("INSERT INTO kegiatan (id_employee, user_employee, employee_name, att_schema, ssv, bm, toko, "
                + "sumber, nama_kegiatan, nama_client, user_client, lokasi_kegiatan, alamat, pembahasan_kegiatan, "
                + "tanggal_jadwal, jam_jadwal, jam_mulai, tanggal_selesai, jam_selesai, lat, lng, keterangan, hasil_kegiatan, "
                + "pesan_jadwal) SELECT id_employee, user_employee, employee_name, att_schema, ssv, bm, toko, sumber, "
                + "'Presentasi', nama_client, user_client, lokasi_kegiatan, alamat, 'Demo produk', tanggal_jadwal, '08:00', "
                + "'', '', '', '', '', 'Menunggu', '', '' FROM kegiatan WHERE nama_kegiatan = 'Visit'");
        // The id is read as text so it can be compared with the parcel's string id and used as a
        // query argument.
        return server.db().value("SELECT CAST(id_kegiatan AS VARCHAR) FROM kegiatan WHERE nama_kegiatan = 'Presentasi'");
    }

    @Test
    public void listsPastActivitiesAndSearchesByName() throws Exception {
        Old_Cari_Histori_Kegiatan history = history(2);
        RecyclerView list = history.findViewById(R.id.recycler);
        // offline points permata.server at an address where requests fail, waits for "Mohon Cek
        // Koneksi", restores the address in finally, then lays the screen out.
        offline(history, history::onRefresh);
        assertEquals(2, rows(list)); // a failed refresh keeps the activities
        // No activity name matches "zz", so the empty view appears; "training" then matches
        // exactly one.
        search(history, "zz");
        waitFor("the empty list", () -> history.findViewById(R.id.kosong).getVisibility() == View.VISIBLE);
        search(history, "training");
        waitFor("the training", () -> rows(list) == 1);
        // The empty view must be hidden again once there are matches.
        assertEquals(View.GONE, history.findViewById(R.id.kosong).getVisibility());
        row(history, list, 0).findViewById(R.id.detail).performClick();
        assertTrue(shows(openStarted(DetailKegiatan.class), "Toko Sumber Rejeki"));
    }

    @Test
    public void missedScheduleIsMovedToTomorrow() throws Exception {
        String id = missedSchedule();
        Old_Cari_Histori_Kegiatan history = history(3);
        // Row 0 is the inserted schedule; the start test below checks this through the id passed
        // on.
        row(history, history.findViewById(R.id.recycler), 0).findViewById(R.id.editjadwal).performClick();
        Old_EditJadwal edit = openStarted(Old_EditJadwal.class);
        // The location comes from the copied 'Visit' row.
        assertEquals("Kantor PT Sinar Jaya", ((EditText) edit.findViewById(R.id.et_lokasi)).getText().toString());
        // Tomorrow is typed as "dd MMMM yyyy" in the default locale, and the same day is expected
        // back in the table as "yyyy-MM-dd".
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((EditText) edit.findViewById(R.id.et_tgl)).setText(new SimpleDateFormat("dd MMMM yyyy").format(tomorrow.getTime()));
        ((EditText) edit.findViewById(R.id.et_jam)).setText("10:30");
        ((EditText) edit.findViewById(R.id.et_lokasi)).setText("Kantor cabang");
        edit.findViewById(R.id.simpan).performClick();
        // The edit screen finishing marks the save as done.
        waitFor("the saved schedule", edit::isFinishing);
        Map<String, Object> row = server.db().one("SELECT tanggal_jadwal, jam_jadwal, lokasi_kegiatan FROM kegiatan "
                + "WHERE CAST(id_kegiatan AS VARCHAR) = ?", id);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()), row.get("tanggal_jadwal"));
        assertEquals("10:30", row.get("jam_jadwal"));
        assertEquals("Kantor cabang", row.get("lokasi_kegiatan"));
    }

    @Test
    public void missedScheduleStartsFinishing() throws Exception {
        String id = missedSchedule();
        Old_Cari_Histori_Kegiatan history = history(3);
        row(history, history.findViewById(R.id.recycler), 0).findViewById(R.id.mulai).performClick();
        FinishingJadwal finishing = openStarted(FinishingJadwal.class);
        // The start screen receives the schedule as a ModelKegiatan under "PARCELABEL", carrying
        // the same id.
        assertEquals(id, ((ModelKegiatan) finishing.getIntent().getParcelableExtra("PARCELABEL")).getIdkegiatan());
        assertTrue(shows(finishing, "Presentasi"));
    }
}

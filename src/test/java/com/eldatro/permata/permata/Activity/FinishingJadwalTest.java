/*
 * Finishes a waiting meeting from today's schedule list and then checks that the list and the
 * detail screen show it as done. The employee is checked in, the schedule tile is opened, and the
 * first list row leads to the finishing form, which is filled, given a faked photo and saved. The
 * schedule tabs screen is kept in a field because the finishing form closes, and the test returns
 * to the same list, reloads it and opens the finished row's detail. The stored activity row is
 * checked last.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.ServerTestBase;
import com.eldatro.permata.permata.fragment.DailySchedule;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Rules;

public class FinishingJadwalTest extends ServerTestBase {

    /**
     * The tabs screen stays open under the finishing form, so keeping it lets the test return to
     * the same list afterwards.
     */
    private TabJadwal schedules;

    /** Andi, checked in today, opens today's schedules and taps the waiting Meeting. */
    private FinishingJadwal meeting() throws Exception {
        checkedInToday("4001");
        tileTapped("4001", R.id.jadwal);
        schedules = openStarted(TabJadwal.class);
        RecyclerView list = TabJadwalTest.loaded(page(schedules, DailySchedule.class));
        // The first row in the loaded list is the waiting meeting, and ll_btn is the part of the
        // row that opens it.
        list.getChildAt(0).findViewById(R.id.ll_btn).performClick();
        return openStarted(FinishingJadwal.class);
    }

    @Test
    public void finishesAScheduleThenShowsItsDetail() throws Exception {
        FinishingJadwal finishing = meeting();
        assertTrue(shows(finishing, "CV Maju Bersama"));
        AturJadwalTest.type(finishing, R.id.et_pembahasan, "Evaluasi kontrak tahunan");
        AturJadwalTest.type(finishing, R.id.et_hasil, "Kontrak diperpanjang");
        AturKegiatanTest.photo(finishing, R.id.capture_img);
        finishing.findViewById(R.id.selesai).performClick();
        // The form finishes only after a successful save, followed by the completion toast.
        waitFor("the save", finishing::isFinishing);
        assertEquals("Kegiatan selesai", ShadowToast.getTextOfLatestToast());

        // back on the list, a pull reloads it: the row is done and opens its detail
        RecyclerView list = page(schedules, DailySchedule.class).findViewById(R.id.recycler);
        // The current adapter is kept so that a reload can be detected by a new adapter being
        // attached.
        RecyclerView.Adapter<?> before = list.getAdapter();
        for (Fragment f : schedules.getSupportFragmentManager().getFragments())
            if (f instanceof DailySchedule) ((DailySchedule) f).onRefresh(); // what the pull calls
        // A reload counts as done once the adapter is replaced and rows are laid out again.
        waitFor("the reload", () -> list.getAdapter() != before && list.getChildCount() > 0);
        assertTrue(TabJadwalTest.text(list).contains(schedules.getString(R.string.done)));
        shadowOf(app).clearNextStartedActivities();
        list.getChildAt(0).findViewById(R.id.ll_btn).performClick();
        DetailKegiatan detail = openStarted(DetailKegiatan.class);
        // A finished activity opens the default detail layout showing the result, discussion and
        // contact.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.wraper_default).getVisibility());
        assertTrue(shows(detail, "Kontrak diperpanjang"));
        assertTrue(shows(detail, "Evaluasi kontrak tahunan"));
        assertTrue(shows(detail, "Bu Rina"));

        Map<String, Object> row = server.db().one("SELECT * FROM kegiatan WHERE nama_kegiatan = 'Meeting'");
        assertEquals("Selesai", row.get("keterangan"));
        // The finish date is the server's today, and the finishing location is stored alongside
        // it.
        assertEquals(Rules.today(), row.get("tanggal_selesai"));
        assertEquals("-6.2", row.get("lat_selesai"));
        assertFalse(row.get("foto").toString().isEmpty());
    }
}

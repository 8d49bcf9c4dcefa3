/*
 * Tests the attendance history tab reached from the dashboard. A date range is picked in one of
 * its fragments and sent, and the range screen's list is checked for content, row order, the empty
 * view and the screens its rows open. The static pick and loaded helpers are also used by
 * RevisiAbsenTest.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.ServerTestBase;
import com.eldatro.permata.permata.fragment.AbsenActivity;
import com.eldatro.permata.permata.fragment.HistoryAbsen;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.Rules;

public class TabHisAbsenTest extends ServerTestBase {

    /** From the dashboard tile to the tab's range screen, with the range picked and sent. */
    private <T extends Activity> T range(String id, Class<? extends Fragment> tab, LocalDate from, LocalDate to,
            Class<T> next) throws Exception {
        tileTapped(id, R.id.ll_histori_absen);
        TabHisAbsen his = openStarted(TabHisAbsen.class);
        View form = null;
        // Keeps the view of the fragment of the requested class; if none matches, form stays null
        // and the next line throws.
        for (Fragment f : his.getSupportFragmentManager().getFragments()) if (tab.isInstance(f)) form = f.getView();
        pick(form.findViewById(R.id.tgl_start), from);
        pick(form.findViewById(R.id.tgl_end), to);
        form.findViewById(R.id.proses).performClick();
        return openStarted(next);
    }

    static void pick(View field, LocalDate date) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so LocalDate's 1–12 month is reduced by one.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close keeps the next field's click from finding this one as
        // the latest dialog.
        waitFor("the picked date", () -> !dialog.isShowing());
    }

    static RecyclerView loaded(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler);
        waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A fixed 1080×20000 measure and layout makes the RecyclerView create child views for its
        // rows; getChildAt only sees rows that have been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void attendanceOfTheRangeOldestFirst() throws Exception {
        LocalDate today = LocalDate.parse(Rules.today());
        ViewJangkaWaktuRevAbs view = range("4005", HistoryAbsen.class, today.minusDays(7), today, ViewJangkaWaktuRevAbs.class);
        RecyclerView list = loaded(view);
        // Employee 4005 has two days in the week; row 0 holds the 09:30 check-in and row 1 the
        // 08:30 one.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("09:30:00", text(list, 0, R.id.mulai));
        assertEquals("17:02:00", text(list, 0, R.id.selesai));
        assertEquals("08:30:00", text(list, 1, R.id.mulai));
        assertEquals("Fajar Nugroho", text(list, 1, R.id.employee));
        assertEquals("Hadir", text(list, 1, R.id.approval));
    }

    @Test
    public void rangeWithoutAttendanceShowsEmptyView() throws Exception {
        LocalDate today = LocalDate.parse(Rules.today());
        // Twenty to thirty days ago holds no attendance for 4001.
        ViewJangkaWaktuRevAbs view = range("4001", HistoryAbsen.class, today.minusDays(30), today.minusDays(20),
                ViewJangkaWaktuRevAbs.class);
        waitFor("the empty view", () -> view.findViewById(R.id.wraper_empty).getVisibility() == View.VISIBLE);
        assertTrue(shows(view, "Data Kosong"));
    }

    @Test
    public void activitiesOfTheRangeOpenTheirScreens() throws Exception {
        LocalDate today = LocalDate.parse(Rules.today());
        ViewJangkaWaktuKeg view = range("4001", AbsenActivity.class, today.minusDays(1), today, ViewJangkaWaktuKeg.class);
        RecyclerView list = loaded(view);
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) kinds.add(text(list, i, R.id.tv_jns_keg));
        // The four activity kinds of 4001 over the last two days, in this order.
        assertEquals(List.of("Visit", "Training", "Meeting", "Interview"), kinds);
        shadowOf(app).clearNextStartedActivities();
        // The third row (Meeting) opens FinishingJadwal with the activity as a parcel; the first
        // row (Visit) opens DetailKegiatan instead.
        list.getChildAt(2).findViewById(R.id.ll_btn).performClick();
        assertEquals("Evaluasi kontrak", ((ModelKegiatan) openStarted(FinishingJadwal.class).getIntent()
                .getParcelableExtra("PARCELABEL")).getPembahasan());
        list.getChildAt(0).findViewById(R.id.ll_btn).performClick();
        DetailKegiatan detail = openStarted(DetailKegiatan.class);
        assertTrue(shows(detail, "Klien tertarik, minta proposal"));
    }
}

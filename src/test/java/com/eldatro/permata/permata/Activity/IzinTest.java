/*
 * Drives the permit screen against the test server, reached from employee 4001's dashboard tile
 * and then the Absen screen. The first test picks a reason in the search dialog's autocomplete,
 * attaches a camera photo and a note, and chooses a date. It then submits and checks the stored
 * request, one notification per supervisor, and that each supervisor's Firebase counters went up
 * by one. The second test checks that a tapped reason comes from the list as narrowed on the
 * phone, even when the server's answer to the narrower text is lost.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.ServerTestBase;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class IzinTest extends ServerTestBase {

    /** Andi's dashboard tile, then "Izin" on the Absen screen while the gate is open. */
    private Izin izinScreen() throws Exception {
        // The property carries today's date with a fixed 08:30:00 time. It is set before the tile
        // is tapped so that every screen that follows sees it.
        System.setProperty("permata.server.now", LocalDate.now() + " 08:30:00");
        tileTapped("4001", R.id.absenpulang);
        Absen absen = openStarted(Absen.class);
        absen.findViewById(R.id.tombolizin).performClick();
        // The Izin start arrives only after the click is handled. Peeking does not consume the
        // intent, so openStarted can still take it.
        waitFor("the permit screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        return openStarted(Izin.class);
    }

    /**
     * Walks the tree depth-first, testing each view before its children, and returns the list it
     * was given. Because Button extends TextView, a search for TextView also returns buttons,
     * which is how the picker's OK button is found by its text.
     */
    private static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }

    @Test
    public void permitGoesToTheSupervisors() throws Exception {
        String[] supervisors = {"2001", "3001", "3002"};
        int[] semua = new int[3], izin = new int[3];
        // Writing null through updateChildren deletes the jumlah child, so supervisor 3002 starts
        // with no counter at all. The baselines are read after this, so the expected +1 holds for
        // that case too.
        for (String node : new String[]{"semua", "izin"}) // the store's supervisor without a counter yet
            FirebaseDatabase.getInstance().getReference(node).child("3002").updateChildren(Collections.singletonMap("jumlah", null));
        // Baselines are read before submitting; the checks after submitting expect exactly one
        // more in both nodes for each of the three supervisors.
        for (int i = 0; i < 3; i++) {
            semua[i] = counter("semua", supervisors[i]);
            izin[i] = counter("izin", supervisors[i]);
        }
        Izin screen = izinScreen();

        screen.findViewById(R.id.btn_search).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        AutoCompleteTextView reason = search.findViewById(R.id.actv_nama);
        reason.setText("Sak");
        // "Sak" must narrow the server's reasons to exactly one entry before it is tapped.
        waitFor("the permit reasons", () -> reason.getAdapter() != null && reason.getAdapter().getCount() == 1);
        // The listener is called directly at position 0; the parent and view arguments are passed
        // as null.
        reason.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Sakit", ((EditText) screen.findViewById(R.id.et_izin)).getText().toString());

        screen.findViewById(R.id.capture_img).performClick();
        Intent camera = shadowOf(app).getNextStartedActivity();
        // The result mimics a thumbnail capture: a 40x30 bitmap under the "data" extra.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, photo);
        ((EditText) screen.findViewById(R.id.catatan)).setText("Demam, surat dokter terlampir");

        LocalDate day = LocalDate.now().plusDays(1);
        screen.findViewById(R.id.btn_date_tambah).performClick();
        // The picker is a fragment added under the tag SUBLIME_PICKER, so the test waits until it
        // exists before reading its view.
        waitFor("the date picker", () -> screen.getSupportFragmentManager().findFragmentByTag("SUBLIME_PICKER") != null);
        View picker = screen.getSupportFragmentManager().findFragmentByTag("SUBLIME_PICKER").requireView();
        // DatePicker months are zero-based, so getMonthValue() 3 (March) becomes 2.
        for (DatePicker d : all(picker, DatePicker.class, new ArrayList<>()))
            d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        for (TextView b : all(picker, TextView.class, new ArrayList<>()))
            if (b.getText().toString().equals("OK")) b.performClick();

        screen.findViewById(R.id.tombolizin).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishing is the sign that the submission went through.
        waitFor("the dashboard", screen::isFinishing);

        // id_halaman '2' selects the permit requests that sender 4001 made.
        Map<String, Object> permit = server.db().one("SELECT id_create, nama_izin, keterangan_izin, tgl_izin, tgl_izin_akhir, "
                + "photos FROM permintaan WHERE id_halaman = '2' AND id_pengirim = '4001'");
        assertEquals("Sakit", permit.get("nama_izin"));
        assertEquals(day.toString(), permit.get("tgl_izin"));
        // A single-day permit: the start and end are both tomorrow.
        assertEquals(day.toString(), permit.get("tgl_izin_akhir"));
        assertFalse(((String) permit.get("photos")).isEmpty());
        // LISTAGG in id order yields "2001,3001,3002" only if each supervisor got exactly one
        // notification row for this request.
        assertEquals("2001,3001,3002", server.db().value("SELECT LISTAGG(id_penerima, ',') WITHIN GROUP (ORDER BY id_penerima) "
                + "FROM notif WHERE id_create = ?", permit.get("id_create")));
        for (int i = 0; i < 3; i++) {
            assertEquals(semua[i] + 1, counter("semua", supervisors[i]));
            assertEquals(izin[i] + 1, counter("izin", supervisors[i]));
        }
        // A DashboardNew start must follow the submission.
        openStarted(DashboardNew.class);
    }

    @Test
    public void reasonIsTheOneTappedInTheNarrowedList() throws Exception {
        Izin screen = izinScreen();
        screen.findViewById(R.id.btn_search).performClick();
        AutoCompleteTextView reason = ShadowDialog.getLatestDialog().findViewById(R.id.actv_nama);
        reason.setText("S"); // the server answers "Dinas Luar" and "Sakit"
        waitFor("the permit reasons", () -> reason.getAdapter() != null && reason.getAdapter().getCount() == 2);
        // Typing "S" had loaded two reasons, "Dinas Luar" first. With "Sa" unanswered, the drop to
        // one row can only come from filtering on the phone. Position 0 must then be "Sakit", not
        // the first entry of the unfiltered list.
        offline(() -> { // the answer to "Sa" is lost
            reason.setText("Sa");
            waitFor("the narrowed list", () -> reason.getAdapter().getCount() == 1);
        });
        reason.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Sakit", ((EditText) screen.findViewById(R.id.et_izin)).getText().toString());
    }
}

/*
 * Robolectric tests for the schedule form, reached from a checked-in employee's dashboard through
 * TabJadwal and the add button of its DailySchedule page. The static helpers type, pick, place,
 * submit and idle drive widgets the way a user would, and being package-visible they can be called
 * from other tests in this package; listAfterSave reads the refreshed day list through
 * TabJadwalTest. The tests cover a client visit saved to kegiatan, an interview saved to kandidat
 * instead, and a form without an address refused before anything is stored.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.ServerTestBase;
import com.eldatro.permata.permata.fragment.DailySchedule;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

import backend.Rules;

public class AturJadwalTest extends ServerTestBase {

    /** Checked in today: dashboard's Jadwal tile, then the add button of today's schedules. */
    private AturJadwal form(String id) throws Exception {
        checkedInToday(id);
        tileTapped(id, R.id.jadwal);
        page(openStarted(TabJadwal.class), DailySchedule.class).findViewById(R.id.btn_add).performClick();
        return openStarted(AturJadwal.class);
    }

    /** Today at 15:30 through the two pickers. */
    private static void dateAndTime(AturJadwal form) {
        // Rules.today() gives the server's date, so the picked day matches the day the server
        // lists. LocalDate months run 1 to 12 while updateDate takes 0 to 11, hence the minus one.
        LocalDate today = LocalDate.parse(Rules.today());
        form.findViewById(R.id.btn_tgl).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker answers through the main looper; idling lets the form write the date before
        // the time dialog opens.
        idle();
        form.findViewById(R.id.btn_jam).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Stored later as "15:30", as the first test asserts.
        time.updateTime(15, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void type(android.app.Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Types the start of a name and taps the name in the dropdown: the server's suggestions narrowed by the typed words. */
    static void pick(android.app.Activity form, int field, String start, String name) {
        AutoCompleteTextView text = form.findViewById(field);
        Object before = text.getAdapter();
        text.requestFocus();
        text.setText(start);
        // A new adapter instance means the server's suggestions arrived; comparing with the
        // earlier one keeps a stale adapter from passing the wait.
        waitFor("the suggestions", () -> text.getAdapter() != null && text.getAdapter() != before);
        boolean[] filtered = {false};
        ((Filterable) text.getAdapter()).getFilter().filter(start, count -> filtered[0] = true);
        waitFor("the suggestions for " + start, () -> filtered[0]);
        text.showDropDown();
        int at = 0;
        while (!name.equals(text.getAdapter().getItem(at))) at++;
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // The click goes through the popup's ListView, so the field's own item-click handling
        // fills in the text as a user's tap would.
        list.performItemClick(text.getAdapter().getView(at, null, list), at, at);
        idle();
        // Confirms the pick replaced the typed start with the full name.
        assertEquals(name, text.getText().toString());
    }

    /** The address field: the text typed into the place search and confirmed. */
    static void place(FragmentActivity screen, String address) {
        // The place search's view is read by position, child 0 as the text field and child 1 as
        // the confirm control; another child order breaks this helper.
        ViewGroup search = (ViewGroup) screen.getSupportFragmentManager()
                .findFragmentById(R.id.place_autocomplete_fragment).getView();
        ((EditText) search.getChildAt(0)).setText(address);
        search.getChildAt(1).performClick();
    }

    /** Presses the screen's button and answers Yes to "is it right?". */
    static void submit(android.app.Activity screen, int button) {
        // The latest dialog before the press is kept so that an older dialog is not mistaken for
        // the confirmation.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(button).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Fails when the press shows no new AlertDialog, for example when the form refuses the
        // input first.
        assertTrue("no confirmation asked", ask != before && ask instanceof AlertDialog);
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Runs what the main looper holds (dialog buttons answer through it). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After a save the form closes and today's schedules open again; their rows as text. */
    private String listAfterSave(AturJadwal form) {
        // Saving finishes the form; waiting on isFinishing covers the asynchronous server call.
        waitFor("the save", form::isFinishing);
        return TabJadwalTest.text(TabJadwalTest.loaded(page(openStarted(TabJadwal.class), DailySchedule.class)));
    }

    @Test
    public void addsAScheduleThatAppearsToday() throws Exception {
        AturJadwal form = form("4002");
        dateAndTime(form);
        pick(form, R.id.actv_kegiatan, "v", "Visit"); // second of Interview, Visit; first in the dropdown
        pick(form, R.id.actv_client, "s", "PT Sinar Jaya"); // second of the three; first in the dropdown
        place(form, "Jl. Sudirman 10, Jakarta");
        type(form, R.id.et_lokasi, "Lobby PT Sinar Jaya");
        type(form, R.id.user, "Pak Joko");
        type(form, R.id.membahas, "Produk baru");
        submit(form, R.id.submitjadwal);

        String rows = listAfterSave(form);
        // A row shows the activity name and the client on two lines, hence the newline in the
        // expected text.
        assertTrue(rows, rows.contains("Visit\nPT Sinar Jaya"));
        assertTrue(rows.contains("Produk baru"));
        assertEquals("Jadwal Visit berhasil disimpan", ShadowToast.getTextOfLatestToast());
        Map<String, Object> row = server.db().one("SELECT * FROM kegiatan WHERE id_employee = '4002'");
        // The date picked through the dialog reaches the server as its own yyyy-MM-dd form.
        assertEquals(Rules.today(), row.get("tanggal_jadwal"));
        assertEquals("15:30", row.get("jam_jadwal"));
        assertEquals("Jl. Sudirman 10, Jakarta", row.get("alamat"));
        assertEquals("Menunggu", row.get("keterangan"));
    }

    @Test
    public void interviewSchedulesACandidate() throws Exception {
        AturJadwal form = form("4005");
        dateAndTime(form);
        // Typing "Interview" straight into the field, with no pick from the dropdown, is enough to
        // show the interview section.
        type(form, R.id.actv_kegiatan, "Interview");
        assertEquals(View.VISIBLE, form.findViewById(R.id.wraper_interview).getVisibility());
        type(form, R.id.et_ktp, "3273010101900001");
        type(form, R.id.et_candidate, "Rudi Hartono");
        type(form, R.id.et_phone, "081298765432");
        submit(form, R.id.submitjadwal);

        String rows = listAfterSave(form);
        // An interview row shows the new_kandidat label in place of a client.
        assertTrue(rows, rows.contains("Interview\n" + form.getString(R.string.new_kandidat)));
        assertTrue(rows.contains("Rudi Hartono"));
        Map<String, Object> row = server.db().one("SELECT * FROM kandidat WHERE id_employee = '4005'");
        assertEquals("JADWAL", row.get("sumber"));
        assertEquals("3273010101900001", row.get("no_ktp"));
        // Date and time are kept in two columns and joined here for one comparison.
        assertEquals(Rules.today() + " 15:30", row.get("tanggal_jadwal") + " " + row.get("jam_jadwal"));
        // The interview is stored only as a candidate; no kegiatan row is written.
        assertEquals("0", server.db().value("SELECT COUNT(*) FROM kegiatan WHERE id_employee = '4005'"));
    }

    @Test
    public void missingAddressIsRefused() throws Exception {
        AturJadwal form = form("4004");
        dateAndTime(form);
        type(form, R.id.actv_kegiatan, "Meeting");
        type(form, R.id.actv_client, "CV Maju Bersama");
        // Clicked directly instead of through submit, because the refusal comes with no
        // confirmation dialog.
        form.findViewById(R.id.submitjadwal).performClick();
        waitFor("the refusal", () -> shows(form, "Alamat Tidak Boleh kosong"));
        // A refused form stays open with its input.
        assertFalse(form.isFinishing());
        assertEquals("0", server.db().value("SELECT COUNT(*) FROM kegiatan WHERE id_employee = '4004'"));
    }
}

/*
 * Robolectric tests of the complaint flow. Employee 4004 files a complaint to a colleague through
 * the form, and the recipient sees it among the notifications and replies in its thread. The
 * sender then closes the thread, which moves it from the waiting list to the done list. The
 * helpers chain in this order: complaints opens the tab from the dashboard tile, filled drives the
 * form up to sending, file sends it and returns to the tab, and thread opens a waiting row's
 * conversation. Results are checked both on screen and with SQL against the server database.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.ServerTestBase;
import com.eldatro.permata.permata.fragment.ComplaintDone;
import com.eldatro.permata.permata.fragment.ComplaintWaiting;
import com.eldatro.permata.permata.fragment.NotifComplaint;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class TabKomplainTest extends ServerTestBase {

    /** The complaint tile of a checked-in employee (Eko 4004 and Fajar 4005 are checked in today). */
    private TabKomplain complaints(String id) throws Exception {
        // No check-in is made here; the tests rely on employees 4004 and 4005 already being
        // checked in today.
        tileTapped(id, R.id.complain);
        return openStarted(TabKomplain.class);
    }

    /** Files a complaint with TabKomplain's add button; answers the TabKomplain it goes back to. */
    private TabKomplain file(TabKomplain tab, String to, String title) {
        AturKomplaint form = filled(tab, to, title).get();
        form.findViewById(R.id.btn_komplain).performClick();
        // confirm is called after the send button, and only then does the test wait for the form
        // to finish.
        confirm();
        waitFor("the way back", form::isFinishing);
        // Reads the TabKomplain that the finished form started, so callers get a fresh tab and not
        // the one they passed in.
        return openStarted(TabKomplain.class);
    }

    /** TabKomplain's add button, then the form with the recipient picked in its search and every field typed. */
    private ActivityController<AturKomplaint> filled(TabKomplain tab, String to, String title) {
        // Clears earlier starts, so getNextStartedActivity below returns the form that btn_add
        // launched.
        shadowOf(app).clearNextStartedActivities();
        tab.findViewById(R.id.btn_add).performClick();
        // The form is built from the recorded intent and kept as a controller, so a test can
        // recreate it as the rotation test does.
        ActivityController<AturKomplaint> started = Robolectric.buildActivity(AturKomplaint.class,
                shadowOf(app).getNextStartedActivity()).setup();
        AturKomplaint form = started.get();
        form.findViewById(R.id.btn_search).performClick();
        AutoCompleteTextView name = ShadowDialog.getLatestDialog().findViewById(R.id.actv_nama);
        name.setText(to);
        // The names arrive asynchronously, so the dropdown is shown only once the adapter holds at
        // least one entry.
        waitFor("the names", () -> name.getAdapter() != null && name.getAdapter().getCount() > 0);
        name.showDropDown();
        // Idling the main looper between showing the dropdown, selecting entry 0 and completing
        // lets each popup step take effect; performCompletion then takes the first matching name
        // as if it were tapped.
        shadowOf(Looper.getMainLooper()).idle();
        name.setListSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        name.performCompletion();
        ((EditText) form.findViewById(R.id.et_judul)).setText(title);
        ((EditText) form.findViewById(R.id.actv_client)).setText("PT Sinar Jaya");
        ((EditText) form.findViewById(R.id.et_user)).setText("Pak Joko");
        ((EditText) form.findViewById(R.id.et_dtl_komplain)).setText(title + " belum beres");
        return started;
    }

    /** The complaint tile -> the waiting complaint's row -> its thread. */
    private DetailAllNotif thread(String id, String title) throws Exception {
        TabKomplain tab = complaints(id);
        // Tapping ll_btn on the row with the complaint's title starts the thread; waiting on
        // peekNextStartedActivity keeps openStarted from running before that start is queued.
        rowWith(page(tab, ComplaintWaiting.class), title).findViewById(R.id.ll_btn).performClick();
        waitFor("the thread", () -> shadowOf(app).peekNextStartedActivity() != null);
        return openStarted(DetailAllNotif.class);
    }

    private static void send(DetailAllNotif detail, int button, String text) {
        ((EditText) detail.findViewById(R.id.et_replay)).setText(text);
        detail.findViewById(button).performClick();
    }

    @Test
    public void filedComplaintWaitsAndReachesTheRecipient() throws Exception {
        TabKomplain tab = file(complaints("4004"), "Fajar", "Stok gudang");
        rowWith(page(tab, ComplaintWaiting.class), "Stok gudang");
        // The name picked in the dialog must be stored as the recipient's id, 4005, in permintaan.
        assertEquals("4005", server.db().value("SELECT id_penerima_komplain FROM permintaan WHERE judul_komplain = 'Stok gudang'"));

        tileTapped("4005", R.id.img_notif);
        TabNotif notif = openStarted(TabNotif.class);
        ((TabLayout) notif.findViewById(R.id.tab)).getTabAt(2).select();
        rowWith(page(notif, NotifComplaint.class), "Stok gudang");
    }

    @Test
    public void rotatedFormWithoutItsPickedRecipientWarnsInsteadOfCrashing() throws Exception {
        ActivityController<AturKomplaint> form = filled(complaints("4004"), "Fajar", "Rak rusak");
        // recreate rebuilds the activity as a rotation would; the test expects the recipient
        // picked in the dialog not to survive, so sending shows the refusal and COUNT(*) stays 0.
        form.recreate();
        form.get().findViewById(R.id.btn_komplain).performClick();
        confirm();
        waitFor("the refusal", () -> shows(form.get(), "Penerima komplain tidak ditemukan"));
        assertEquals("0", server.db().value("SELECT COUNT(*) FROM permintaan WHERE judul_komplain = 'Rak rusak'"));
    }

    @Test
    public void failedLoadsStopBothListsShimmers() throws Exception {
        tileTapped("4004", R.id.complain);
        // The tab and both of its pages are built while the network is off, so the first load of
        // each page fails inside the block.
        offline(() -> {
            TabKomplain tab = openStarted(TabKomplain.class);
            for (Class<? extends Fragment> list : List.of(ComplaintWaiting.class, ComplaintDone.class)) {
                ended(page(tab, list));
            }
        });
    }

    @Test
    public void replyJoinsTheThreadAndTheSenderClosesIt() throws Exception {
        file(complaints("4004"), "Fajar", "Nota hilang");
        DetailAllNotif detail = thread("4005", "Nota hilang");
        // Opening the thread as the recipient sets that recipient's notif row to status_read 1.
        assertEquals("1", server.db().value("SELECT n.status_read FROM notif n JOIN permintaan p ON p.id_create = n.id_create "
                + "WHERE p.judul_komplain = 'Nota hilang' AND n.id_penerima = '4005'"));
        // The recipient has no done button; closing the thread is left to the sender below.
        assertFalse(detail.findViewById(R.id.btn_done).isShown());
        send(detail, R.id.btn_reply, "Ada di laci kasir");
        confirm();
        rowWith(detail.findViewById(R.id.wraper_komplain_dtl), "Ada di laci kasir");

        DetailAllNotif own = thread("4004", "Nota hilang");
        rowWith(own.findViewById(R.id.wraper_komplain_dtl), "Ada di laci kasir");
        send(own, R.id.btn_done, "Terima kasih");
        confirm();
        // Closing hides the reply area ll_jwb_kom, and the test waits for that instead of for a
        // message.
        waitFor("the closed thread", () -> !own.findViewById(R.id.ll_jwb_kom).isShown());

        TabKomplain tab = complaints("4004");
        ((TabLayout) tab.findViewById(R.id.tab)).getTabAt(1).select();
        rowWith(page(tab, ComplaintDone.class), "Nota hilang");
        // The waiting list is checked only after its shimmer is gone, so an absent row means the
        // complaint moved, not that the list had not loaded yet.
        View waiting = page(tab, ComplaintWaiting.class);
        waitFor("the waiting list", () -> waiting.findViewById(R.id.shimmer_view_container).getVisibility() == View.GONE);
        assertNull(find(waiting, "Nota hilang"));
    }

    @Test
    public void emptyReplyIsRefused() throws Exception {
        file(complaints("4004"), "Fajar", "Kunci toko");
        DetailAllNotif detail = thread("4005", "Kunci toko");
        // An empty reply must be refused: the message shows, and komplain_reply gets no row for
        // this complaint.
        send(detail, R.id.btn_reply, "");
        waitFor("the refusal", () -> shows(detail, "Jawaban Komplain Tidak Boleh kosong"));
        assertEquals("0", server.db().value("SELECT COUNT(*) FROM komplain_reply r JOIN permintaan p "
                + "ON p.id_create = r.id_create WHERE p.judul_komplain = 'Kunci toko'"));
    }
}

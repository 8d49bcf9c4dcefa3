/*
 * Robolectric tests of the notification screen opened from a supervisor's dashboard bell. It has
 * one page per request kind: index 0 permits, 1 check-in revisions, 2 complaints and 3 go-out
 * requests, each tab with its own badge. The tests check lists and badge counts, rejecting a
 * revision in its detail screen, failed loads with the network off, a destroyed screen that no
 * longer follows Firebase counter changes, and the card colours of read and unread notifications.
 * Seed data is changed through server.db() and Firebase, and restored where a test raises a
 * counter.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.ServerTestBase;
import com.eldatro.permata.permata.fragment.NotifComplaint;
import com.eldatro.permata.permata.fragment.NotifGoOut;
import com.eldatro.permata.permata.fragment.NotifPermit;
import com.eldatro.permata.permata.fragment.NotifRevisionAbsent;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

public class TabNotifTest extends ServerTestBase {

    /** The supervisor's dashboard bell. */
    private TabNotif notifications(String id) throws Exception {
        // bell leaves the TabNotif start queued, and openStarted reads it.
        bell(id);
        return openStarted(TabNotif.class);
    }

    /** Taps the supervisor's dashboard bell. */
    private void bell(String id) throws Exception {
        loggedIn(id);
        DashboardNew dashboard = open(DashboardNew.class, new Intent(app, DashboardNew.class));
        // The profile name being filled in is the point at which the test taps the bell.
        waitFor("the profile", () -> !((TextView) dashboard.findViewById(R.id.tv_name)).getText().toString().isEmpty());
        // Clears starts queued by the dashboard, so the bell's start is the next one.
        shadowOf(app).clearNextStartedActivities();
        dashboard.findViewById(R.id.img_notif).performClick();
    }

    private static TabLayout.Tab tab(TabNotif screen, int index) {
        return ((TabLayout) screen.findViewById(R.id.tab)).getTabAt(index);
    }

    /** The tab's badge text, "" when hidden. */
    private static String badge(TabNotif screen, int index) {
        TextView badge = tab(screen, index).getCustomView().findViewById(R.id.badge_notification_1);
        // A hidden badge reads as "" whatever its text, so tests compare a zero count with "".
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void eachKindHasItsListAndBadge() throws Exception {
        TabNotif screen = notifications("2001");
        rowWith(page(screen, NotifPermit.class), "Dewi Lestari");
        assertEquals("1", badge(screen, 0));
        View revisions = page(screen, NotifRevisionAbsent.class);
        waitFor("no revisions", () -> revisions.findViewById(R.id.wraper_empty).isShown());
        assertEquals("", badge(screen, 1));
    }

    @Test
    public void answeredRequestLeavesTheBadgeAndRejectionKeepsTheCheckIn() throws Exception {
        TabNotif screen = notifications("2002");
        // The go-out badge reads 1 before the revision is answered and still 1 after, while the
        // revision badge empties.
        tab(screen, 3).select();
        rowWith(page(screen, NotifGoOut.class), "Fajar Nugroho");
        assertEquals("1", badge(screen, 3));
        tab(screen, 1).select();
        rowWith(page(screen, NotifRevisionAbsent.class), "Fajar Nugroho").findViewById(R.id.card_notif).performClick();
        // The card starts the detail screen asynchronously, so the test waits for the start to be
        // queued.
        waitFor("the request", () -> shadowOf(app).peekNextStartedActivity() != null);
        DetailAllNotif detail = openStarted(DetailAllNotif.class);
        // tv_jm_masuk shows the recorded check-in time and tv_rev_jm the time the revision asks
        // for.
        assertEquals("09:30:00", ((TextView) detail.findViewById(R.id.tv_jm_masuk)).getText().toString());
        assertEquals("08:50:00", ((TextView) detail.findViewById(R.id.tv_rev_jm)).getText().toString());
        detail.findViewById(R.id.btn_tolak).performClick();
        confirm();
        waitFor("the dashboard", detail::isFinishing);
        // Rejecting finishes the detail screen and starts the dashboard.
        assertEquals(DashboardNew.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The rejected row keeps its recorded 09:30:00 and not the requested 08:50:00.
        assertEquals("09:30:00", server.db().value("SELECT jm_masuk FROM absen WHERE id_employee = '4005' AND status_revisi = 'tolak'"));

        TabNotif again = notifications("2002");
        rowWith(page(again, NotifRevisionAbsent.class), "Fajar Nugroho");
        assertEquals("", badge(again, 1));
        assertEquals("1", badge(again, 3));
        // After the rejection, exactly one unread notif on page 1 is addressed to employee 4005.
        assertEquals("1", server.db().value("SELECT COUNT(*) FROM notif n JOIN permintaan p ON p.id_create = n.id_create "
                + "WHERE p.id_halaman = '1' AND n.id_penerima = '4005' AND n.status_read = '0'"));
    }

    @Test
    public void failedLoadsStopEachPagesSpinnerAndShimmer() throws Exception {
        bell("2001");
        // Every page loads inside the offline block, so each first load fails; the pages of tabs 2
        // and 3 are read after tab 3 is selected.
        offline(() -> {
            TabNotif screen = openStarted(TabNotif.class);
            ended(page(screen, NotifPermit.class));
            ended(page(screen, NotifRevisionAbsent.class));
            tab(screen, 3).select();
            ended(page(screen, NotifComplaint.class));
            ended(page(screen, NotifGoOut.class));
        });
    }

    @Test
    public void closedScreenNoLongerFollowsTheCounts() throws Exception {
        bell("2001");
        ActivityController<TabNotif> closed = Robolectric.buildActivity(TabNotif.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // The badge text is read before the screen is destroyed.
        String shown = badge(closed.get(), 3);
        closed.pause().stop().destroy();
        DatabaseReference count = FirebaseDatabase.getInstance().getReference("pulang").child("2001");
        int was = counter("pulang", "2001");
        // The pulang/2001 counter is raised by 5 after destruction, and the badge must keep its
        // old text; the counter is set back to its old value at the end.
        count.updateChildren(Map.<String, Object>of("jumlah", was + 5));
        assertEquals(shown, badge(closed.get(), 3));
        count.updateChildren(Map.<String, Object>of("jumlah", was));
    }

    @Test
    public void readAndUnreadCardsKeepTheirOwnColours() throws Exception {
        // Marks 2002's revision notifications (page id 1) as read, while the go-out ones stay
        // unread.
        server.db().update("UPDATE notif SET status_read = '1' WHERE id_penerima = '2002' AND id_create IN "
                + "(SELECT id_create FROM permintaan WHERE id_halaman = '1')");
        TabNotif screen = notifications("2002");
        View read = rowWith(page(screen, NotifRevisionAbsent.class), "Fajar Nugroho").findViewById(R.id.card_notif);
        tab(screen, 3).select();
        View unread = rowWith(page(screen, NotifGoOut.class), "Fajar Nugroho").findViewById(R.id.card_notif);
        // A read card uses the abu colour and an unread card uses white.
        assertEquals(ContextCompat.getColor(app, R.color.abu), colour(read));
        assertEquals(Color.WHITE, colour(unread));
    }

    private static int colour(View card) {
        // The card background is a GradientDrawable, and the default colour of its colour state
        // list is what gets compared.
        return ((GradientDrawable) card.getBackground()).getColor().getDefaultColor();
    }
}

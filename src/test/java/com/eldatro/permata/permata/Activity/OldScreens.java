package com.eldatro.permata.permata.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.ServerTestBase;

import java.time.Duration;

/** Steps shared by the tests of the older screens: the old dashboard, lists, spinners, the search field. */
abstract class OldScreens extends ServerTestBase {

    /** The old dashboard of a logged-in employee, once its employee and start of work are shown. */
    protected Old_Dashboard oldDashboard(String id) throws Exception {
        locationAndCamera();
        loggedIn(id);
        Old_Dashboard dashboard = open(Old_Dashboard.class, new Intent(app, Old_Dashboard.class));
        TextView telat = dashboard.findViewById(R.id.tv_telat);
        waitFor("the start of work", () -> !telat.getText().toString().isEmpty());
        shadowOf(app).clearNextStartedActivities();
        return dashboard;
    }

    /**
     * The old dashboard of an employee who has checked in today: when not yet, the check-in is made
     * through the app (dashboard tile, camera photo, GoinActivity), at any hour of the day.
     */
    protected Old_Dashboard checkedIn(String id) throws Exception {
        server.db().update("UPDATE pengaturan SET nilai = CASE kunci WHEN 'absen_buka' THEN '00:00:00' ELSE '23:59:59' END");
        Old_Dashboard dashboard = oldDashboard(id);
        if (dashboard.findViewById(R.id.frameabsenmasuk).getVisibility() != View.VISIBLE) return dashboard;
        dashboard.findViewById(R.id.absenmasuk).performClick();
        GoinActivity goin = next(GoinActivity.class);
        goin.findViewById(R.id.capture_img).performClick();
        Intent camera = shadowOf(goin).getNextStartedActivityForResult().intent;
        shadowOf(goin).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        goin.findViewById(R.id.goin).performClick();
        waitFor("the check-in", goin::isFinishing);
        return oldDashboard(id);
    }

    /** Opens the screen the app starts next, once it has started it (answers come from the server). */
    protected <T extends Activity> T next(Class<T> type) {
        waitFor(type.getSimpleName() + " to start", () -> shadowOf(app).peekNextStartedActivity() != null);
        return openStarted(type);
    }

    /** Measures and lays the screen out, as a frame of the phone would, then runs what that posted. */
    protected static void frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getItemCount();
    }

    /** The screen's list once it shows at least that many rows, laid out. */
    protected static RecyclerView listed(Activity screen, int atLeast) {
        RecyclerView list = screen.findViewById(R.id.recycler);
        waitFor(atLeast + " rows", () -> rows(list) >= atLeast);
        frame(screen);
        return list;
    }

    /** The shown row at that position of a list. */
    protected static View row(Activity activity, RecyclerView list, int position) {
        frame(activity);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets the answers still on their way arrive (a screen may ask twice, or on its first selection). */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor("the answers in flight", () -> System.currentTimeMillis() > end);
    }

    /**
     * Chooses the entry with that text in a spinner, as a tap on it would (after the spinner's own
     * first selection, which the screens answer too, has been answered).
     */
    protected static void pick(Activity activity, Spinner spinner, String entry) {
        waitFor("'" + entry + "' in the spinner", () -> position(spinner, entry) >= 0);
        settle();
        frame(activity);
        settle();
        spinner.setSelection(position(spinner, entry));
        frame(activity);
    }

    private static int position(Spinner spinner, String entry) {
        if (spinner.getAdapter() == null) return -1;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (spinner.getAdapter().getItem(i).toString().equals(entry)) return i;
        return -1;
    }

    /** Takes the step (a refresh, a pick) with the network down, until the screen says so, then lays it out. */
    protected static void offline(Activity screen, Runnable step) {
        waitFor("the last such message to go", () -> !shows(screen, "Mohon Cek Koneksi"));
        String live = System.getProperty("permata.server");
        System.setProperty("permata.server", "http://127.0.0.1:1");
        try {
            step.run();
            waitFor("the connection error", () -> shows(screen, "Mohon Cek Koneksi"));
        } finally {
            System.setProperty("permata.server", live);
        }
        frame(screen);
    }

    /** Types the text into the action bar's search field and submits it. */
    protected static void search(Activity activity, String text) {
        frame(activity);
        Toolbar bar = toolbar(activity.getWindow().getDecorView());
        MenuItem item = bar.getMenu().findItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, true);
    }

    private static Toolbar toolbar(View view) {
        if (view instanceof Toolbar) return (Toolbar) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar t = toolbar(((ViewGroup) view).getChildAt(i));
                if (t != null) return t;
            }
        return null;
    }
}

package com.eldatro.permata.permata;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import com.eldatro.permata.permata.Activity.DashboardNew;
import com.eldatro.permata.permata.SessionManager.SessionManager;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Rules;

/** Starts the back end's stand-in for each test class and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected static BackendServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("permata.server", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("permata.server");
    }

    @After
    public void realClock() {
        System.clearProperty("permata.server.now");
    }

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // as on a phone: the old mock-location setting reads "0"
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        // A Snackbar still showing when the last test ended lost its timeout with the looper's reset:
        // the next test starts with no Snackbar on screen, as a fresh process does.
        try {
            java.lang.reflect.Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Grants location and camera, and puts the phone at a fix. */
    protected void locationAndCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.2);
        fix.setLongitude(106.8);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Logs the employee in as LoginNew.php and LoginActivity leave it: a fresh token stored for the
     * employee and in the session.
     */
    protected void loggedIn(String id) throws Exception {
        String email = server.db().value("SELECT employee_email FROM employee WHERE id_employee = ?", id);
        String token = "token-" + id + "-" + System.nanoTime();
        server.db().update("UPDATE employee SET token_firebase = ? WHERE id_employee = ?", token, id);
        new SessionManager(app).createLoginSession(id, email, token);
    }

    /** A check-in today for the employee, as the check-in job leaves it. */
    protected void checkedInToday(String id) throws Exception {
        server.db().update("DELETE FROM absen WHERE id_employee = ? AND tgl = ?", id, Rules.today());
        server.db().update("INSERT INTO absen (id_employee, tgl, jm_masuk) VALUES (?, ?, '08:00:00')", id, Rules.today());
    }

    /** Logs the employee in, opens the dashboard and taps the tile once the tiles show. */
    protected DashboardNew tileTapped(String id, int tile) throws Exception {
        locationAndCamera();
        loggedIn(id);
        DashboardNew dashboard = open(DashboardNew.class, new Intent(app, DashboardNew.class));
        waitFor("the tiles", () -> dashboard.findViewById(R.id.framekegiatan).getVisibility() == View.VISIBLE);
        shadowOf(app).clearNextStartedActivities();
        dashboard.findViewById(tile).performClick();
        return dashboard;
    }

    /** The Firebase badge counter node/id/jumlah as the app reads it, 0 when there is none yet. */
    protected static int counter(String node, String id) {
        int[] value = {0};
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference(node).child(id);
        ref.removeEventListener(ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Object jumlah = snapshot.child("jumlah").getValue();
                value[0] = jumlah == null ? 0 : Integer.parseInt(jumlah.toString());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        }));
        return value[0];
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that the app started last (its own intent and extras). */
    protected <T extends Activity> T openStarted(Class<T> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return open(type, next);
    }

    /**
     * Runs the main looper until the condition holds (answers arrive from the server on other threads).
     * The clock moves on too, so that timed UI (a Snackbar queued behind an earlier one) comes up.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the steps with the network gone: their requests fail as with no connection (nothing listens there). */
    protected static void offline(Runnable steps) {
        System.setProperty("permata.server", "http://127.0.0.1:1");
        try {
            steps.run();
        } finally {
            System.setProperty("permata.server", "http://127.0.0.1:" + server.port());
        }
    }

    /** A pull on the page of that type: its spinner shows and its fragment reloads. */
    protected static void pulled(FragmentActivity activity, Class<? extends Fragment> type) {
        ((SwipeRefreshLayout) page(activity, type).findViewById(R.id.swipe_refresh)).setRefreshing(true);
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null) ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
    }

    /** The page's load has ended (after an error too): its shimmer hidden, then spinner and shimmer stopped. */
    protected static void ended(View page) {
        ShimmerFrameLayout shimmer = page.findViewById(R.id.shimmer_view_container);
        waitFor("the load to end", () -> shimmer.getVisibility() == View.GONE);
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh)).isRefreshing());
        assertFalse(shimmer.isAnimationStarted());
    }

    /** The view of the activity's fragment of that type (a tab's page). */
    protected static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits for the row of the list R.id.recycler under root that shows the words. */
    protected static View rowWith(View root, String words) {
        View[] row = new View[1];
        waitFor("a row with " + words, () -> (row[0] = find(root, words)) != null);
        return row[0];
    }

    /** The row of the list R.id.recycler under root that shows the words (scrolling to it), or null. */
    protected static View find(View root, String words) {
        RecyclerView list = root.findViewById(R.id.recycler);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (!list.isShown() || adapter == null) return null;
        for (int p = 0; p < adapter.getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++)
                if (shows(list.getChildAt(i), words)) return list.getChildAt(i);
        }
        return null;
    }

    /** Taps the positive button of the confirmation dialog shown last. */
    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** True when a visible text of the screen (Snackbars included) contains the words. */
    protected static boolean shows(Activity activity, String words) {
        return shows(activity.getWindow().getDecorView(), words);
    }

    private static boolean shows(View view, String words) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), words)) return true;
            }
        }
        return false;
    }
}

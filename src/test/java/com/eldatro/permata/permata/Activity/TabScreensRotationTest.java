/*
 * Checks that each screen opened from a dashboard tile shows the same fragments after the activity
 * is recreated as it did before. The employee is checked in once, ahead of the loop, so every tile
 * is tapped in that state. For each tile, tileTapped logs employee 2001 in and taps the tile. The
 * intent the app started is then built into a live activity. pages lists the fragments that have
 * views, walking the nested fragment managers.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class TabScreensRotationTest extends ServerTestBase {

    /** The tab screens of a checked-in BM, each opened from its dashboard tile, keep their pages when rotated. */
    @Test
    public void tabScreensComeBackWithTheirPagesAfterRotation() throws Exception {
        checkedInToday("2001");
        int[] tiles = {R.id.jadwal, R.id.kegiatan, R.id.ll_histori_absen, R.id.historikaryawan, R.id.complain, R.id.img_notif};
        for (int tile : tiles) {
            tileTapped("2001", tile);
            Intent started = shadowOf(app).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(
                    (Class<? extends FragmentActivity>) Class.forName(started.getComponent().getClassName()), started).setup();
            List<String> before = pages(controller.get());
            assertFalse(before.isEmpty());
            // recreate tears the activity down and rebuilds it from its saved state, as a rotation
            // does, and controller.get() then returns the new instance.
            controller.recreate();
            // The short class name is the failure message, so a failing tile names its screen; the
            // lists must also match in order.
            assertEquals(started.getComponent().getShortClassName(), before, pages(controller.get()));
        }
    }

    /** The fragments the screen shows (nested ones too), each with its employee's view built. */
    private static List<String> pages(FragmentActivity activity) {
        List<String> names = new ArrayList<>();
        List<Fragment> open = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        while (!open.isEmpty()) {
            // Taking from the front makes the walk breadth-first: top-level pages are listed
            // before their children.
            Fragment f = open.remove(0);
            // A fragment with no view is skipped together with its children, so only pages
            // actually built are compared.
            if (f.getView() == null) continue;
            names.add(f.getClass().getSimpleName());
            open.addAll(f.getChildFragmentManager().getFragments());
        }
        return names;
    }
}

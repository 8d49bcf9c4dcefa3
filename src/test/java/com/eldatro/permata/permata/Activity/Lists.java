package com.eldatro.permata.permata.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.permata.permata.R;

import org.robolectric.shadows.ShadowDialog;

/** Finding a list's rows and answering a confirmation, for the notification and complaint screens' tests. */
final class Lists {

    /** The view of the activity's fragment of that type (a tab's page). */
    static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row of the list R.id.recycler under root that shows the words (scrolling to it), or null. */
    static View find(View root, String words) {
        RecyclerView list = root.findViewById(R.id.recycler);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (!list.isShown() || adapter == null) return null;
        for (int p = 0; p < adapter.getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++)
                if (has(list.getChildAt(i), words)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean has(View view, String words) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (has(((ViewGroup) view).getChildAt(i), words)) return true;
        return false;
    }

    /** Taps "Yes" on the confirmation shown last. */
    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private Lists() {
    }
}

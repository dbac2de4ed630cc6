package helpers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/** Small fragment and view helpers the pages share. */
public final class FragmentUtils {

    /** A new transaction of fm (the second manager is the same one). */
    public static FragmentTransaction beginTransaction(FragmentManager fm, FragmentManager same) {
        return fm.beginTransaction();
    }

    /** Removes the open fragment (the dialog shown again closes it), on the back stack as name, and commits. */
    public static void removeAndCommit(FragmentTransaction tx, Fragment fragment, String name, boolean allowStateLoss) {
        tx.remove(fragment);
        tx.addToBackStack(name);
        if (allowStateLoss) tx.commitAllowingStateLoss();
        else tx.commit();
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }
}

package app.tasks;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.picker.DatePicker;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.ReferenceQueue;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;

import api.ApiClient;
import utils.PlayerUtils;

import tordetra.tv.pages.catchup.CatchUpPlayerActivity;
import tordetra.tv.pages.movie.MovieMobilePlayerActivity;
import tordetra.tv.pages.movie.MoviePlayerActivity;

/**
 * Runnable that performs one of several small posted actions, selected by its task id.
 */
public final class TaskRunnable implements Runnable
{
    /**
     * Values 0 to 28 pick their own case, and anything else falls through to the movie player
     * updater in default.
     */
    public final int taskId;
    public final Object target;

    public TaskRunnable(int taskId, Object target)
    {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Always selects case 16 with the broker as target.
     */
    public TaskRunnable(Object synchronousCall, Object broker)
    {
        this.taskId = 16;
        this.target = broker;
    }

    /**
     * Runs the action chosen by taskId. Each case casts target to its own type, so a target of the
     * wrong type throws ClassCastException.
     */
    @Override
    public final void run()
    {
        switch (this.taskId)
        {
            case 0:
                // Priority 10 is THREAD_PRIORITY_BACKGROUND. It applies to the calling thread and
                // is not restored after the wrapped runnable returns.
                Process.setThreadPriority(10);
                ((Runnable) this.target).run();
                return;
            case 3:
                return;
            case 7:
                try {
                    return;
                } catch (IllegalStateException e2) {
                    // Only these exact messages are swallowed. Any other IllegalStateException or
                    // NullPointerException is rethrown.
                    if (TextUtils.equals(e2.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    } else {
                        throw e2;
                    }
                } catch (NullPointerException e3) {
                    if (TextUtils.equals(e3.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        return;
                    } else {
                        throw e3;
                    }
                }
            case 8:
                boolean attachedToWindow = ((androidx.databinding.ViewDataBinding) this.target).getRoot().isAttachedToWindow();
                androidx.databinding.ViewDataBinding dataBinding = (androidx.databinding.ViewDataBinding) this.target;
                // Nothing runs while the root view is detached.
                if (!attachedToWindow) {
                    return;
                } else if (dataBinding.hasPendingBindings()) {
                    dataBinding.executePendingBindings();
                    return;
                } else {
                    return;
                }
            case 10:
                androidx.fragment.app.DialogFragment dialogFragment = (androidx.fragment.app.DialogFragment) this.target;
                dialogFragment.onDismiss(dialogFragment.getDialog());
                return;
            case 11:
                ((FragmentManager) this.target).executePendingTransactions();
                return;
            case 12:
                ((androidx.recyclerview.widget.RecyclerView.LayoutManager) this.target).requestLayout();
                return;
            case 16:
                // Always throws NullPointerException. This is the case the SynchronousCall
                // constructor selects.
                throw null;
            case 19:
                // Lowers the calling thread to background priority, and it stays lowered
                // afterwards.
                Process.setThreadPriority(10);
                ((Runnable) this.target).run();
                return;
            case 21:
                SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) this.target;
                return;
            case 22:
                // Nothing happens when the menu view or its presenter is null.
                ((Toolbar) this.target).showOverflowMenu();
                return;
            case 24:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) this.target;
                return;
            case 26:
                try {
                    Player catchUpPlayer = ((CatchUpPlayerActivity) this.target).player;
                    if (catchUpPlayer != null) {
                        long duration = catchUpPlayer.getDuration();
                        long currentPosition = ((CatchUpPlayerActivity) this.target).player.getCurrentPosition();
                        ((CatchUpPlayerActivity) this.target).currentTimeText.setText(PlayerUtils.formatTime(currentPosition, false, false));
                        ((CatchUpPlayerActivity) this.target).durationText.setText(PlayerUtils.formatTime(duration, false, false));
                        int progress = PlayerUtils.progressPercent(currentPosition, duration);
                        ((CatchUpPlayerActivity) this.target).progressBar.setProgress(progress);
                        // Above 98 percent the update stops: the progress runnable is removed and
                        // this task is not reposted.
                        if (progress > 98) {
                            ((CatchUpPlayerActivity) this.target).progressHandler.removeCallbacks(((CatchUpPlayerActivity) this.target).progressRunnable);
                            return;
                        }
                    }
                } catch (Exception e) {
                    ((CatchUpPlayerActivity) this.target).progressBar.setProgress(0);
                }
                ((CatchUpPlayerActivity) this.target).progressHandler.postDelayed(this, 1000L);
                return;
            case 28:
                try {
                    Player mobilePlayer = ((MovieMobilePlayerActivity) this.target).player;
                    if (mobilePlayer != null) {
                        long duration2 = mobilePlayer.getDuration();
                        long currentPosition2 = ((MovieMobilePlayerActivity) this.target).player.getCurrentPosition();
                        ((MovieMobilePlayerActivity) this.target).currentTimeText.setText(PlayerUtils.formatTime(currentPosition2, false, false));
                        ((MovieMobilePlayerActivity) this.target).durationText.setText(PlayerUtils.formatTime(duration2, false, false));
                        int progress2 = PlayerUtils.progressPercent(currentPosition2, duration2);
                        ((MovieMobilePlayerActivity) this.target).progressBar.setProgress(progress2);
                        // Above 98 percent the updates stop without a repost.
                        if (progress2 > 98) {
                            ((MovieMobilePlayerActivity) this.target).progressHandler.removeCallbacks(((MovieMobilePlayerActivity) this.target).progressRunnable);
                            return;
                        }
                    }
                } catch (Exception e) {
                    ((MovieMobilePlayerActivity) this.target).progressBar.setProgress(0);
                }
                ((MovieMobilePlayerActivity) this.target).progressHandler.postDelayed(this, 1000L);
                return;
            default:
                try {
                    Player moviePlayer = ((MoviePlayerActivity) this.target).player;
                    if (moviePlayer != null) {
                        long duration3 = moviePlayer.getDuration();
                        long currentPosition3 = ((MoviePlayerActivity) this.target).player.getCurrentPosition();
                        ((MoviePlayerActivity) this.target).currentTimeText.setText(PlayerUtils.formatTime(currentPosition3, false, false));
                        ((MoviePlayerActivity) this.target).durationText.setText(PlayerUtils.formatTime(duration3, false, false));
                        int progress3 = PlayerUtils.progressPercent(currentPosition3, duration3);
                        ((MoviePlayerActivity) this.target).progressBar.setProgress(progress3);
                        // Above 98 percent the updates stop, and the clock below is not refreshed
                        // either.
                        if (progress3 > 98) {
                            ((MoviePlayerActivity) this.target).progressHandler.removeCallbacks(((MoviePlayerActivity) this.target).progressRunnable);
                            return;
                        }
                    }
                } catch (Exception e) {
                    ((MoviePlayerActivity) this.target).progressBar.setProgress(0);
                }
                int mode = MoviePlayerActivity.playerMode;
                // The clock is refreshed each second only when its view exists, formatted in the
                // default locale.
                if (((MoviePlayerActivity) this.target).clockText != null) {
                    ((MoviePlayerActivity) this.target).clockText.setText(new SimpleDateFormat("MMM dd HH:mm:ss", Locale.getDefault()).format(new Date()));
                }
                ((MoviePlayerActivity) this.target).progressHandler.postDelayed(this, 1000L);
                return;
        }
    }
}

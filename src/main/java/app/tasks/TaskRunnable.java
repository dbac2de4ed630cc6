/*
 * Runs one of many small posted actions, chosen by an integer id and applied to a single target
 * object that each case casts to the type it expects. Some cases make a one-shot UI call, such as
 * clicking an end icon, showing an overflow menu, or flushing fragment transactions or pending
 * data bindings. Others loop on a worker thread: they drain a reference queue for resource
 * cleanup, or pull tasks from a scheduler until it yields none. Several cases reschedule this same
 * instance. Auto-scroll reposts on each animation frame while scrolling continues, and the player
 * cases repost every second until progress passes 98 percent. Id and target are fixed at
 * construction, which is what makes reposting the same object repeat the same action.
 */
package app.tasks;

import android.animation.ValueAnimator;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.ReferenceQueue;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;

import backend.TaskBackend;
import compat.ViewSupport;
import connection.ClientConnection;
import connection.SynchronousCall;
import lang.NullChecks;
import logging.TaskLog;
import scheduling.ScheduledTask;
import scheduling.TaskQueue;
import scheduling.TaskScheduler;
import scroll.AutoScroller;
import scroll.ScrollAnimation;
import scrollbar.FastScrollbar;
import support.StateDispatcher;
import utils.AppUtils;
import widget.StateView;

import tordetra.tv.pages.catchup.CatchUpPlayerActivity;
import tordetra.tv.pages.movie.MovieMobilePlayerActivity;
import tordetra.tv.pages.movie.MoviePlayerActivity;

/**
 * Runnable that performs one of several small posted actions, selected by its task id.
 */
public final class TaskRunnable implements Runnable
{
    /**
     * The ids below pick their own case, and anything else falls through to the movie player
     * updater in default.
     */
    public final int taskId;
    /**
     * Its runtime type must match what the chosen id's case casts it to; a mismatch surfaces as a
     * ClassCastException only when run() executes, not at construction.
     */
    public final Object target;

    /**
     * Neither argument is checked here, so a bad id or target only fails later inside run().
     */
    public TaskRunnable(int taskId, Object target)
    {
        this.taskId = taskId;
        this.target = target;
    }

    public TaskRunnable(SynchronousCall synchronousCall, Broker broker)
    {
        this.taskId = 16;
        this.target = broker;
    }

    @Override
    public final void run()
    {
        // Each case ends by returning or by looping forever, so no case falls through into the
        // next one.
        switch (this.taskId)
        {
            case 0:
                // Lowers the calling thread to priority 10, Android's background level, before
                // running the wrapped runnable; case 19 does the same thing.
                Process.setThreadPriority(10);
                ((Runnable) this.target).run();
                return;
            case 1:
                // getClass() throws on a null tracker before the loop starts.
                ResourceTracker tracker = (ResourceTracker) this.target;
                tracker.getClass();
                // Waits for a collected ResourceRef (an interrupt ends the loop), then hands it
                // to cleanup.
                while (true) {
                    try {
                        // remove() blocks until the garbage collector enqueues a reference, and
                        // the cast requires that only ResourceRef objects are ever registered with
                        // this queue.
                        ResourceRef ref = (ResourceRef) ((ReferenceQueue) tracker.referenceQueue).remove();
                        tracker.cleanup(ref);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            case 2:
                // Worker loop that keeps pulling tasks until the scheduler returns null, which is
                // the only normal way out of this case.
                while (true) {
                    ScheduledTask nextTask;
                    // awaitNextTask is called while holding the scheduler's monitor, but the task
                    // itself runs outside that lock so other workers can take tasks meanwhile.
                    synchronized ((TaskScheduler) this.target) {
                        nextTask = ((TaskScheduler) this.target).awaitNextTask();
                    }
                    if (nextTask == null) {
                        return;
                    }
                    TaskQueue task = nextTask.queue;
                    NullChecks.checkNotNull(task);
                    boolean isLoggable = TaskScheduler.logger.isLoggable(Level.FINE);
                    // The start time is read only when FINE logging is on; otherwise it stays -1
                    // and is never used, because every duration log is guarded by the same flag.
                    long nanoTime = -1;
                    if (isLoggable) {
                        TaskBackend ctx = task.scheduler.backend;
                        nanoTime = System.nanoTime();
                        TaskLog.log(nextTask, task, "starting");
                    }
                    try {
                        // A normal return goes back to the top of the loop for the next task; a
                        // throwable leaves the loop after handing the loop to another executor
                        // thread.
                        TaskScheduler.runTask((TaskScheduler) this.target, nextTask);
                    } catch (Throwable th) {
                        try {
                            // Hand the worker loop to a fresh thread before propagating the failure
                            ((ThreadPoolExecutor) ((TaskScheduler) this.target).backend.executor).execute(this);
                            throw th;
                        } finally {
                            if (isLoggable) {
                                TaskBackend ctx2 = task.scheduler.backend;
                                long nanoTime2 = System.nanoTime();
                                TaskLog.log(nextTask, task, "failed a run in ".concat(TaskLog.formatDuration(nanoTime2 - nanoTime)));
                            }
                        }
                    }
                    if (isLoggable) {
                        TaskBackend ctx3 = task.scheduler.backend;
                        TaskLog.log(nextTask, task, "finished run in ".concat(TaskLog.formatDuration(System.nanoTime() - nanoTime)));
                    }
                }
            case 3:
                View view = ((TextInputLayout) this.target).findViewById(com.google.android.material.R.id.text_input_end_icon);
                view.performClick();
                view.jumpDrawablesToCurrentState();
                return;
            case 4:
                AutoScroller autoScroller = (AutoScroller) this.target;
                // Does nothing unless the scroller is marked running; clearing running is what
                // stops the self-reposting below.
                if (autoScroller.running) {
                    boolean reset = autoScroller.needsReset;
                    ScrollAnimation animation = autoScroller.animation;
                    // A pending reset restarts the ramp: start and delta times become now,
                    // stopTime -1 means no stop has been requested, and stopValue is set to 0.5.
                    if (reset) {
                        autoScroller.needsReset = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        animation.startTime = currentAnimationTimeMillis;
                        animation.stopTime = -1L;
                        animation.deltaTime = currentAnimationTimeMillis;
                        animation.stopValue = 0.5f;
                    }
                    // Scrolling stops once a requested stop plus its ramp-down period has elapsed,
                    // or as soon as the list can no longer scroll in the current direction.
                    if (animation.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > animation.stopTime + animation.rampDownDuration || !autoScroller.canScroll()) {
                        autoScroller.running = false;
                    } else {
                        View scrollTarget = autoScroller.targetView;
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            // Cancel the ongoing touch gesture on the target view
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            scrollTarget.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // A deltaTime of 0 means the animation was never started, so no elapsed
                        // time can be measured.
                        if (animation.deltaTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                        float value = animation.valueAt(currentAnimationTimeMillis2);
                        // Elapsed time is measured since the previous frame, and deltaTime is
                        // advanced right away so that each frame scrolls only its own slice.
                        long elapsed = currentAnimationTimeMillis2 - animation.deltaTime;
                        animation.deltaTime = currentAnimationTimeMillis2;
                        // The factor 4v(1-v) peaks at 1 when v is 0.5; for example, 16 ms elapsed
                        // at v = 0.5 scrolls 16 times the velocity in pixels, while v = 0.25
                        // scales that by 0.75.
                        autoScroller.listView.scrollListBy((int) (elapsed * (value * 4.0f + -4.0f * value * value) * animation.velocity));
                        WeakHashMap viewMap = ViewSupport.viewMap;
                        // Reposting this same runnable for the next animation frame is what keeps
                        // scrolling going until running is cleared.
                        scrollTarget.postOnAnimation(this);
                    }
                }
                return;
            case 5:
                ((StateDispatcher) this.target).dispatch(0);
                return;
            case 7:
                try {
                    return;
                } catch (IllegalStateException e2) {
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
                // The attachment check runs first, so pending bindings are never executed for a
                // detached root.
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
                // Passes the fragment's current dialog to its own dismiss callback.
                dialogFragment.onDismiss(dialogFragment.getDialog());
                return;
            case 11:
                ((FragmentManager) this.target).executePendingTransactions();
                return;
            case 12:
                ((androidx.recyclerview.widget.RecyclerView.LayoutManager) this.target).requestLayout();
                return;
            case 14:
                ((ClientConnection) this.target).handleEvent();
                return;
            case 16:
                throw null;
            case 19:
                Process.setThreadPriority(10);
                ((Runnable) this.target).run();
                return;
            case 20:
                StateView stateView = (StateView) this.target;
                // The pending marker is cleared before the drawable state refresh, which
                // presumably allows a new update to be posted after this one.
                stateView.pendingUpdate = null;
                stateView.drawableStateChanged();
                return;
            case 21:
                SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) this.target;
                return;
            case 22:
                ((Toolbar) this.target).showOverflowMenu();
                return;
            case 23:
                FastScrollbar scrollbar = (FastScrollbar) this.target;
                // Only states 1 and 2 proceed. State 1 cancels the running animator first, state 2
                // keeps its current value, and any other state leaves the scrollbar untouched.
                int state = scrollbar.animationState;
                ValueAnimator valueAnimator = scrollbar.animator;
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                // Animates from wherever the animator currently is down to 0 over 500 ms, so an
                // interrupted animation continues smoothly instead of jumping.
                scrollbar.animationState = 3;
                valueAnimator.setFloatValues(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f);
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            case 24:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) this.target;
                return;
            case 26:
                // Per-second progress update for the catch-up player. It shows position and
                // duration, sets the bar to a percent, and reposts itself one second later.
                try {
                    Player catchUpPlayer = ((CatchUpPlayerActivity) this.target).player;
                    if (catchUpPlayer != null) {
                        long duration = catchUpPlayer.getDuration();
                        long currentPosition = ((CatchUpPlayerActivity) this.target).player.getCurrentPosition();
                        ((CatchUpPlayerActivity) this.target).currentTimeText.setText(AppUtils.formatTime(currentPosition, false, false));
                        ((CatchUpPlayerActivity) this.target).durationText.setText(AppUtils.formatTime(duration, false, false));
                        int progress = AppUtils.progressPercent(currentPosition, duration);
                        ((CatchUpPlayerActivity) this.target).progressBar.setProgress(progress);
                        // Past 98 percent the runnable cancels its queued callbacks and returns
                        // without reposting, which ends the update cycle.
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
                // Same per-second cycle for the mobile movie player: it stops past 98 percent and
                // resets to 0 on error.
                try {
                    Player mobilePlayer = ((MovieMobilePlayerActivity) this.target).player;
                    if (mobilePlayer != null) {
                        long duration2 = mobilePlayer.getDuration();
                        long currentPosition2 = ((MovieMobilePlayerActivity) this.target).player.getCurrentPosition();
                        ((MovieMobilePlayerActivity) this.target).currentTimeText.setText(AppUtils.formatTime(currentPosition2, false, false));
                        ((MovieMobilePlayerActivity) this.target).durationText.setText(AppUtils.formatTime(duration2, false, false));
                        int progress2 = AppUtils.progressPercent(currentPosition2, duration2);
                        ((MovieMobilePlayerActivity) this.target).progressBar.setProgress(progress2);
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
                // Handles every id without its own case. It runs the same progress cycle for the
                // movie player activity and additionally refreshes a clock label.
                try {
                    Player moviePlayer = ((MoviePlayerActivity) this.target).player;
                    if (moviePlayer != null) {
                        long duration3 = moviePlayer.getDuration();
                        long currentPosition3 = ((MoviePlayerActivity) this.target).player.getCurrentPosition();
                        ((MoviePlayerActivity) this.target).currentTimeText.setText(AppUtils.formatTime(currentPosition3, false, false));
                        ((MoviePlayerActivity) this.target).durationText.setText(AppUtils.formatTime(duration3, false, false));
                        int progress3 = AppUtils.progressPercent(currentPosition3, duration3);
                        ((MoviePlayerActivity) this.target).progressBar.setProgress(progress3);
                        if (progress3 > 98) {
                            ((MoviePlayerActivity) this.target).progressHandler.removeCallbacks(((MoviePlayerActivity) this.target).progressRunnable);
                            return;
                        }
                    }
                } catch (Exception e) {
                    ((MoviePlayerActivity) this.target).progressBar.setProgress(0);
                }
                int mode = MoviePlayerActivity.playerMode;
                // The clock label is optional. It is updated with the current local date and time
                // only when present, and the repost below happens either way.
                if (((MoviePlayerActivity) this.target).clockText != null) {
                    ((MoviePlayerActivity) this.target).clockText.setText(new SimpleDateFormat("MMM dd HH:mm:ss", Locale.getDefault()).format(new Date()));
                }
                ((MoviePlayerActivity) this.target).progressHandler.postDelayed(this, 1000L);
                return;
        }
    }
}

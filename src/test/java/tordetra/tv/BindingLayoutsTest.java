/*
 * Checks under Robolectric, with a plain Application, that each layout in a fixed table inflates
 * through DataBindingUtil into the exact binding class expected for it. One test walks the table
 * with a themed inflater. For each binding it checks the class and that the root view maps back to
 * the same binding. It then checks that executing pending bindings leaves none, and that every
 * instance View field up the binding's class chain is set.
 */
package tordetra.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.binding.ActivityPlaylistBinding;
import app.binding.DetailBindingImpl;
import app.binding.DetailWideBindingImpl;
import app.binding.DlgSuccessBinding;
import app.binding.FragmentCatchUpBinding;
import app.binding.FragmentEpgBinding;
import app.binding.FragmentGlobalSearchBinding;
import app.binding.FragmentLiveBinding;
import app.binding.FragmentSubscriptionBinding;
import app.binding.FragmentSubtitleBinding;
import app.binding.GridBindingImpl;
import app.binding.PlayerFormBindingImpl;
import app.binding.SpinnerListAltBindingImpl;
import app.binding.SpinnerListBindingImpl;

/** Each mapped layout, inflated through DataBindingUtil, gives its binding with every view field bound. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {
    /**
     * Each row pairs a layout id with the binding class DataBindingUtil must return; several rows
     * expect generated Impl classes, so the match is on the exact runtime class, not a supertype,
     * and a new mapped layout needs a new row here.
     */
    private static final Object[][] LAYOUTS = {
        {R.layout.activity_playlist, ActivityPlaylistBinding.class},
        {R.layout.dlg_success, DlgSuccessBinding.class},
        {R.layout.fragment_catch_up, FragmentCatchUpBinding.class},
        {R.layout.fragment_epg, FragmentEpgBinding.class},
        {R.layout.fragment_global_search, FragmentGlobalSearchBinding.class},
        {R.layout.fragment_live, FragmentLiveBinding.class},
        {R.layout.fragment_live_mobile, PlayerFormBindingImpl.class},
        {R.layout.fragment_movie_info, DetailBindingImpl.class},
        {R.layout.fragment_movies, SpinnerListBindingImpl.class},
        {R.layout.fragment_series, SpinnerListAltBindingImpl.class},
        {R.layout.fragment_series_details, DetailWideBindingImpl.class},
        {R.layout.fragment_settings, GridBindingImpl.class},
        {R.layout.fragment_subscription, FragmentSubscriptionBinding.class},
        {R.layout.fragment_subtitle, FragmentSubtitleBinding.class},
    };

    @Test
    public void everyMappedLayoutBindsAllItsViews() throws Exception {
        // Layouts are inflated under R.style.AppTheme rather than the bare application context, so
        // theme attributes they use resolve.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        for (Object[] layout : LAYOUTS) {
            int id = (Integer) layout[0];
            // A null parent with attachToRoot false gives a detached root; a null binding fails
            // the next assertion with the layout's name.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, null, false);
            // The resource entry name is the message of every assertion, so a failure names its
            // layout.
            String name = inflater.getContext().getResources().getResourceEntryName(id);
            assertNotNull(name, binding);
            assertEquals(name, layout[1], binding.getClass());
            assertSame(name, binding, DataBindingUtil.getBinding(binding.getRoot()));
            binding.executePendingBindings();
            assertEquals(name, false, binding.hasPendingBindings());
            // Climbs from the concrete class up to, not including, ViewDataBinding, so the View
            // fields of both an Impl class and its generated parent are checked; static View
            // fields are skipped.
            for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (View.class.isAssignableFrom(field.getType()) && !Modifier.isStatic(field.getModifiers())) {
                        // The message joins layout name and field name with a dot, so a missing
                        // view is named exactly.
                        assertNotNull(name + "." + field.getName(), field.get(binding));
                    }
                }
            }
        }
    }
}

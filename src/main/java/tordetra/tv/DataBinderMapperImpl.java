/*
 * Maps layout resource ids to binding objects for fourteen layouts. A static table turns each
 * R.layout id into a case number from 1 to 14. getDataBinder uses that number to check the root
 * view's tag string and build the matching binding class, while getLayoutId walks the same table
 * backwards from a tag string to a layout id. For four of the layouts, the binding is built by
 * mapping the view tree into an indexed array and passing chosen entries to the constructor; the
 * binding is then marked dirty and asked to rebind. Layouts outside the table give null, and
 * collectDependencies names one further mapper.
 */
package tordetra.tv;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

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

import tordetra.tv.base.view.LiveVerticalGridView;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are layout resource ids and values are case numbers 1 to 14. SparseIntArray.get returns 0
   * for a missing key, so 0 marks a layout this class does not handle. The capacity 14 matches the
   * number of entries put in the static block.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // Each number given here must equal the switch case in getDataBinder and one more than the
    // index of the same name in LAYOUT_NAMES. For example, fragment_epg is 4 here, case 4 below
    // and LAYOUT_NAMES[3].
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_playlist, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dlg_success, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_catch_up, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_epg, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_global_search, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_mobile, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_movie_info, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_movies, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_series, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_series_details, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_subscription, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_subtitle, 14);
  }

  /**
   * Returns a list whose one entry is the data binding library's baseAdapters mapper, so lookups
   * this class does not cover can be answered there.
   */
  @Override
  public final List collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view. The layout id is first turned into a case number,
   * and an id missing from the table returns null without reading the tag. For a known layout, the
   * view's tag must be the exact string "layout/<name>_0". A null tag raises RuntimeException and
   * any other value raises IllegalArgumentException quoting the tag. For example,
   * R.layout.fragment_epg gives case 4, and a tag of "layout/fragment_epg_0" yields a new
   * FragmentEpgBinding.
   */
  @Override
  public final ViewDataBinding getDataBinder(final DataBindingComponent component, final View view, final int layoutId) {
    final int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero can only mean the layout id had no entry, since every stored case number is at least 1.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with one fixed string, so a view inflated from a different
      // layout than layoutId names fails here instead of receiving a binding of the wrong class.
      switch(localizedLayoutId) {
        case  1: {
          // Cases 1 to 5 and 8 to 12 hand just the root view to the binding constructor; no view
          // array is built for them here.
          if("layout/activity_playlist_0".equals(tag)) {
            return new ActivityPlaylistBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_playlist is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/dlg_success_0".equals(tag)) {
            return new DlgSuccessBinding(view);
          }
          throw new IllegalArgumentException("The tag for dlg_success is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/fragment_catch_up_0".equals(tag)) {
            return new FragmentCatchUpBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_catch_up is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/fragment_epg_0".equals(tag)) {
            return new FragmentEpgBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_epg is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/fragment_global_search_0".equals(tag)) {
            return new FragmentGlobalSearchBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_global_search is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/fragment_live_0".equals(tag)) {
            final Object viewsWithIds = FragmentLiveBinding.sViewsWithIds;
            // mapBindings walks the view tree and fills an array of 29 slots using the binding's
            // static id table. Each index read below is fixed by the layout, and a cast throws
            // ClassCastException if the view at that index has another type.
            final Object[] bindings = FragmentLiveBinding.mapBindings(view, 29, FragmentLiveBinding.sViewsWithIds);
            final AppCompatButton firstButton = (AppCompatButton) bindings[26];
            final AppCompatButton secondButton = (AppCompatButton) bindings[27];
            final FrameLayout frameLayout = (FrameLayout) bindings[28];
            final EditText firstEditText = (EditText) bindings[12];
            final EditText secondEditText = (EditText) bindings[16];
            final View childView = (View) bindings[2];
            final ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
            final Guideline fifthGuideline = (Guideline) bindings[8];
            final Guideline fourthGuideline = (Guideline) bindings[7];
            final ImageView firstImage = (ImageView) bindings[3];
            final ImageView secondImage = (ImageView) bindings[19];
            final ImageView thirdImage = (ImageView) bindings[23];
            final LinearLayout firstLinearLayout = (LinearLayout) bindings[10];
            final LinearLayout secondLinearLayout = (LinearLayout) bindings[14];
            final LinearLayout thirdLinearLayout = (LinearLayout) bindings[21];
            final LinearLayout fourthLinearLayout = (LinearLayout) bindings[25];
            final ConstraintLayout firstInnerLayout = (ConstraintLayout) bindings[11];
            final ConstraintLayout secondInnerLayout = (ConstraintLayout) bindings[15];
            final ConstraintLayout contentLayout = (ConstraintLayout) bindings[1];
            final PlayerView playerView = (PlayerView) bindings[18];
            final LiveVerticalGridView firstGridView = (LiveVerticalGridView) bindings[13];
            final LiveVerticalGridView secondGridView = (LiveVerticalGridView) bindings[17];
            final RecyclerView recyclerView = (RecyclerView) bindings[24];
            final TextView firstTextView = (TextView) bindings[9];
            final TextView thirdTextView = (TextView) bindings[22];
            final TextView secondTextView = (TextView) bindings[20];
            final Guideline firstGuideline = (Guideline) bindings[4];
            final Guideline secondGuideline = (Guideline) bindings[5];
            final Guideline thirdGuideline = (Guideline) bindings[6];
            // The constructor takes the root view plus 16 array entries in the order it declares.
            // The argument position, not the local name, decides which field each view lands in.
            final FragmentLiveBinding binding = new FragmentLiveBinding(view, firstButton, secondButton, firstEditText,
                secondEditText, childView, rootLayout, secondImage, thirdImage, contentLayout, playerView,
                firstGridView, secondGridView, recyclerView, firstTextView, thirdTextView, secondTextView);
            // The flags start with every bit set (-1L) while the binding is wired up, and are
            // replaced by 1L under the lock before the rebind.
            binding.mDirtyFlags = -1L;
            // Clears the tags of the views at slots 0 and 1 once the tag check above has read the
            // root's tag.
            binding.rootLayout.setTag(null);
            binding.contentLayout.setTag(null);
            // attach the binding to its root view
            view.setTag(2131427559, binding);
            // The write is made under the binding's own monitor, so it is ordered with any other
            // code that synchronizes on the same binding.
            synchronized(binding) {
              binding.mDirtyFlags = 1L;
            }
            // requestRebind asks the binding to evaluate its expressions. It comes after the flag
            // write so the first pass sees the dirty state set just above.
            binding.requestRebind();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_live is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/fragment_live_mobile_0".equals(tag)) {
            // Same steps as case 6, but with PlayerFormBindingImpl, its viewIdToIndex table and
            // its dirtyFlags field. The 29 slots and every index match case 6, so both layouts
            // must keep the same view types at those positions.
            final Object viewsWithIds = PlayerFormBindingImpl.viewIdToIndex;
            final Object[] bindings = PlayerFormBindingImpl.mapBindings(view, 29, PlayerFormBindingImpl.viewIdToIndex);
            final AppCompatButton firstButton = (AppCompatButton) bindings[26];
            final AppCompatButton secondButton = (AppCompatButton) bindings[27];
            final FrameLayout frameLayout = (FrameLayout) bindings[28];
            final EditText firstEditText = (EditText) bindings[12];
            final EditText secondEditText = (EditText) bindings[16];
            final View childView = (View) bindings[2];
            final ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
            final Guideline fifthGuideline = (Guideline) bindings[8];
            final Guideline fourthGuideline = (Guideline) bindings[7];
            final ImageView firstImage = (ImageView) bindings[3];
            final ImageView secondImage = (ImageView) bindings[19];
            final ImageView thirdImage = (ImageView) bindings[23];
            final LinearLayout firstLinearLayout = (LinearLayout) bindings[10];
            final LinearLayout secondLinearLayout = (LinearLayout) bindings[14];
            final LinearLayout thirdLinearLayout = (LinearLayout) bindings[21];
            final LinearLayout fourthLinearLayout = (LinearLayout) bindings[25];
            final ConstraintLayout firstInnerLayout = (ConstraintLayout) bindings[11];
            final ConstraintLayout secondInnerLayout = (ConstraintLayout) bindings[15];
            final ConstraintLayout contentLayout = (ConstraintLayout) bindings[1];
            final PlayerView playerView = (PlayerView) bindings[18];
            final LiveVerticalGridView firstGridView = (LiveVerticalGridView) bindings[13];
            final LiveVerticalGridView secondGridView = (LiveVerticalGridView) bindings[17];
            final RecyclerView recyclerView = (RecyclerView) bindings[24];
            final TextView firstTextView = (TextView) bindings[9];
            final TextView thirdTextView = (TextView) bindings[22];
            final TextView secondTextView = (TextView) bindings[20];
            final Guideline firstGuideline = (Guideline) bindings[4];
            final Guideline secondGuideline = (Guideline) bindings[5];
            final Guideline thirdGuideline = (Guideline) bindings[6];
            final PlayerFormBindingImpl binding = new PlayerFormBindingImpl(view, firstButton, secondButton, firstEditText,
                secondEditText, childView, rootLayout, secondImage, thirdImage, contentLayout, playerView,
                firstGridView, secondGridView, recyclerView, firstTextView, thirdTextView, secondTextView);
            binding.dirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            binding.contentLayout.setTag(null);
            // attach the binding to its root view
            view.setTag(2131427559, binding);
            synchronized(binding) {
              binding.dirtyFlags = 1L;
            }
            binding.requestRebind();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_live_mobile is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/fragment_movie_info_0".equals(tag)) {
            return new DetailBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_movie_info is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/fragment_movies_0".equals(tag)) {
            return new SpinnerListBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_movies is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/fragment_series_0".equals(tag)) {
            return new SpinnerListAltBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_series is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/fragment_series_details_0".equals(tag)) {
            return new DetailWideBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_series_details is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/fragment_settings_0".equals(tag)) {
            return new GridBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/fragment_subscription_0".equals(tag)) {
            final Object viewsWithIds = FragmentSubscriptionBinding.sViewsWithIds;
            // Uses a 17-slot array whose indexes differ from cases 6 and 7. For example, the two
            // buttons come from slots 12 and 13 here rather than 26 and 27.
            final Object[] bindings = FragmentSubscriptionBinding.mapBindings(view, 17, FragmentSubscriptionBinding.sViewsWithIds);
            final AppCompatButton secondButton = (AppCompatButton) bindings[13];
            final AppCompatButton firstButton = (AppCompatButton) bindings[12];
            final ImageView secondImage = (ImageView) bindings[15];
            final ImageView firstImage = (ImageView) bindings[2];
            final LinearLayout secondLinearLayout = (LinearLayout) bindings[11];
            final LinearLayout thirdLinearLayout = (LinearLayout) bindings[14];
            final TextView sixthTextView = (TextView) bindings[9];
            final TextView thirdTextView = (TextView) bindings[6];
            final LinearLayout firstLinearLayout = (LinearLayout) bindings[5];
            final TextView fourthTextView = (TextView) bindings[7];
            final TextView eighthTextView = (TextView) bindings[16];
            final TextView secondTextView = (TextView) bindings[4];
            final TextView seventhTextView = (TextView) bindings[10];
            final TextView fifthTextView = (TextView) bindings[8];
            final TextView firstTextView = (TextView) bindings[3];
            final Guideline guideline = (Guideline) bindings[1];
            final FragmentSubscriptionBinding binding = new FragmentSubscriptionBinding(view, secondButton, firstButton,
                thirdLinearLayout, sixthTextView, thirdTextView, fourthTextView, secondTextView, seventhTextView,
                fifthTextView, firstTextView);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            // Attaches the binding through setRootTag instead of the keyed view.setTag used in
            // cases 6, 7 and 14. The tag of slot 0 was cleared on the line just before.
            binding.setRootTag(view);
            synchronized(binding) {
              binding.mDirtyFlags = 1L;
            }
            binding.requestRebind();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_subscription is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/fragment_subtitle_0".equals(tag)) {
            final Object viewsWithIds = FragmentSubtitleBinding.sViewsWithIds;
            // A 21-slot array. Only the view at slot 0 has its tag cleared, and the binding is
            // attached with the same keyed setTag as case 6.
            final Object[] bindings = FragmentSubtitleBinding.mapBindings(view, 21, FragmentSubtitleBinding.sViewsWithIds);
            final ImageButton secondImageButton = (ImageButton) bindings[12];
            final ImageButton firstImageButton = (ImageButton) bindings[10];
            final ImageView secondImage = (ImageView) bindings[8];
            final ImageView sixthImage = (ImageView) bindings[20];
            final ImageView fifthImage = (ImageView) bindings[18];
            final ImageView thirdImage = (ImageView) bindings[14];
            final ImageView firstImage = (ImageView) bindings[4];
            final ImageView fourthImage = (ImageView) bindings[16];
            final ConstraintLayout fifthInnerLayout = (ConstraintLayout) bindings[17];
            final ConstraintLayout secondInnerLayout = (ConstraintLayout) bindings[3];
            final ConstraintLayout thirdInnerLayout = (ConstraintLayout) bindings[7];
            final ConstraintLayout firstInnerLayout = (ConstraintLayout) bindings[1];
            final ConstraintLayout fourthInnerLayout = (ConstraintLayout) bindings[13];
            final TextView sixthTextView = (TextView) bindings[19];
            final TextView secondTextView = (TextView) bindings[5];
            final TextView thirdTextView = (TextView) bindings[9];
            final TextView fifthTextView = (TextView) bindings[15];
            final SwitchCompat switchCompat = (SwitchCompat) bindings[6];
            final ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
            final TextView firstTextView = (TextView) bindings[2];
            final TextView fourthTextView = (TextView) bindings[11];
            final FragmentSubtitleBinding binding = new FragmentSubtitleBinding(view, secondImageButton, firstImageButton,
                sixthImage, fourthImage, fifthInnerLayout, secondInnerLayout, fourthInnerLayout, sixthTextView,
                secondTextView, thirdTextView, fifthTextView, switchCompat, rootLayout, firstTextView, fourthTextView);
            binding.mDirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            // attach the binding to its root view
            view.setTag(2131427559, binding);
            synchronized(binding) {
              binding.mDirtyFlags = 1L;
            }
            binding.requestRebind();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_subtitle is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table. Every stored value is 1 to 14, so a
    // known layout always hits a case that either returns a binding or throws.
    return null;
  }

  /**
   * Handles a layout inflated as several root views. An empty array gives null. For a layout in
   * the table, the first view must carry a tag, or RuntimeException is raised. Apart from that
   * exception, the method returns null.
   */
  @Override
  public final ViewDataBinding getDataBinder(final DataBindingComponent component, final View[] views, final int layoutId) {
    // Checked first so that views[0] below cannot be read out of bounds.
    if(views.length == 0) {
      return null;
    }
    final int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /** The layout names of cases 1 to 14, in case order. */
  private static final String[] LAYOUT_NAMES = {"activity_playlist", "dlg_success", "fragment_catch_up", "fragment_epg",
      "fragment_global_search", "fragment_live", "fragment_live_mobile", "fragment_movie_info", "fragment_movies",
      "fragment_series", "fragment_series_details", "fragment_settings", "fragment_subscription", "fragment_subtitle"};

  /**
   * Reverse lookup from a tag string to a layout resource id. For each table entry, the tag is
   * rebuilt from LAYOUT_NAMES at index (case number minus 1) and compared with the argument; the
   * first match returns the entry's key. For "layout/fragment_epg_0", the entry with value 4 gives
   * LAYOUT_NAMES[3] = "fragment_epg", a match, so R.layout.fragment_epg is returned. A null or
   * unmatched tag returns 0, because equals on the built string is false for null.
   */
  @Override
  public int getLayoutId(final String tag) {
    for (int i = 0; i < INTERNAL_LAYOUT_ID_LOOKUP.size(); i++) {
      // valueAt ranges over 1 to 14, so subtracting 1 keeps the index inside the 14-element array.
      // A new layout needs its name added to LAYOUT_NAMES at the position its case number implies.
      if (("layout/" + LAYOUT_NAMES[INTERNAL_LAYOUT_ID_LOOKUP.valueAt(i) - 1] + "_0").equals(tag)) {
        return INTERNAL_LAYOUT_ID_LOOKUP.keyAt(i);
      }
    }
    return 0;
  }

  /**
   * Only the BR._all id has a name here; every other id gives null.
   */
  @Override
  public String convertBrIdToString(final int id) {
    return id == BR._all ? "_all" : null;
  }
}

/*
 * Runs the main screen: a side menu, a second list over the same menu items, and a container
 * showing one section fragment at a time. The static currentTag names the section; menu selection,
 * openFragment and showCurrentFragment set or read it and replace the container's fragment, adding
 * a back-stack entry named after the tag. menuFocused records whether the menu or the content
 * holds focus; toggleMenuFocus flips it, and dispatchKeyEvent uses it with the top and bottom item
 * flags to route remote keys to the fragment or to menu navigation.
 */
package tordetra.tv.pages;

import helpers.FragmentUtils;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.ActionHandler;
import app.picker.MessageDialogFragment;
import app.series.SeriesTvFragment;
import app.tv.LiveTvFragment;
import app.ui.MoviesFragment;

import base.BaseActivity;

import base.BaseFragment;
import common.ChannelFilter;

import helpers.DeviceUtil;
import storage.SettingsStore;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;

import adapters.MenuAdapter;

import tordetra.tv.R;
import tordetra.tv.app.AppCallback;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.AppInfoModel;
import tordetra.tv.models.WordModels;
import tordetra.tv.settings.SettingsFragment;

import menu.MenuItem;
import menu.MenuRunnable;

import catchup.CatchUpFragment;

import player.PlayerFragment;
import player.PlayerTvFragment;

public class MainActivity extends BaseActivity {
    /**
     * Static, so it outlives one activity instance; onCreate resets it to "search" along with
     * selectedIndex.
     */
    public static String currentTag = "search";
    /**
     * Row of the current section in the menu built by buildMenuItems, e.g. 3 for "films" in the
     * seven-item menu.
     */
    public static int selectedIndex;
    public SettingsStore appConfig;
    public SettingsStore settingsStore;
    /**
     * Both adapters show menuItems; each keeps its own selectedTag, which toggleMenuFocus and
     * showCurrentFragment bring in line with currentTag.
     */
    public MenuAdapter contentAdapter;
    public RecyclerView contentList;
    public ImageView logoView;
    public MenuAdapter menuAdapter;
    public ArrayList menuItems;
    public RecyclerView menuList;
    /**
     * onCreate calls toggleMenuFocus at once, so after creation this is false until the next
     * toggle.
     */
    public boolean menuFocused = true;
    public boolean menuReturnAllowed = false;
    /**
     * searchSelected marks the top item ("search"), settingsOrExitSelected the bottom one;
     * dispatchKeyEvent consumes Up and Down on them.
     */
    public boolean searchSelected = false;
    public boolean settingsOrExitSelected = false;
    public ConstraintLayout rootLayout;
    public RelativeLayout overlayLayout;

    // Handles a menu item being selected (selected == true) or only focused.
    public static void handleMenuClick(MainActivity activity, Integer position, MenuItem item, Boolean selected) {
        boolean isSelected = selected;
        String settingsTag = "settings";
        if (isSelected) {
            // Re-selecting the section already shown skips this block but still moves focus to the
            // content below.
            if (!currentTag.equals(item.tag)) {
                String tag = item.tag;
                // With an empty catch-up list only the toast appears; section, index and flags
                // stay unchanged.
                if (tag.equals("catch_up") && MyApp.catchUpList.isEmpty()) {
                    Toast.makeText(activity, "No CatchUp Datas", Toast.LENGTH_SHORT).show();
                } else {
                    // Exit never becomes currentTag; selecting it shows the confirmation dialog,
                    // or removes it when one tagged "fragment_exit" is already present, so a
                    // second selection closes it.
                    if (tag.equals("exit")) {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        FragmentTransaction record = FragmentUtils.beginTransaction(fragmentManager, fragmentManager);
                        Fragment existing = fragmentManager.findFragmentByTag("fragment_exit");
                        if (existing != null) {
                            FragmentUtils.removeAndCommit(record, existing, null, false);
                        } else {
                            MessageDialogFragment dialog = MessageDialogFragment.newInstance(MyApp.language.getExit(),
                                    MyApp.language.getExit_description(), MyApp.language.getStr_yes(), MyApp.language.getNo());
                            dialog.listener = new AppCallback(7, activity);
                            dialog.show(fragmentManager, "fragment_exit");
                        }
                    } else {
                        // Example: selecting "films" at position 3 sets selectedIndex 3 and
                        // currentTag "films", and showCurrentFragment puts MoviesFragment in the
                        // container.
                        selectedIndex = position;
                        currentTag = tag;
                        activity.showCurrentFragment();
                    }
                    // The bottom tag checked depends on focus: "exit" while the menu has focus,
                    // "settings" otherwise. For "films" with the menu focused both flags end up
                    // false.
                    activity.settingsOrExitSelected = currentTag.equals(activity.menuFocused ? "exit" : settingsTag);
                    activity.searchSelected = currentTag.equals("search");
                }
            }
            // Any selection made from the menu, including a repeated one or the empty catch-up
            // case, hands focus to the content.
            if (activity.menuFocused) {
                activity.toggleMenuFocus();
            }
        } else if (!DeviceUtil.isTvDevice(activity) || activity.menuFocused) {
            activity.settingsOrExitSelected = item.tag.equals(activity.menuFocused ? "exit" : settingsTag);
            activity.searchSelected = item.tag.equals("search");
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN events, auto-repeats included, are inspected; up events go straight to
        // the default dispatch.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        // While the content has focus the current fragment sees the key first; true from
        // handleKeyEvent ends handling here.
        if (!this.menuFocused && getCurrentFragment().isAdded() && getCurrentFragment().handleKeyEvent(event)) {
            return true;
        }
        int keyCode = event.getKeyCode();
        // On TV, Back and Menu switch focus between menu and content instead of navigating back.
        // Elsewhere the down event is dropped without reaching super, while its up event still
        // passes the first check.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            if (DeviceUtil.isTvDevice(this)) {
                toggleMenuFocus();
                return true;
            }
            return false;
        }
        switch (keyCode) {
            // Up is consumed on the top item so focus cannot leave the list.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (this.searchSelected) {
                    return true;
                }
                break;
            // Down is consumed on the bottom item for the same reason.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (this.settingsOrExitSelected) {
                    return true;
                }
                break;
            // Left returns to the menu only when menuReturnAllowed; when the menu already has
            // focus it is consumed. A fragment can block both via blocksMenuToggle.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!getCurrentFragment().blocksMenuToggle()) {
                    if (this.menuReturnAllowed && !this.menuFocused) {
                        toggleMenuFocus();
                        return true;
                    } else if (this.menuFocused) {
                        return true;
                    }
                }
                break;
            // Right moves focus from the menu into the content.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!getCurrentFragment().blocksMenuToggle() && this.menuFocused) {
                    toggleMenuFocus();
                    return true;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Index of the top back-stack entry. With one entry it is 0, with none -1, and back does
        // nothing, so the first section is never popped and back never closes the activity here.
        // With 3 entries size is 2: the top entry's name, its section tag, is logged and super
        // handles the press.
        int size = fragmentManager.getBackStackEntryCount() - 1;
        Log.e("EntryCount", "" + size);
        if (size < 1) {
            return;
        }
        Log.e("Entryfragment", fragmentManager.getBackStackEntryAt(size).getName());
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // Must exist before buildMenuItems, which reads the app info from it to decide whether
        // films and series appear.
        this.appConfig = new SettingsStore(this);
        settingsStore = appConfig;
        ChannelFilter.applyHiddenLiveCategories(this, this.appConfig.getHiddenLiveCategories());
        ChannelFilter.applyHiddenSeriesCategories(this, this.appConfig.getHiddenSeriesCategories());
        ChannelFilter.applyHiddenVodCategories(this, this.appConfig.getHiddenVodCategories());
        // Static state from an earlier instance is cleared; cached fragments get their activity
        // reference only when first created, so without this reset showCurrentFragment would reuse
        // fragments bound to an old activity.
        currentTag = "search";
        selectedIndex = 0;
        LiveTvFragment.instance = null;
        PlayerTvFragment.instance = null;
        PlayerFragment.instance = null;
        CatchUpFragment.instance = null;
        MoviesFragment.instance = null;
        SeriesTvFragment.instance = null;
        contentList = findViewById(R.id.content);
        rootLayout = findViewById(R.id.root_members);
        logoView = findViewById(R.id.logo);
        menuList = findViewById(R.id.menu_list);
        overlayLayout = findViewById(R.id.overlay_panel);
        menuItems = buildMenuItems(MyApp.language);
        menuList.setLayoutManager(new LinearLayoutManager(this));
        ArrayList arrayList = menuItems;
        // A subList over the whole range is a view of menuItems, so both adapters show the same
        // MenuItem objects.
        List list = arrayList.subList(0, arrayList.size());
        ActionHandler actionHandler = new ActionHandler(1, this);
        MenuAdapter menuAdapter = new MenuAdapter(2);
        menuAdapter.selectedTag = "search";
        menuAdapter.items = list;
        menuAdapter.onFocus = actionHandler;
        this.menuAdapter = menuAdapter;
        menuList.setAdapter(menuAdapter);
        contentList.setLayoutManager(new LinearLayoutManager(this));
        ArrayList arrayList2 = menuItems;
        ActionHandler actionHandler2 = new ActionHandler(1, this);
        MenuAdapter menuAdapter2 = new MenuAdapter(1);
        menuAdapter2.selectedTag = "search";
        menuAdapter2.items = arrayList2;
        menuAdapter2.onFocus = actionHandler2;
        this.contentAdapter = menuAdapter2;
        contentList.setAdapter(menuAdapter2);
        // No fragment is attached yet, so getCurrentFragment() is null and this only clears
        // menuFocused and posts MenuRunnable(this, 0).
        toggleMenuFocus();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        showCurrentFragment();
    }

    public final BaseFragment getCurrentFragment() {
        // Null while the container is empty; a fragment there that is not a BaseFragment makes the
        // cast throw.
        return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public final ArrayList buildMenuItems(WordModels words) {
        AppInfoModel model = this.appConfig.getAppInfo();
        // Order is search, live_tv, catch_up, films, series, settings, exit, rows 0 to 6. When
        // isLiveOnly is true films and series are left out, giving five rows with settings at 3
        // and exit at 4.
        ArrayList arrayList = new ArrayList();
        arrayList.add(new MenuItem(R.drawable.bt_home_icon, R.drawable.bt_home_icon_sl, words.getHome(), "search"));
        arrayList.add(new MenuItem(R.drawable.bt_tv_l, R.drawable.bt_tv_l_sel, words.getLive_tv(), "live_tv"));
        arrayList.add(new MenuItem(R.drawable.bt_catch_up, R.drawable.bt_catch_up_sl, words.getCatch_up(), "catch_up"));
        if (!AppUtils.isLiveOnly(model)) {
            arrayList.add(new MenuItem(R.drawable.bt_movies_icon, R.drawable.bt_movies_icon_sl, words.getMovies(), "films"));
            arrayList.add(new MenuItem(R.drawable.bt_series_f, R.drawable.bt_series_f_sl, words.getSeries(), "series"));
        }
        arrayList.add(new MenuItem(R.drawable.bt_settings, R.drawable.bt_settings_sl, words.getSettings(), "settings"));
        arrayList.add(new MenuItem(R.drawable.bt_exit, R.drawable.bt_exit_sl, words.getExit(), "exit"));
        return arrayList;
    }

    /**
     * Sets selectedIndex from the full menu order; "exit" or any other tag keeps the previous
     * index.
     * A live-only menu has settings two rows higher.
     */
    public final void openFragment(String str, BaseFragment baseFragment) {
        currentTag = str;
        switch (str) {
            case "search":
                selectedIndex = 0;
                break;
            case "series":
                selectedIndex = 4;
                break;
            case "catch_up":
                selectedIndex = 2;
                break;
            case "films":
                selectedIndex = 3;
                break;
            case "live_tv":
                selectedIndex = 1;
                break;
            case "settings":
                selectedIndex = 5;
                break;
            default:
                break;
        }
        // Example: in a live-only menu "settings" first gets 5 from the switch, then 3 here, its
        // row in the five-item list.
        if (str.equals("settings") && AppUtils.isLiveOnly(this.appConfig.getAppInfo())) {
            selectedIndex = 3;
        }
        // A supplied fragment not yet attached is shown directly with the highlight synced; a null
        // or attached one falls back to showCurrentFragment, which picks the fragment from
        // currentTag.
        if (baseFragment != null && !baseFragment.isAdded()) {
            if (!currentTag.equals(this.menuAdapter.selectedTag)) {
                MenuAdapter menuAdapter = this.menuAdapter;
                menuAdapter.selectedTag = currentTag;
                menuAdapter.notifyDataSetChanged();
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, baseFragment);
            fragmentTransaction.addToBackStack(currentTag);
            fragmentTransaction.commit();
            return;
        }
        showCurrentFragment();
    }

    public final void showCurrentFragment() {
        BaseFragment seriesTvFragment;
        if (!currentTag.equals((String) this.menuAdapter.selectedTag)) {
            MenuAdapter menuAdapter = this.menuAdapter;
            menuAdapter.selectedTag = currentTag;
            menuAdapter.notifyDataSetChanged();
        }
        String str = currentTag;
        switch (str) {
            case "series":
                // Series, catch-up and films each reuse one static instance made on first use, so
                // its arguments and activity reference are set only once.
                if (SeriesTvFragment.instance == null) {
                    SeriesTvFragment.instance = new SeriesTvFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", str);
                    SeriesTvFragment seriesTvFragment2 = SeriesTvFragment.instance;
                    seriesTvFragment2.mainActivity = this;
                    seriesTvFragment2.setArguments(bundle);
                }
                seriesTvFragment = SeriesTvFragment.instance;
                break;
            case "catch_up":
                if (CatchUpFragment.instance == null) {
                    CatchUpFragment.instance = new CatchUpFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("tag", str);
                    CatchUpFragment catchUpFragment = CatchUpFragment.instance;
                    catchUpFragment.mainActivity = this;
                    catchUpFragment.setArguments(bundle2);
                }
                seriesTvFragment = CatchUpFragment.instance;
                break;
            case "films":
                if (MoviesFragment.instance == null) {
                    MoviesFragment.instance = new MoviesFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("tag", str);
                    MoviesFragment moviesFragment = MoviesFragment.instance;
                    moviesFragment.activity = this;
                    moviesFragment.setArguments(bundle3);
                }
                seriesTvFragment = MoviesFragment.instance;
                break;
            case "live_tv":
                // Live TV gets a new fragment on every call, the TV variant on TV devices;
                // settings below is rebuilt each call too.
                if (DeviceUtil.isTvDevice(this)) {
                    seriesTvFragment = PlayerTvFragment.newInstance(currentTag, false, this);
                } else {
                    seriesTvFragment = PlayerFragment.newInstance(currentTag, false, this);
                }
                break;
            case "settings":
                SettingsFragment settingsFragment = new SettingsFragment();
                Bundle bundle4 = new Bundle();
                bundle4.putString("tag", str);
                settingsFragment.mainActivity = this;
                settingsFragment.setArguments(bundle4);
                seriesTvFragment = settingsFragment;
                break;
            // Any other tag, "search" included, shows the cached LiveTvFragment with an empty
            // "search_key".
            default:
                if (LiveTvFragment.instance == null) {
                    LiveTvFragment.instance = new LiveTvFragment();
                    Bundle bundle5 = new Bundle();
                    bundle5.putString("tag", str);
                    bundle5.putString("search_key", "");
                    LiveTvFragment liveTvFragment = LiveTvFragment.instance;
                    liveTvFragment.activity = this;
                    liveTvFragment.setArguments(bundle5);
                }
                seriesTvFragment = LiveTvFragment.instance;
                break;
        }
        // Choosing the section whose cached fragment is already attached adds no transaction or
        // back-stack entry; live TV and settings, being new objects, are always swapped in.
        if (seriesTvFragment != null && !seriesTvFragment.isAdded()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, seriesTvFragment);
            fragmentTransaction.addToBackStack(currentTag);
            fragmentTransaction.commit();
        }
    }

    public final void toggleMenuFocus() {
        // Menu to content: the side menu's highlight is synced, MenuRunnable(this, 0) is queued,
        // and an attached fragment is asked for focus at once.
        if (this.menuFocused) {
            this.menuFocused = false;
            if (!currentTag.equals(this.menuAdapter.selectedTag)) {
                MenuAdapter menuAdapter = this.menuAdapter;
                menuAdapter.selectedTag = currentTag;
                menuAdapter.notifyDataSetChanged();
            }
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one; the runnable runs 100 ms later, after menuFocused has flipped.
            new Handler().postDelayed(new MenuRunnable(this, 0), 100L);
            if (getCurrentFragment() != null && getCurrentFragment().isAdded()) {
                getCurrentFragment().requestContentFocus();
            }
        } else {
            // Content to menu: here the content list's highlight is the one synced, and
            // MenuRunnable(this, 1) is queued instead.
            this.menuFocused = true;
            if (!currentTag.equals(this.contentAdapter.selectedTag)) {
                MenuAdapter menuAdapter2 = this.contentAdapter;
                menuAdapter2.selectedTag = currentTag;
                menuAdapter2.notifyDataSetChanged();
            }
            new Handler().postDelayed(new MenuRunnable(this, 1), 100L);
        }
    }
}

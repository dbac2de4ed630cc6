/*
 * Shows the settings menu as a three-column grid of SettingItem entries and steers D-pad keys so
 * focus stays in that grid. onCreate loads the SettingsStore and stored app info and registers the
 * fragment with MyApp.updater. onCreateView inflates the layout, builds the item list from
 * language strings, and wires a ColorListAdapter whose item clicks go to a kind-8 ActionHandler.
 * The two header buttons are hidden and unfocusable, and the expiry date is parsed for the first
 * button's visibility. The two dialog methods pass a mode to the child dialog they open, and
 * onDestroy undoes the updater registration.
 */
package tordetra.tv.settings;

import helpers.FragmentUtils;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import app.tv.adapter.ColorListAdapter;

import base.BaseFragment;
import base.SettingItem;

import storage.SettingsStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import utils.AppUtils;

import app.binding.GridBindingBase;

import app.picker.ActionHandler;
import app.picker.AddPlaylistFragment;
import app.picker.ClearResumeFragment;
import app.picker.HiddenCategoriesFragment;
import callbacks.WriteCallback;

import tordetra.tv.app.MyApp;
import tordetra.tv.models.AppInfoModel;
import tordetra.tv.pages.MainActivity;

/**
 * Fragment that displays the main Settings menu.
 * It provides options to manage playlists, hide categories, clear history,
 * change language, configure external player, and other app preferences.
 *
 */
public final class SettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Built by buildSettingsItems and also handed to the adapter, so the grid and the bound check
     * in handleKeyEvent read the same list.
     */
    public ArrayList settingsItems;
    public AddPlaylistFragment pendingDialog;
    public SettingsStore prefs;
    public GridBindingBase binding;
    public AppInfoModel appInfo;
    public ColorListAdapter adapter;
    public MainActivity mainActivity;

    /**
     * Grid position scrolled to on view creation and when focus is requested, and the index
     * compared in the DPAD_DOWN bound check.
     */
    public int selectedIndex = 0;
    public final SimpleDateFormat dateFormat
            = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Expiry in epoch milliseconds, or 0 when the stored date can't be parsed.
     */
    public long expiryTime = 0L;


    @Override
    public final boolean handleKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN events are handled; every other action returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // With nothing focused, an UP press puts focus back on the grid and consumes
                    // the key.
                    if (getActivity() != null && getActivity().getCurrentFocus() == null) {
                        binding.recyclerView.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (getActivity() != null && getActivity().getCurrentFocus() == null) {
                        binding.recyclerView.requestFocus();
                        return true;
                    } else if (selectedIndex > settingsItems.size() - 4) {
                        return true;
                    }
                    break;
                default:
                    // Keys other than UP and DOWN are not consumed.
                    return false;
            }
        }

        return false;
    }

    @Override
    public final boolean requestContentFocus() {
        // Binding is null until onCreateView has run, so before then no focus is requested and
        // false is returned.
        if (binding != null) {
            binding.recyclerView.requestFocus();
            binding.recyclerView.smoothScrollToPosition(selectedIndex);

            return true;
        }
        return false;
    }

    /** Sets the header texts and builds the list of settings items. */
    public final ArrayList buildSettingsItems() {
        // Needs binding and appInfo, so it only works after onCreate and once onCreateView has
        // inflated the layout.
        binding.titleText.setText(MyApp.language.getSettings());
        // Price shown in euros, for example a price of 4.99 gives the pay text followed by
        // "(€4.99)".
        binding.firstButton.setText(MyApp.language.getPay_with_google_pay() + "(" + "\u20AC" + appInfo.getPrice() + ")");
        binding.subtitleText.setText(MyApp.language.getMac_address() + ": "
                + this.prefs.getMacAddress() + '\n'
                + MyApp.language.getDevice_key() + ": "
                + this.prefs.getDeviceKey());

        // Insertion order fixes each entry's grid position: 14 entries when AppUtils.isLiveOnly is
        // true, 19 otherwise, with the movie, series and automatic entries slotted between the
        // shared ones.
        ArrayList items = new ArrayList();
        items.add(new SettingItem(MyApp.language.getChange_playlist(), 2131231079));
        items.add(new SettingItem(MyApp.language.getHide_live_category(), 2131231055));
        items.add(new SettingItem(MyApp.language.getClear_history_channels(), 2131231056));
        items.add(new SettingItem(MyApp.language.getAdd_playlist(), 2131231079));

        if (!AppUtils.isLiveOnly(appInfo)) {
            items.add(new SettingItem(MyApp.language.getHide_vod_category(), 2131231055));
            items.add(new SettingItem(MyApp.language.getClear_history_movies(), 2131231056));
        }

        items.add(new SettingItem(MyApp.language.getParent_control(), 2131231076));

        if (!AppUtils.isLiveOnly(appInfo)) {
            items.add(new SettingItem(MyApp.language.getHide_series_category(), 2131231055));
            items.add(new SettingItem(MyApp.language.getClear_history_series(), 2131231056));
        }

        items.add(new SettingItem(MyApp.language.getChange_language(), 2131231096));
        items.add(new SettingItem(MyApp.language.getExternal_player(), 2131231097));
        // The pickers ActionHandler kind 8 opens for these titles.
        items.add(new SettingItem(MyApp.language.getLive_sort(), tordetra.tv.R.drawable.ic_set_hide));
        items.add(new SettingItem(MyApp.language.getLive_stream_format(), tordetra.tv.R.drawable.ic_set_player));
        items.add(new SettingItem(MyApp.language.getSelectPlayer(), tordetra.tv.R.drawable.ic_set_player));
        items.add(new SettingItem(MyApp.language.getSelect_device_type(), tordetra.tv.R.drawable.ic_set_player));

        if (!AppUtils.isLiveOnly(appInfo)) {
            items.add(new SettingItem(MyApp.language.getAutomatic(), 2131231037));
        }

        items.add(new SettingItem(MyApp.language.getTime_format(), 2131230910));
        items.add(new SettingItem(MyApp.language.getSubtitle_settings(), 2131231123));
        items.add(new SettingItem(MyApp.language.getUpdate_now(), 2131231093));
        return items;
    }

    /** Shows the hide category dialog. */
    public final void showHideCategoryDialog(int mode) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = FragmentUtils.beginTransaction(fm, fm);
        // If a dialog is already attached under this tag, it goes through
        // FragmentUtils.removeAndCommit instead of a second copy being shown.
        Fragment prev = fm.findFragmentByTag("fragment_hide_category");
        if (prev != null) {
            FragmentUtils.removeAndCommit(ft, prev, null, false);
        } else {
            HiddenCategoriesFragment df = new HiddenCategoriesFragment();
            // Context, mode and loader are set as fields before show, so they are in place when
            // the dialog's lifecycle starts.
            df.context = requireContext();
            df.mode = mode;
            df.loader = new WriteCallback(14);
            df.show(fm, "fragment_hide_category");
        }
    }

    /** Shows the clear history confirmation dialog. */
    public final void showClearHistoryDialog(int mode) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = FragmentUtils.beginTransaction(fm, fm);
        Fragment prev = fm.findFragmentByTag("fragment_clear_history");
        // Same tag check as the hide category dialog: an attached dialog is removed rather than a
        // second one shown.
        if (prev != null) {
            FragmentUtils.removeAndCommit(ft, prev, null, false);
        } else {
            ClearResumeFragment df = new ClearResumeFragment();
            df.context = requireContext();
            df.mode = mode;
            df.show(fm, "fragment_clear_history");
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("tag");
        }
        // appInfo is loaded here and read later by buildSettingsItems and onCreateView.
        prefs = new SettingsStore(requireContext());
        appInfo = prefs.getAppInfo();
        // Registers this fragment with the shared updater; onDestroy clears it.
        MyApp.updater.settings = this;
    }


    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState
    ) {
        // Inflated through data binding without attaching to container; the fragment framework
        // adds the returned root view.
        binding = (GridBindingBase) DataBindingUtil.inflate(inflater, 2131624026,
                container, false, null);
        binding.firstButton.setOnClickListener(this);
        binding.secondButton.setOnClickListener(this);

        binding.recyclerView.setLayoutManager(
                new GridLayoutManager(requireContext(), 3));

        settingsItems = buildSettingsItems();

        // Marks that a newer app version is available
        int updateMarker = appInfo == null
                || !AppUtils.isNewerVersion(MyApp.version, appInfo.getApp_version())
                ? -1 : 19;
        // Item clicks go to this kind-8 ActionHandler holding the fragment. updateMarker above is
        // -1 unless appInfo exists and AppUtils.isNewerVersion reports its app_version as newer
        // than MyApp.version, in which case it is 19.
        ActionHandler handler = new ActionHandler(8, this);
        adapter = new ColorListAdapter(2);
        adapter.items = settingsItems;
        adapter.listener = handler;
        adapter.updateMarker = updateMarker;

        binding.recyclerView.setAdapter(adapter);
        // selectedIndex starts at 0, so a fresh view opens at the first item.
        binding.recyclerView.scrollToPosition(selectedIndex);
        binding.recyclerView.requestFocus();
        // The buttons are made unfocusable and hidden so D-pad focus stays inside the grid.
        binding.firstButton.setFocusable(false);
        binding.secondButton.setFocusable(false);
        binding.secondButton.setVisibility(View.GONE);
        binding.firstButton.setVisibility(View.GONE);
        try {
            // parse throws for text not in yyyy-MM-dd form, and a null date also lands in the
            // catch, leaving expiryTime at 0.
            Date date = dateFormat.parse(
                    appInfo.getExpiredDate());
            expiryTime = date.getTime();
        } catch (Exception e) {
            expiryTime = 0L;
        }
        // 604800000 ms is 7 days; for example an expiry 10 days ahead leaves 864000000 ms, so the
        // button is hidden, as it is whenever is_trial is 2.
        if (appInfo.getIs_trial() == 2 ||
                expiryTime - new Date().getTime() > 604800000L) {
            binding.firstButton.setVisibility(View.GONE);
        }

        return binding.getRoot();
    }

    @Override
    public final void onClick(View v) {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the registration only if it still points at this instance, so a newer fragment
        // registered since then keeps its entry.
        if (MyApp.updater.settings == this) {
            MyApp.updater.settings = null;
        }
    }

}

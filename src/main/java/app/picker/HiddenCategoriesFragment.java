/*
 * Dialog that lets the user tick which categories of one list to hide, with mode choosing the
 * live, VOD or series list. onCreateView copies that list past its built-in leading entries into
 * parallel names, ids and checked arrays, and loads the stored hidden ids. The checkbox adapter
 * and the select-all button then edit hiddenIds. OK applies hiddenIds through ChannelFilter and
 * saves them as JSON under a per-profile preference key; cancel only closes. context, mode and
 * loader must be set before the dialog is shown.
 */
package app.picker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.adapter.CategoryCheckboxAdapter;

import callbacks.WriteCallback;
import common.ChannelFilter;

import java.util.ArrayList;
import java.util.List;

import tordetra.tv.R;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.CategoryModel;

import storage.SettingsStore;

public class HiddenCategoriesFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    /**
     * 0 is live, 1 is VOD and 2 is series; any other value leaves categories unset, and
     * onCreateView then throws at categories.size().
     */
    public int mode;
    public TextView titleView;
    public RecyclerView listView;
    public Button cancelButton, okButton, selectAllButton;
    public CategoryCheckboxAdapter checkboxAdapter;
    public ArrayList<CategoryModel> categories;
    public String[] names;
    public String[] ids;
    public boolean[] checked;
    /**
     * Ids of the categories to hide; replaced by the stored list in onCreateView, and by a fresh
     * empty list when select-all clears.
     */
    public List hiddenIds = new ArrayList<>();
    public SettingsStore settings;

    public WriteCallback loader;
    /**
     * Count of built-in entries skipped at the start of the chosen list: 4 for live, 3 for VOD and
     * series.
     */
    public int offset = 0;
    /**
     * Set by the caller; used for SettingsStore, ChannelFilter and the layout manager in place of
     * getContext().
     */
    public Context context;
    /** The list, and the buttons D-pad left and right reach from it (DialogKeyListener kind 3). */
    public View centerView, leftView, rightView;

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.select_all_button) {
            // Select-all toggles: while fewer ids are hidden than listed, every box is checked and
            // the missing ids are added; otherwise all are cleared. Example: 5 listed and 2 hidden
            // gives 2 < 5, so 3 are added; a second press sees 5 < 5 false and clears.
            if (hiddenIds.size() < ids.length) {
                checkboxAdapter.setAllChecked(true);
                for (String id : ids) if (!hiddenIds.contains(id)) hiddenIds.add(id);
            } else {
                checkboxAdapter.setAllChecked(false);
                hiddenIds = new ArrayList<String>();
            }
        } else {
            if (view.getId() == R.id.ok_button) {
                if (mode == 0) {
                    ChannelFilter.applyHiddenLiveCategories(context, hiddenIds);
                    SharedPreferences.Editor editor = settings.prefs.edit();
                    // The profile key suffix keeps each profile's hidden set apart; the mode 1 and
                    // 2 branches differ only in category and key.
                    editor.putString("invisible_live_categories" + settings.getProfileKey(), settings.json.toJson(hiddenIds));
                    editor.apply();
                } else if (mode == 1) {
                    ChannelFilter.applyHiddenVodCategories(context, hiddenIds);
                    SharedPreferences.Editor editor = settings.prefs.edit();
                    editor.putString("invisible_vod_categories" + settings.getProfileKey(), settings.json.toJson(hiddenIds));
                    editor.apply();

                } else if (mode == 2) {
                    ChannelFilter.applyHiddenSeriesCategories(context, hiddenIds);
                    SharedPreferences.Editor editor = settings.prefs.edit();
                    editor.putString("invisible_series_categories" + settings.getProfileKey(), settings.json.toJson(hiddenIds));
                    editor.apply();
                }
                // requires the loader to be set
                loader.getClass();
                dismiss();
            } else {
                if (view.getId() == R.id.cancel_button) {
                    dismiss();
                }
            }

        }
    }

    /**
     * STYLE_NO_TITLE with theme 0 keeps the default dialog theme and drops the title bar.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_window_message, container, false);
        titleView = rootView.findViewById(R.id.header_text);
        listView = rootView.findViewById(R.id.selection_list);
        okButton = rootView.findViewById(R.id.ok_button);
        cancelButton = rootView.findViewById(R.id.cancel_button);
        selectAllButton = rootView.findViewById(R.id.select_all_button);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        centerView = listView;
        leftView = selectAllButton;
        rightView = cancelButton;
        // Built from the context field, so context must be set before the view is created.
        settings = new SettingsStore(context);

        titleView.setText(MyApp.language.getSelect_categories_you_want_to_hide());
        okButton.setText(MyApp.language.getOk());
        selectAllButton.setText(MyApp.language.getSelect_all());
        cancelButton.setText(MyApp.language.getCancel());

        // The first entries of each list are built-in categories and are skipped
        switch (mode) {
            case 0:{
                this.categories = new ArrayList<>();
                // Example: a live list of 10 entries gives i from 0 to 5 and copies entries 4 to
                // 9; a list no longer than offset copies nothing.
                offset = 4;
                for (int i = 0; i < settings.getLiveCategories().size() - offset; i++)
                    categories.add(settings.getLiveCategories().get(i+offset));

                // Stored ids are loaded as they are, so ids of categories no longer listed stay in
                // hiddenIds and are saved again on OK.
                hiddenIds = settings.getHiddenLiveCategories();
                break;
            }
            case 1:{
                this.categories = new ArrayList<>();
                offset = 3;
                for (int i = 0; i < settings.getVodCategories().size() - offset; i++)
                    categories.add(settings.getVodCategories().get(i+offset));

                hiddenIds = settings.getHiddenVodCategories();
                break;
            }
            case 2:{
                this.categories = new ArrayList<>();
                offset = 3;
                for (int i = 0; i < settings.getSeriesCategories().size() - offset; i++)
                    categories.add(settings.getSeriesCategories().get(i+offset));

                hiddenIds = settings.getHiddenSeriesCategories();
                break;
            }
        }
        // names, ids and checked share indexes, so adapter position i maps to ids[i].
        this.names = new String[categories.size()];
        this.ids = new String[categories.size()];
        this.checked = new boolean[names.length];
        for (int i = 0; i < categories.size(); i++) {
            final CategoryModel item = categories.get(i);
            this.names[i] = item.getName();
            this.ids[i] = item.getId();
            checked[i] = hiddenIds.contains(item.getId());
        }

        // Checkbox toggles go to OptionSelectListener kind 4, which holds this fragment.
        checkboxAdapter = new CategoryCheckboxAdapter(this.names, checked, new OptionSelectListener(this, 4) );
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        listView.setAdapter(checkboxAdapter);

        requireDialog().setOnKeyListener(new DialogKeyListener(this, 3) );
        return rootView;
    }

}

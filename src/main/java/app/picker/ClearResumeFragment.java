/*
 * Lets the user pick entries to drop from one of three resume lists, chosen by mode: 0 is recent
 * channels, 1 is movie resumes and 2 is series resumes. onCreateView loads the names for that mode
 * and puts every name into selected. No row starts checked. It hands both arrays to a checkbox
 * adapter whose row events come back through OptionSelectListener kind 1. That listener removes a
 * name from selected when its row is checked, so selected holds the names to keep. The OK button
 * writes this keep list back through SettingsStore and DataManager.
 */
package app.picker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.tv.adapter.CategoryCheckboxAdapter;
import callbacks.IndexedCallback;
import callbacks.WriteCallback;
import tordetra.tv.R;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.ResumeModel;
import tordetra.tv.models.ResumeSeriesModel;
import storage.SettingsStore;

/**
 * mode and context are plain public fields with no setter. Both must be assigned before the view
 * is created, because onCreateView reads mode to pick the list and passes context to SettingsStore
 * and to the layout manager.
 */
public class ClearResumeFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    /**
     * Only 0, 1 and 2 are handled. Any other value leaves the header text unset and leaves names
     * and checked null when the adapter is built.
     */
    public int mode;
    public ArrayList channels = new ArrayList();
    public List movies = new ArrayList();
    public List series = new ArrayList();
    /**
     * names and checked run parallel to the loaded list, index for index, and checked starts all
     * false.
     */
    public String[] names;
    public boolean[] checked;
    public TextView header;
    public RecyclerView list;
    public CategoryCheckboxAdapter adapter;
    public Context context;
    /**
     * Holds the names to keep, not the names to clear. Each loaded row adds its name once, so a
     * name shared by two rows appears twice.
     */
    public ArrayList selected = new ArrayList();
    public Button okButton, cancelButton, selectAllButton;
    public SettingsStore store;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog title bar; a theme of 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131624012, container, false);
        header = view.findViewById(R.id.header);
        list = view.findViewById(R.id.list);
        okButton = view.findViewById(R.id.ok_button);
        cancelButton = view.findViewById(R.id.cancel_button);
        selectAllButton = view.findViewById(R.id.select_all_button);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        // Relies on context already being set by the caller.
        store = new SettingsStore(context);

        switch (mode) {
            case 0: header.setText(MyApp.language.getClear_channel_header()); break;
            case 1: header.setText(MyApp.language.getClear_movie_header()); break;
            case 2: header.setText(MyApp.language.getClear_series_header()); break;
        }
        okButton.setText(MyApp.language.getOk());
        selectAllButton.setText(MyApp.language.getSelect_all());
        cancelButton.setText(MyApp.language.getCancel());

        // Each branch rebuilds selected and the two arrays from fresh data, so a recreated view
        // starts again with every name kept and nothing checked.
        switch (mode) {
            case 0:
                channels = new ArrayList();
                selected = new ArrayList();
                // This list holds plain name strings, which is why its entries are cast straight
                // to String below.
                channels = tordetra.tv.app.DataManager.getInstance().getRecentChannelNames();
                names = new String[channels.size()];
                checked = new boolean[channels.size()];
                for (int i = 0; i < channels.size(); i++) {
                    selected.add(channels.get(i));
                    names[i] = (String) channels.get(i);
                }
                break;
            case 1:
                movies = new ArrayList();
                selected = new ArrayList();
                movies = store.getMovieResumes();
                names = new String[movies.size()];
                checked = new boolean[movies.size()];
                for (int i = 0; i < movies.size(); i++) {
                    selected.add(((ResumeModel) movies.get(i)).getName());
                    names[i] = ((ResumeModel) movies.get(i)).getName();
                }
                break;
            case 2:
                series = new ArrayList();
                selected = new ArrayList();
                series = store.getSeriesResumes();
                names = new String[series.size()];
                checked = new boolean[series.size()];
                for (int i = 0; i < series.size(); i++) {
                    selected.add(((ResumeSeriesModel) series.get(i)).getName());
                    names[i] = ((ResumeSeriesModel) series.get(i)).getName();
                }
                break;
        }

        // Kind 1 routes each row toggle into this fragment's selected list, using the row position
        // as an index into names.
        adapter = new CategoryCheckboxAdapter(names, checked, new OptionSelectListener(this, 1));
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.select_all_button) {
            // If every name is still in selected, no row is checked, so the button checks every
            // row and empties selected. Otherwise it unchecks all rows and selected holds every name.
            if (selected.size() == names.length) {
                adapter.setAllChecked(true);
                selected = new ArrayList();
            } else {
                // For example, with three names and one row checked, selected has two entries, so
                // a press unchecks every row and restores all three names.
                adapter.setAllChecked(false);
                selected = new ArrayList(Arrays.asList(names));
            }
        } else if (v.getId() == R.id.ok_button) {
            int i = 0;
            // Every channel is sent, not just the removed ones; has tells DataManager whether the
            // channel stays in the recent list.
            if (mode == 0) {
                while (i < channels.size()) {
                    boolean has = selected.contains(channels.get(i));
                    String name = (String) channels.get(i);
                    tordetra.tv.app.DataManager.getInstance().setChannelRecent(name, has, new IndexedCallback(i, 4, this));
                    i++;
                }
            } else if (mode == 1) {
                SettingsStore settingsStore = store;
                // Each kept name is matched to the first movie whose name equals it ignoring case.
                // Two movies whose names differ only in case therefore collapse to the first one.
                ArrayList selectedModels = new ArrayList();
                Iterator iterator = selected.iterator();
                while (iterator.hasNext()) {
                    String s = (String) iterator.next();
                    Iterator it2 = movies.iterator();
                    while (it2.hasNext()) {
                        ResumeModel model = (ResumeModel) it2.next();
                        if (s.equalsIgnoreCase(model.getName())) {
                            selectedModels.add(model);
                            break;
                        }
                    }
                }
                // Overwrites the stored movie list with only the kept models before the
                // DataManager pass reads it back.
                settingsStore.saveMovieResumes(selectedModels);
                // reset every entry, then mark the ones still stored again
                Iterator it3 = movies.iterator();
                while (it3.hasNext()) {
                    ResumeModel model = (ResumeModel) it3.next();
                    // Resetting first is what clears the removed entries. Running this loop after
                    // the re-mark loop would clear the kept ones as well.
                    tordetra.tv.app.DataManager.getInstance().setMovieResume(model.getName(), model.getTmdb_id(), false, 0L, 0,
                            new WriteCallback(3));
                }
                // Read back from the store rather than taken from selectedModels, so the positions
                // sent are the ones the store actually holds.
                List resumeList = store.getMovieResumes();
                if (!resumeList.isEmpty()) {
                    Iterator it4 = resumeList.iterator();
                    while (it4.hasNext()) {
                        ResumeModel model = (ResumeModel) it4.next();
                        tordetra.tv.app.DataManager.getInstance().setMovieResume(model.getName(), model.getTmdb_id(), true,
                                model.getLast_position(), model.getPro(),
                                new WriteCallback(3));
                    }
                }
                dismiss();
            } else if (mode == 2) {
                SettingsStore settingsStore = store;
                // Matches kept names to series models in the same case-insensitive, first-match
                // way as the movie branch.
                ArrayList selectedSeries = new ArrayList();
                for (String s : (ArrayList<String>) this.selected) {
                    Iterator it5 = series.iterator();
                    while (it5.hasNext()) {
                        ResumeSeriesModel model = (ResumeSeriesModel) it5.next();
                        if (s.equalsIgnoreCase(model.getName())) {
                            selectedSeries.add(model);
                            break;
                        }
                    }
                }
                settingsStore.saveSeriesResumes(selectedSeries);
                // reset every entry, then mark the ones still stored again
                for (ResumeSeriesModel model : (List<ResumeSeriesModel>) series) {
                    tordetra.tv.app.DataManager.getInstance().setSeriesResume(model.getName(), false, 0, 0,
                            new WriteCallback(3));
                }
                // The re-mark pass restores the season and episode positions that the store kept.
                for (ResumeSeriesModel model : (List<ResumeSeriesModel>) store.getSeriesResumes()) {
                    tordetra.tv.app.DataManager.getInstance().setSeriesResume(model.getName(), true, model.getSeason_pos(),
                            model.getEpisode_pos(), new WriteCallback(3));
                }
                dismiss();
            }
        } else if (v.getId() == R.id.cancel_button) {
            // Closes without writing anything, so row changes made in selected are dropped.
            dismiss();
        }
    }
}

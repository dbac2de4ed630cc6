package catchup;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.tv.adapter.TvListAdapter;
import base.BaseFragment;
import storage.SettingsStore;
import tasks.LoadEpgTask;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.CatchUpEpg;
import tordetra.tv.models.CatchupModel;
import tordetra.tv.models.EPGChannel;
import tordetra.tv.pages.catchup.CatchUpPlayerActivity;
import utils.AppUtils;

/**
 * A channel's programme guide split by day, the part the EPG page and the catch-up page share: a
 * date column, the programmes of the chosen day, and a past programme of an archive channel played
 * in CatchUpPlayerActivity.
 */
public abstract class GuideFragment extends BaseFragment {
    public ViewDataBinding binding;
    public SettingsStore settingsStore;
    public EPGChannel channel;
    public TextView titleText;
    public TextView emptyText;
    public RecyclerView dateList;
    public RecyclerView programList;
    public TvListAdapter dateAdapter;
    public TvListAdapter programAdapter;
    public LoadEpgTask loadTask;
    public final ArrayList<CatchupModel> days = new ArrayList<>();
    public final ArrayList<List<CatchUpEpg>> dayProgrammes = new ArrayList<>();

    // Finds the guide views of the page's layout and gives the two lists their adapters.
    public final void bindGuide(int titleId, int emptyId, int dateId, int programId) {
        View root = binding.getRoot();
        settingsStore = new SettingsStore(requireContext());
        titleText = root.findViewById(titleId);
        emptyText = root.findViewById(emptyId);
        dateList = root.findViewById(dateId);
        programList = root.findViewById(programId);
        dateAdapter = new TvListAdapter(requireContext(), days, new GuideListener(this, 1), 0);
        programAdapter = new TvListAdapter(requireContext(), new ArrayList<CatchUpEpg>(), new GuideListener(this, 2), 2);
        for (RecyclerView list : new RecyclerView[]{dateList, programList}) {
            list.setLayoutManager(new LinearLayoutManager(requireContext()));
            list.setItemAnimator(null);
        }
        dateList.setAdapter(dateAdapter);
        programList.setAdapter(programAdapter);
    }

    public final void loadGuide(EPGChannel channel) {
        this.channel = channel;
        titleText.setText(channel.getName());
        days.clear();
        dayProgrammes.clear();
        dateAdapter.setItems(-1, days);
        programAdapter.setItems(-1, new ArrayList<CatchUpEpg>());
        emptyText.setVisibility(View.GONE);
        loadTask = new LoadEpgTask(this, 18, channel.getStream_id());
        loadTask.run();
    }

    // Shows the guide (null when it could not be had) from today's programmes on.
    public final void showGuide(List<CatchUpEpg> programmes) {
        if (binding == null) {
            return;
        }
        splitByDay(programmes, days, dayProgrammes);
        if (days.isEmpty()) {
            emptyText.setText(MyApp.language.getNo_information());
            emptyText.setVisibility(View.VISIBLE);
            dateAdapter.setItems(-1, days);
            return;
        }
        int today = days.size() - 1;
        String todayName = dayName(System.currentTimeMillis() / 1000L);
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).getName().equals(todayName)) {
                today = i;
            }
        }
        dateAdapter.setItems(today, days);
        dateList.scrollToPosition(today);
        showDay(today);
        focusDay(today);
    }

    // Focuses a day's row once the list has laid the new days out (focusing the list would pick its first row,
    // whose focus lists that day instead).
    public final void focusDay(int position) {
        dateList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dateList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                View row = dateList.getLayoutManager().findViewByPosition(position);
                (row != null ? row : dateList).requestFocus();
            }
        });
    }

    // Lists the programmes of a day, the one on air marked.
    public final void showDay(int position) {
        List<CatchUpEpg> programmes = dayProgrammes.get(position);
        long now = System.currentTimeMillis() / 1000L;
        int onAir = -1;
        for (int i = 0; i < programmes.size(); i++) {
            if (programmes.get(i).getStart_timestamp() <= now && now < programmes.get(i).getStop_timestamp()) {
                onAir = i;
            }
        }
        programAdapter.setItems(onAir, programmes);
        programList.scrollToPosition(Math.max(onAir, 0));
    }

    // Plays a programme of the archive; others have nothing to play.
    public final void play(CatchUpEpg programme) {
        if (programme.getHas_archive() != 1 || channel == null) {
            return;
        }
        startActivity(new Intent(requireContext(), CatchUpPlayerActivity.class)
                .putExtra("url", archiveUrl(settingsStore, channel.getStream_id(), programme))
                .putExtra("title", channel.getName() + " - " + AppUtils.formatTitle(programme.getTitle())));
    }

    // The local day of an epoch second, as "MMM d, yyyy".
    public static String dayName(long epochSeconds) {
        return new SimpleDateFormat("MMM d, yyyy", Locale.US).format(new Date(epochSeconds * 1000L));
    }

    // Splits a guide into its days (in the order their first programmes come) and their programmes.
    public static void splitByDay(List<CatchUpEpg> programmes, List<CatchupModel> days, List<List<CatchUpEpg>> dayProgrammes) {
        days.clear();
        dayProgrammes.clear();
        if (programmes == null) {
            return;
        }
        for (CatchUpEpg programme : programmes) {
            String day = dayName(programme.getStart_timestamp());
            int index = 0;
            while (index < days.size() && !days.get(index).getName().equals(day)) {
                index++;
            }
            if (index == days.size()) {
                days.add(new CatchupModel(day));
                dayProgrammes.add(new ArrayList<CatchUpEpg>());
            }
            dayProgrammes.get(index).add(programme);
        }
    }

    // The panel's timeshift URL of a past programme:
    // {server}/timeshift/{user}/{password}/{minutes}/{yyyy-MM-dd:HH-mm}/{stream id}.ts
    public static String archiveUrl(SettingsStore settings, String streamId, CatchUpEpg programme) {
        String server = settings.getServerUrl();
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        long minutes = (programme.getStop_timestamp() - programme.getStart_timestamp()) / 60L;
        String start = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(new Date(programme.getStart_timestamp() * 1000L));
        return server + "/timeshift/" + settings.getUsername() + "/" + settings.getPassword() + "/" + minutes + "/" + start + "/" + streamId + ".ts";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        loadTask = null;
    }
}

package tabs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pipeline.Sink;
import app.tv.adapter.TvListAdapter;

/**
 * A horizontal strip of tabs (TvListAdapter type 5). setTabs fills it; a tab click selects it and
 * is handed to listener as process(label, position, true).
 */
public class TabRecycler extends RecyclerView {
    public Sink listener;
    public String[] labels = new String[0];

    public TabRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    public void setTabs(String[] labels, float[] weights, int selected) {
        this.labels = labels;
        TvListAdapter adapter = new TvListAdapter(this, labels, weights);
        adapter.selectedPosition = selected;
        setAdapter(adapter);
    }

    public void onTabSelected(int position) {
        if (listener != null) {
            listener.process(labels[position], position, true);
        }
    }
}

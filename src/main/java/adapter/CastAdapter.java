package adapter;

import app.tv.adapter.SelectAdapter;

/** The movie page's name for SelectAdapter (its cast row is viewType 0). */
public final class CastAdapter extends SelectAdapter {
    public CastAdapter(int viewType) {
        super(viewType);
    }
}

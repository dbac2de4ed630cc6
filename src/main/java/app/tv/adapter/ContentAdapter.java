package app.tv.adapter;

/** The search page's name for SelectAdapter. */
public final class ContentAdapter extends SelectAdapter {
    public ContentAdapter(int viewType) {
        super(viewType);
    }
}

package adapters;

import android.content.Context;

import java.util.ArrayList;

import app.pipeline.Sink;
import tordetra.tv.models.CategoryModel;

/** The movies and series pages' name for app.tv.adapter.CategoryListAdapter. */
public final class CategoryListAdapter extends app.tv.adapter.CategoryListAdapter {
    public CategoryListAdapter(Context context, ArrayList<CategoryModel> items, int selectedPosition, boolean m3u, boolean movies, Sink listener) {
        super(context, items, selectedPosition, m3u, movies, listener);
    }
}

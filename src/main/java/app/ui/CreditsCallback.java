/*
 * Both Retrofit outcomes end in show with a non-null list, so the fragment always receives a list.
 * An unsuccessful status, a null body or a null cast all become an empty list. show forwards only
 * while the fragment is added, because the reply can arrive after the page has been left.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tordetra.tv.models.CastModel;

/** Fills the cast row of a movie page from the credits answer; a failed or empty answer hides the row. */
public final class CreditsCallback implements Callback<ApiClient.Credits> {
    public final MovieInfoFragment fragment;

    public CreditsCallback(MovieInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<ApiClient.Credits> call, Response<ApiClient.Credits> response) {
        // body() is read only on success; other statuses go the empty-list way.
        ApiClient.Credits credits = response.isSuccessful() ? response.body() : null;
        show(credits == null || credits.cast == null ? new ArrayList<>() : credits.cast);
    }

    @Override
    public void onFailure(Call<ApiClient.Credits> call, Throwable error) {
        show(new ArrayList<>());
    }

    private void show(List<CastModel> cast) {
        if (fragment.isAdded()) {
            MovieInfoFragment.setCastItems(fragment, cast);
        }
    }
}

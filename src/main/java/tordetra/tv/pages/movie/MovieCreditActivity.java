/*
 * Reads person_id from the intent (0 when absent), asks the credits API for that person's movies
 * through Retrofit, and hands the answer to onResponse or onFailure, which both end in show. show
 * hides the loading view and either fills a grid (5 columns on a TV, 3 elsewhere) or shows the
 * no-result text.
 */
package tordetra.tv.pages.movie;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import api.ApiClient;
import app.tv.adapter.TvListAdapter;
import common.ChannelFilter;
import helpers.DeviceUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tordetra.tv.R;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.MovieCreditModel;

/**
 * The movies of one cast member (extras person_id and name, the movie it was opened from), from
 * the credits API. Picking one ends this page with its title as the result's search_key.
 */
public class MovieCreditActivity extends AppCompatActivity implements Callback<ApiClient.PersonCredits> {
    public RecyclerView creditList;
    public TextView emptyText;
    public View loadingView;
    public TvListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_credit);
        ((TextView) findViewById(R.id.credit_title)).setText(getIntent().getStringExtra("name"));
        creditList = findViewById(R.id.credit_list);
        emptyText = findViewById(R.id.credit_empty);
        loadingView = findViewById(R.id.credit_loading);
        creditList.setLayoutManager(new GridLayoutManager(this, DeviceUtil.isTvDevice(this) ? 5 : 3));
        int personId = getIntent().getIntExtra("person_id", 0);
        // Retrofit resolves the path against the base URL like a relative link, so the leading
        // "../" climbs one segment above the base's last directory; enqueue delivers the callbacks
        // on the main thread.
        ApiClient.getService(ChannelFilter.creditsApiBase)
                .fetchPersonCredits("../person/" + personId + "/movie_credits?api_key=YOUR_TMDB_API_KEY")
                .enqueue(this);
    }

    @Override
    public void onResponse(Call<ApiClient.PersonCredits> call, Response<ApiClient.PersonCredits> response) {
        // A non-2xx answer, a missing body or a null cast list all become an empty list.
        ApiClient.PersonCredits credits = response.isSuccessful() ? response.body() : null;
        show(credits == null || credits.cast == null ? new ArrayList<>() : new ArrayList<>(credits.cast));
    }

    @Override
    public void onFailure(Call<ApiClient.PersonCredits> call, Throwable error) {
        show(new ArrayList<>());
    }

    public void show(ArrayList<MovieCreditModel> movies) {
        // The answer can arrive after the page was closed, and its views are then left alone.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        // An empty list leaves the grid without an adapter and shows the no-result text instead.
        if (movies.isEmpty()) {
            emptyText.setText(MyApp.language.getNo_result());
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        adapter = new TvListAdapter(this, movies, null, 1);
        adapter.selectedPosition = 0;
        creditList.setAdapter(adapter);
    }
}

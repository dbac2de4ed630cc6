package tasks;

import java.util.List;

import api.ApiClient;
import catchup.GuideFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import storage.SettingsStore;
import tordetra.tv.models.CatchUpEpg;
import tv.player.ui.BasePlayerFragment;

/**
 * Programme-guide loads. Kind 17: the live page's now/next request for a stream, sent once the
 * channel has stayed chosen for epgAction more seconds (zapping or moving the focus over rows
 * removes the pending task and starts a new one). Kind 18: a channel's whole guide for the EPG and
 * catch-up pages (GuideFragment), shown if that channel is still the page's one when it comes.
 */
public final class LoadEpgTask implements Runnable, Callback<ApiClient.EpgResponse> {
    public final Object owner;
    public final int kind;
    public final String streamId;

    public LoadEpgTask(Object owner, int kind, String streamId) {
        this.owner = owner;
        this.kind = kind;
        this.streamId = streamId;
    }

    @Override
    public void run() {
        if (kind == 18) {
            SettingsStore settings = ((GuideFragment) owner).settingsStore;
            try {
                ApiClient.getService(settings.getServerUrl()).getEpgTable(settings.getUsername(), settings.getPassword(), streamId).enqueue(this);
            } catch (Exception e) {
                show(null);
            }
            return;
        }
        BasePlayerFragment<?> fragment = (BasePlayerFragment<?>) owner;
        if (fragment.epgAction-- > 0) {
            fragment.handler.postDelayed(this, 1000L);
        } else if (fragment.binding != null) {
            fragment.startCatchUp(streamId);
        }
    }

    @Override
    public void onResponse(Call<ApiClient.EpgResponse> call, Response<ApiClient.EpgResponse> response) {
        show(response.isSuccessful() && response.body() != null ? response.body().epg_listings : null);
    }

    @Override
    public void onFailure(Call<ApiClient.EpgResponse> call, Throwable t) {
        show(null);
    }

    public void show(List<CatchUpEpg> programmes) {
        GuideFragment page = (GuideFragment) owner;
        if (page.loadTask == this) {
            page.showGuide(programmes);
        }
    }
}

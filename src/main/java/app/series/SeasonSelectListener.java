/*
 * Reacts to items of two lists on the series detail screen: type 0 handles seasons and every other
 * type handles episodes. A selected season loads its episodes into the fragment's EpisodeAdapter
 * and then calls selectSeason. A selected episode goes to playEpisode. Items that are not selected
 * only update state: menuReturnAllowed becomes true at position 0 and false elsewhere, and
 * episodes also store episodePos.
 */
package app.series;

import java.util.List;

import tordetra.tv.models.EpisodeModel;
import tordetra.tv.models.Season;

import app.pipeline.Sink;
import app.tv.adapter.EpisodeAdapter;

/**
 * Handles season (type 0) and episode (other types) items inside SeriesDetailFragment:
 * a selected item is opened, otherwise only its position is remembered.
 */
public final class SeasonSelectListener implements Sink {
  public final int type;
  public final SeriesDetailFragment fragment;

  public SeasonSelectListener(SeriesDetailFragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public final void process(Object item, Object positionValue, Boolean selected) {
    switch (type){
      case 0: {
        Season season = (Season) item;
        Integer position = (Integer) positionValue;
        SeriesDetailFragment host = fragment;
        if (selected) {
          EpisodeAdapter adapter = host.episodeAdapter;
          List<EpisodeModel> episodeModels = season.getEpisodeModels();
          season.getName();
          int selectedPosition = position;
          // The adapter's list and season position are replaced before notifyDataSetChanged so the
          // redraw shows the new season's episodes.
          adapter.items = episodeModels;
          adapter.seasonPosition = selectedPosition;
          adapter.notifyDataSetChanged();
          host.selectSeason(season, position);
        } else {
          // Unselected items only set the first-item flag, which is true only at
          // position 0.
          host.mainActivity.menuReturnAllowed = position == 0;
        }
        break;
      }
      default: {
        EpisodeModel episode = (EpisodeModel) item;
        Integer position = (Integer) positionValue;
        SeriesDetailFragment host = fragment;
        if (selected) {
          host.playEpisode(position, episode);
        } else {
          // Example: an episode at position 3 stores episodePos 3 and sets menuReturnAllowed to
          // false.
          host.episodePos = position;
          host.mainActivity.menuReturnAllowed = position == 0;
        }
      }

    }

  }
}

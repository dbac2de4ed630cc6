/*
 * Writes series data from DataManager into fragment.prefs, chosen by type. Types 0 and 1 store the
 * favorite series names. Any other type rebuilds the saved resume list from the Realm database.
 */
package app.series;

import storage.SettingsStore;
import store.Task;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;

import tordetra.tv.app.DataManager;
import tordetra.tv.models.ResumeSeriesModel;
import tordetra.tv.models.SeriesModel;

/**
 * Pushes series data from the local database into the fragment's store. The default type
 * collects the recently watched series together with their resume positions.
 */
public final class RecentSeriesLoader implements Task {
  public final int type;
  public final SeriesDetailFragment fragment;

  public RecentSeriesLoader(SeriesDetailFragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public final void execute() {
    switch (type) {
      case 0:
        fragment.prefs.saveFavoriteSeries(DataManager.getInstance().getFavoriteSeriesNames());
        break;
      case 1:
        fragment.prefs.saveFavoriteSeries(DataManager.getInstance().getFavoriteSeriesNames());
        break;
      default:
        SettingsStore prefs = fragment.prefs;
        DataManager client = DataManager.getInstance();

        ArrayList buffer = new ArrayList();

        // Every series flagged is_recent becomes one ResumeSeriesModel carrying its name, season
        // position and episode position.
        RealmQuery query = client.realm.where(SeriesModel.class);
        query.equalTo("is_recent", true);

        RealmResults results = query.findAll();

        java.util.Iterator value = results.iterator();
        while (value.hasNext()) {
          SeriesModel result = (SeriesModel) value.next();
          ResumeSeriesModel model = new ResumeSeriesModel();

          model.setName(result.getName());
          model.setSeason_pos(result.getSeason_pos());
          model.setEpisode_pos(result.getEpisode_pos());
          buffer.add(model);
        }
        // Called even when the query finds nothing, with an empty list in that case.
        prefs.saveSeriesResumes(buffer);
    }
  }
}

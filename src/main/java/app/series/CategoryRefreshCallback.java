/*
 * After a completion, redraws one cell of the series fragment's poster grid and saves the current
 * favourite series names to that fragment's settings store; mode is kept but changes nothing.
 */
package app.series;

import common.CompletionListener;

public final class CategoryRefreshCallback implements CompletionListener {
	
	/**
	 * Adapter position of the cell to redraw; notifyItemChanged rebinds only that item.
	 */
	public final int index;
	public final tordetra.tv.app.AppCallback owner;
	public final int mode;
	
	public CategoryRefreshCallback(tordetra.tv.app.AppCallback owner, int index, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.index = index;
	}
	
	@Override
	public void onComplete() {
		// Every mode runs the same steps on owner.owner. owner.owner must be a SeriesTvFragment, or the
		// cast throws ClassCastException.
		switch (mode) {
			case 0:
				SeriesTvFragment fragment = (SeriesTvFragment) owner.owner;
				fragment.categoryAdapter.notifyItemChanged(index);
				fragment.prefs.saveFavoriteSeries(tordetra.tv.app.DataManager.getInstance().getFavoriteSeriesNames());
				break;
			default:
				fragment = (SeriesTvFragment) owner.owner;
				fragment.categoryAdapter.notifyItemChanged(index);
				fragment.prefs.saveFavoriteSeries(tordetra.tv.app.DataManager.getInstance().getFavoriteSeriesNames());
				break;
		}
		
	}
}

package app.series;

import common.CompletionListener;

public final class CategoryRefreshCallback implements CompletionListener {
	
	public final int index;
	public final org.chromium.net.b_2 owner;
	public final int mode;
	
	public CategoryRefreshCallback(org.chromium.net.b_2 owner, int index, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.index = index;
	}
	
	@Override
	public void onComplete() {
		// Every mode runs the same steps on owner.o. owner.o must be a SeriesTvFragment, or the
		// cast throws ClassCastException.
		switch (mode) {
			case 0:
				SeriesTvFragment fragment = (SeriesTvFragment) owner.o;
				fragment.categoryAdapter.notifyItemChanged(index);
				fragment.prefs.saveSeriesInfo(tordetra.tv.app.DataManager.getInstance().getFavoriteSeriesNames());
				break;
			default:
				fragment = (SeriesTvFragment) owner.o;
				fragment.categoryAdapter.notifyItemChanged(index);
				fragment.prefs.saveSeriesInfo(tordetra.tv.app.DataManager.getInstance().getFavoriteSeriesNames());
				break;
		}
		
	}
}

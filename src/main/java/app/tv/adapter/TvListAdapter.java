/*
 * One RecyclerView adapter serves catch-up days, movie credits, EPG programmes, channels, seasons
 * and a tab strip, picked by the final viewType field rather than RecyclerView's per-item view
 * type. The context, items and callback fields are plain Objects whose real types depend on that
 * mode, and every method casts them to match, so a constructor paired with the wrong mode fails
 * with ClassCastException. selectedPosition marks the highlighted row, and setItems swaps data and
 * selection together. Focus and click listeners are rebuilt on each bind and take this adapter, so
 * they can call back into updateCatchupItem or the stored callback.
 */
package app.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tordetra.tv.models.CatchUpEpg;
import tordetra.tv.models.CatchupModel;
import tordetra.tv.models.EPGChannel;
import tordetra.tv.models.MovieCreditModel;
import tordetra.tv.models.Season;
import tordetra.tv.pages.movie.MovieCreditActivity;

import helpers.FragmentUtils;
import app.image.ImageLoader;
import common.ChannelFilter;
import utils.AppUtils;
import tabs.TabRecycler;
import tabs.TabViewHolder;
import app.picker.ChannelSelectListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import app.pipeline.Sink;

public final class TvListAdapter extends RecyclerView.Adapter {
  // which list this adapter renders; also selects the holder layout
  public final int viewType;

  /**
   * A Context in modes 0 to 4 (type 1 casts it to MovieCreditActivity), but in tab mode it holds
   * the String[] of labels whose length is the item count.
   */
  public Object context;
  /**
   * The model list in modes 0 to 4; the tab constructor stores a float[] here instead.
   */
  public Object items;
  /**
   * A Sink for catch-up rows, a ChannelSelectListener in channel mode, a SeasonSelectListener for
   * seasons (as ItemFocusListener casts it), or the TabRecycler that supplies the inflater Context
   * in tab mode.
   */
  public Object callback;

  /**
   * Starts at -1 (nothing highlighted) with the Sink constructor and at 0 with the int-only one;
   * in channel mode it is compared against a channel number rather than a row index.
   */
  public int selectedPosition;

  @Override
  public int getItemCount() {
    switch (this.viewType) {
      case 0:
        ArrayList<CatchupModel> catchups = (ArrayList<CatchupModel>) this.items;
        return catchups == null ? 0 : catchups.size();
      case 1:
        ArrayList<MovieCreditModel> movieCredits = (ArrayList<MovieCreditModel>) this.items;
        return movieCredits == null ? 0 : movieCredits.size();
      case 2:
        List<CatchUpEpg> epgList = (List<CatchUpEpg>) this.items;
        return epgList == null ? 0 : epgList.size();
      case 3:
        List<EPGChannel> channels = (List<EPGChannel>) this.items;
        return channels == null ? 0 : channels.size();
      case 4:
        List<Season> seasons = (List<Season>) this.items;
        return seasons == null ? 0 : seasons.size();
      default:
        return ((String[]) this.context).length;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
    switch (this.viewType) {
      case 0:
        ItemViewHolder catchupHolder = (ItemViewHolder) baseHolder;
        CatchupModel catchupItem = ((ArrayList<CatchupModel>) this.items).get(position);

        catchupHolder.titleView.setText(catchupItem.getName());

        // Type 0 routes focus changes to updateCatchupItem.
        catchupHolder.itemView.setOnFocusChangeListener(new ItemFocusListener(this, catchupHolder, position, 0));

        catchupHolder.itemView.setOnClickListener(new ItemClickListener(this, position, catchupItem, 1));

        // Applies focus styling at bind time, because a recycled view that is already focused
        // fires no new focus event; if it is focused, the Sink is notified again on each rebind.
        updateCatchupItem(catchupHolder, position, catchupHolder.itemView.isFocused());
        return;

      case 1:
        TitleImageHolder imageHolder = (TitleImageHolder) baseHolder;
        MovieCreditModel movieCredit = ((ArrayList<MovieCreditModel>) this.items).get(position);

        imageHolder.title.setText(movieCredit.getTitle());

        String posterUrl = ChannelFilter.imageBase + movieCredit.getPoster_path();
        // The stored context must be a MovieCreditActivity in this mode.
        ImageLoader.loadImage((MovieCreditActivity) this.context, imageHolder.poster, posterUrl, 2131231211, 2131231210);

        imageHolder.itemView.setOnClickListener(new ItemClickListener(this, position, movieCredit, 4));

        imageHolder.itemView.setOnFocusChangeListener(new MovieFocusListener(this, imageHolder, movieCredit, position));
        imageHolder.itemView.setOnTouchListener(new MovieTouchListener(this, imageHolder, movieCredit, position));

        // When the bound row's index equals selectedPosition, it takes focus as soon as it is
        // bound.
        if (this.selectedPosition == position) {
          imageHolder.itemView.requestFocus();
        }
        return;

      case 2:
        CatchUpHolder epgItemHolder = (CatchUpHolder) baseHolder;
        List<CatchUpEpg> epgList = (List<CatchUpEpg>) this.items;
        CatchUpEpg catchUpEpg = epgList.get(position);

        epgItemHolder.titleText.setText(AppUtils.formatTitle(catchUpEpg.getTitle()));

        // EPG timestamps are in seconds and the formatter takes milliseconds, so 90 becomes 90000.
        String formattedStart = AppUtils.formatTime(catchUpEpg.getStart_timestamp() * 1000L, (Context) this.context);
        epgItemHolder.startText.setText(formattedStart);

        String formattedStop = AppUtils.formatTime(catchUpEpg.getStop_timestamp() * 1000L, (Context) this.context);
        epgItemHolder.stopText.setText(formattedStop);

        // The archive icon shows only when has_archive is exactly 1.
        if (catchUpEpg.getHas_archive() == 1) {
          epgItemHolder.archiveIcon.setVisibility(View.VISIBLE);
        } else {
          epgItemHolder.archiveIcon.setVisibility(View.GONE);
        }

        // Compares seconds to seconds: a start after now takes the upcoming colour, a stop before
        // now takes the ended colour, and anything else counts as airing. With start 100, stop 200
        // and now 150, the third colour applies, and a start or stop equal to now also lands
        // there.
        long currentTimestamp = System.currentTimeMillis() / 1000L;
        if (catchUpEpg.getStart_timestamp() > currentTimestamp) {
          epgItemHolder.titleText.setTextColor(ContextCompat.getColor((Context) this.context, 2131100566));
        } else if (catchUpEpg.getStop_timestamp() < currentTimestamp) {
          epgItemHolder.titleText.setTextColor(ContextCompat.getColor((Context) this.context, 2131100558));
        } else {
          epgItemHolder.titleText.setTextColor(ContextCompat.getColor((Context) this.context, 2131099712));
        }

        if (this.selectedPosition == position) {
          epgItemHolder.highlight.setVisibility(View.VISIBLE);
        } else {
          epgItemHolder.highlight.setVisibility(View.GONE);
        }

        String readableDuration = catchUpEpg.getReadableDuration();
        // A null or empty duration clears the text and hides the icon, so a recycled row keeps no
        // stale duration.
        if (readableDuration != null && !readableDuration.isEmpty()) {
          epgItemHolder.durationText.setText(readableDuration);
          epgItemHolder.durationIcon.setVisibility(View.VISIBLE);
        } else {
          epgItemHolder.durationText.setText("");
          epgItemHolder.durationIcon.setVisibility(View.GONE);
        }

        epgItemHolder.itemView.setOnFocusChangeListener(new FocusChangeDispatcher(this, catchUpEpg, position, epgItemHolder, 3));

        epgItemHolder.itemView.setOnClickListener(new ItemClickListener(this, catchUpEpg, position, 6));
        
        // Alpha is forced back to 1 on every bind, undoing any value left on a recycled view.
        epgItemHolder.itemView.setAlpha(1.0F);
        return;

      case 3:
        ChannelHolder channelHolder = (ChannelHolder) baseHolder;
        List<EPGChannel> channelList = (List<EPGChannel>) this.items;
        EPGChannel channel = channelList.get(position);

        channelHolder.nameText.setText(channel.getName());
        channelHolder.numberText.setText(String.valueOf(channel.getNum()));

        if (channel.is_favorite()) {
          channelHolder.favoriteIcon.setVisibility(View.VISIBLE);
        } else {
          channelHolder.favoriteIcon.setVisibility(View.GONE);
        }

        if (channel.is_locked()) {
          channelHolder.lockIcon.setVisibility(View.VISIBLE);
        } else {
          channelHolder.lockIcon.setVisibility(View.GONE);
        }

        // The archive flag is a string compared to "1" ignoring case.
        boolean hasArchive = channel.getTv_archive().equalsIgnoreCase("1");
          if (hasArchive) {
          channelHolder.archiveIcon.setVisibility(View.VISIBLE);
        } else {
          channelHolder.archiveIcon.setVisibility(View.GONE);
        }

        String streamIconUrl = channel.getStream_icon();
        // Channel logos are requested at a fixed 80 by 80 size instead of the view's measured
        // size.
        ImageLoader.loadImage((Context) this.context, channelHolder.logoView, streamIconUrl, 2131231296, 2131231296, 80, 80, 7);

        channelHolder.itemView.setOnClickListener(new ItemClickListener(this, position, channel, 8));

        channelHolder.itemView.setOnFocusChangeListener(new FocusChangeDispatcher(this, channelHolder, channel, position, 5));

        channelHolder.itemView.setOnLongClickListener(new ChannelLongClickListener(this, channel, position, 0));

        // The highlight matches the parsed channel number, not the list index: with
        // selectedPosition 12, the channel numbered 12 is marked wherever it sits. A non-numeric
        // number makes parseInt throw NumberFormatException.
        int currentSelected = this.selectedPosition;
        int channelNumber = Integer.parseInt(channel.getNum());
        if (currentSelected == channelNumber) {
          channelHolder.nameText.setTextColor(((Context) this.context).getResources().getColor(2131100558));
          channelHolder.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
          channelHolder.nameText.setTextColor(((Context) this.context).getResources().getColor(2131100564));
          channelHolder.selectedIndicator.setVisibility(View.GONE);
        }
        return;

      case 4:
        ItemViewHolder seasonHolder = (ItemViewHolder) baseHolder;
        Season season = ((List<Season>) this.items).get(position);

        seasonHolder.titleView.setText(season.getName());

        // Type 3 makes ItemFocusListener swap the background and report the Season to the callback
        // on focus.
        seasonHolder.itemView.setOnFocusChangeListener(new ItemFocusListener(this, seasonHolder, position, 3));

        seasonHolder.itemView.setOnClickListener(new ItemClickListener(this, position, season, 13));

        // The background is set from the current focus state at bind, because a recycled focused
        // view gets no focus event to restyle it.
        if (seasonHolder.itemView.isFocused()) {
          seasonHolder.itemView.setBackgroundResource(2131100560);
        } else {
          seasonHolder.itemView.setBackgroundResource(2131100555);
        }

        // The selected season gets the selected text colour and a visible highlight; every other
        // row is reset, so recycled views lose stale marks.
        if (position == this.selectedPosition) {
          seasonHolder.titleView.setTextColor(((Context) this.context).getResources().getColor(2131100558));
          seasonHolder.highlight.setVisibility(View.VISIBLE);
        } else {
          seasonHolder.titleView.setTextColor(((Context) this.context).getResources().getColor(2131100564));
          seasonHolder.highlight.setVisibility(View.GONE);
        }
        return;

      default:
        TabViewHolder tabHolder = (TabViewHolder) baseHolder;
        String[] tabLabels = (String[]) this.context;
        // Guards the label lookup even though getItemCount already equals the array length.
        if (position < tabLabels.length) {
          tabHolder.label.setText(tabLabels[position]);
        }

        // INVISIBLE rather than GONE keeps the indicator's layout space on unselected tabs.
        if (position == this.selectedPosition) {
          tabHolder.itemView.setSelected(true);
          tabHolder.indicator.setVisibility(View.VISIBLE);
        } else {
          tabHolder.itemView.setSelected(false);
          tabHolder.indicator.setVisibility(View.INVISIBLE);
        }

        tabHolder.itemView.setOnClickListener(new TabClickListener(this, position, 6));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (this.viewType) {
      case 0:
        return new ItemViewHolder(FragmentUtils.inflate(parent, 2131624036, parent, false));
      case 1:
        return new TitleImageHolder(FragmentUtils.inflate(parent, 2131624043, parent, false));
      case 2:
        // CatchUpHolder's views are looked up here and assigned after construction, so bind code
        // can rely on them.
        View epgItemView = FragmentUtils.inflate(parent, 2131624049, parent, false);
        CatchUpHolder epgHolder = new CatchUpHolder(epgItemView);
        epgHolder.durationText = (TextView) epgItemView.findViewById(2131428293);
        epgHolder.highlight = (TextView) epgItemView.findViewById(2131428322);
        epgHolder.titleText = (TextView) epgItemView.findViewById(2131428335);
        epgHolder.startText = (TextView) epgItemView.findViewById(2131428346);
        epgHolder.stopText = (TextView) epgItemView.findViewById(2131428312);
        epgHolder.archiveIcon = (ImageView) epgItemView.findViewById(2131427509);
        epgHolder.durationIcon = (ImageView) epgItemView.findViewById(2131427784);
        return epgHolder;
      case 3:
        View channelView = FragmentUtils.inflate(parent, 2131624046, parent, false);
        ChannelHolder channelHolder = new ChannelHolder(channelView);
        channelHolder.nameText = (TextView) channelView.findViewById(2131428328);
        channelHolder.numberText = (TextView) channelView.findViewById(2131428332);
        channelHolder.logoView = (ImageView) channelView.findViewById(2131427797);
        channelHolder.favoriteIcon = (ImageView) channelView.findViewById(2131427805);
        channelHolder.archiveIcon = (ImageView) channelView.findViewById(2131427796);
        channelHolder.lockIcon = (ImageView) channelView.findViewById(2131427812);
        channelHolder.selectedIndicator = (ImageView) channelView.findViewById(2131428381);
        return channelHolder;
      case 4:
        return new ItemViewHolder(FragmentUtils.inflate(parent, 2131624036, parent, false));
      default:
        // In tab mode the context field holds labels, not a Context, so the inflater comes from
        // the TabRecycler in callback.
        LayoutInflater inflater = LayoutInflater.from(((TabRecycler) this.callback).getContext());
        View tabItemView = inflater.inflate(2131624000, parent, false);
        return new TabViewHolder(tabItemView);
    }
  }

  /**
   * Used by catch-up binding and by ItemFocusListener type 0. Focus gain sends the item, position
   * and FALSE to the Sink and sets the focused background; then the title is coloured by how the
   * parsed date compares with now, and the selected colour is applied last, so it overrides the
   * date colour while any "Today" label stays.
   */
  public void updateCatchupItem(ItemViewHolder itemViewHolder, int itemPosition, boolean hasFocus) {
    CatchupModel resultItem = ((ArrayList<CatchupModel>) this.items).get(itemPosition);
    View itemView = itemViewHolder.itemView;

    if (hasFocus) {
      ((Sink) this.callback).process(resultItem, itemPosition, Boolean.FALSE);
      itemView.setBackgroundResource(2131100560);
    } else {
      itemView.setBackgroundResource(2131100555);
    }

    // The item name must be a date written in the "MMM d, yyyy" pattern for this colouring to
    // work.
    Date itemDate = AppUtils.parseDate("MMM d, yyyy", resultItem.getName());
    Date today = new Date();

    Calendar itemCalendar = Calendar.getInstance();
    itemCalendar.setTime(itemDate);

    Calendar todayCalendar = Calendar.getInstance();

    // Calendar field 1 is YEAR and 6 is DAY_OF_YEAR, so matching both means the parsed day is
    // today and the label is replaced with "Today".
    boolean isToday =
            itemCalendar.get(1) == todayCalendar.get(1) &&
            itemCalendar.get(6) == todayCalendar.get(6);

    if (isToday) {
      itemViewHolder.titleView.setTextColor(ContextCompat.getColor((Context) this.context, 2131099712));
      itemViewHolder.titleView.setText("Today");
    } else {
      // For any other day, a date after the current moment takes the upcoming colour and an
      // earlier one the past colour.
      if (itemDate.after(today)) {
        itemViewHolder.titleView.setTextColor(ContextCompat.getColor((Context) this.context, 2131099727));
      } else {
        itemViewHolder.titleView.setTextColor(ContextCompat.getColor((Context) this.context, 2131100564));
      }
    }

    // Only the selected row shows the highlight; all others hide it, clearing stale state on
    // recycled views.
    if (itemPosition == this.selectedPosition) {
      itemViewHolder.titleView.setTextColor(ContextCompat.getColor((Context) this.context, 2131100558));
      itemViewHolder.highlight.setVisibility(View.VISIBLE);
    } else {
      itemViewHolder.highlight.setVisibility(View.GONE);
    }
  }

  /**
   * Replaces the list and the selection together, then rebinds every visible row, because both
   * affect highlighting.
   */
  public void setItems(int position, List items) {
    this.items = items;
    this.selectedPosition = position;
    notifyDataSetChanged();
  }

  /**
   * Sets only the mode; items stays null, so modes 0 to 4 report zero rows until setItems supplies
   * a list.
   */
  public TvListAdapter(int viewModeType) {
    this.viewType = viewModeType;
  }

  /**
   * Selection starts at -1, so no row is highlighted until setItems picks one.
   */
  public TvListAdapter(Context context, ArrayList itemList, Sink listener, int viewModeType) {
    this.viewType = viewModeType;
    this.selectedPosition = -1;
    this.context = context;
    this.items = itemList;
    this.callback = listener;
  }

  /**
   * Fixes the mode to 3 (channels), where position is matched against channel numbers during
   * binding.
   */
  public TvListAdapter(Context context, List itemList, int position, ChannelSelectListener listener) {
    this.viewType = 3;
    this.context = context;
    this.items = itemList;
    this.selectedPosition = position;
    this.callback = listener;
  }

  /**
   * Fixes tab mode 5: the labels go into context and drive the item count, and the float array is
   * kept in items.
   */
  public TvListAdapter(TabRecycler callbackObj, String[] tabLabels, float[] floatArray) {
    this.viewType = 5;
    this.callback = callbackObj;
    this.context = tabLabels;
    this.items = floatArray;
  }
}

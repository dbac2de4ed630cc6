/*
 * Holds direct references to the views of the wide detail screen, which has a second horizontal
 * grid, gridList, besides episodesList. A subclass resolves the views and passes them in, and the
 * constructor stores each one in a final field. Four fields, plotText, ageText, seasonCountText
 * and qualityText, receive no argument and point at views that already have a field.
 * genreContainer is left for the subclass to assign.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import tordetra.tv.base.view.LiveHorizontalGridView;

public abstract class DetailWideBindingBase extends androidx.databinding.ViewDataBinding {
    public final TextView titleText;

    public final android.widget.ImageButton backButton;

    public final androidx.appcompat.widget.AppCompatButton playButton;

    public final androidx.appcompat.widget.AppCompatButton watchButton;

    public final androidx.appcompat.widget.AppCompatButton favoriteButton;

    public final android.widget.TextView yearText;

    public final android.widget.TextView genreText;

    public final android.widget.TextView castText;

    public final android.widget.ImageView posterImage;

    public final android.widget.ImageView backdropImage;

    public final android.widget.ImageView logoImage;

    public final android.widget.ImageView badgeImage;

    public final android.widget.ImageView thumbImage;

    public final android.widget.LinearLayout detailsLayout;

    public final LiveHorizontalGridView episodesList;

    public final LiveHorizontalGridView gridList;

    public final ScrollView scrollContainer;

    public final TextView runtimeText;

    public final TextView directorText;

    public final TextView writerText;

    public final TextView studioText;

    public final RatingBar ratingBar;

    public final TextView votesText;

    public final TextView summaryText;

    /** DetailLoader's names for the plot, age, season count and quality views; genreContainer is the genre row. */
    public final TextView plotText;

    public final TextView ageText;

    public final TextView seasonCountText;

    public final TextView qualityText;

    /**
     * Not final and not set here; the subclass assigns it after this constructor returns.
     */
    public LinearLayout genreContainer;

    /**
     * Unlike DetailBindingBase, titleText comes first and gridList sits between episodesList and
     * scrollContainer. Arguments must follow this order, not the other class's.
     */
    public DetailWideBindingBase(View root
        , TextView titleText, ImageButton backButton, AppCompatButton playButton, AppCompatButton watchButton, AppCompatButton favoriteButton
        , TextView yearText, TextView genreText, TextView castText, ImageView posterImage, ImageView backdropImage, ImageView logoImage, ImageView badgeImage, ImageView thumbImage
        , LinearLayout detailsLayout, LiveHorizontalGridView episodesList, LiveHorizontalGridView gridList, ScrollView scrollContainer
        , TextView runtimeText, TextView directorText, TextView writerText, TextView studioText, RatingBar ratingBar, TextView votesText, TextView summaryText
    ) {
        // Passes no DataBindingComponent and 0 observed fields, since nothing here is watched for
        // changes.
        super(null, root, 0);
        this.titleText = titleText;
        this.backButton = backButton;
        this.playButton = playButton;
        this.watchButton = watchButton;
        this.favoriteButton = favoriteButton;
        this.yearText = yearText;
        this.genreText = genreText;
        this.castText = castText;
        this.posterImage = posterImage;
        this.backdropImage = backdropImage;
        this.logoImage = logoImage;
        this.badgeImage = badgeImage;
        this.thumbImage = thumbImage;
        this.detailsLayout = detailsLayout;
        this.episodesList = episodesList;
        this.gridList = gridList;
        this.scrollContainer = scrollContainer;
        this.runtimeText = runtimeText;
        this.directorText = directorText;
        this.writerText = writerText;
        this.studioText = studioText;
        this.ratingBar = ratingBar;
        this.votesText = votesText;
        this.summaryText = summaryText;
        // These are aliases. plotText is the studioText view, ageText the votesText view,
        // seasonCountText the runtimeText view and qualityText the writerText view, so setting
        // text through either name changes the same TextView.
        this.plotText = studioText;
        this.ageText = votesText;
        this.seasonCountText = runtimeText;
        this.qualityText = writerText;
    }

}

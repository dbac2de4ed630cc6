/*
 * Holds direct references to the views of a movie detail screen, so callers can reach them without
 * looking them up. A subclass resolves the views and passes them to the constructor, which stores
 * each one in a final field. plotText, ageText and mpaaImage get no argument of their own; they
 * point at views that already have another field. genreContainer and nameText are not final and
 * are left for the subclass to fill in after this constructor returns.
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

public abstract class DetailBindingBase extends androidx.databinding.ViewDataBinding {

    public final ImageButton backButton;

    public final AppCompatButton playButton;

    public final AppCompatButton watchButton;

    public final AppCompatButton favoriteButton;

    public final TextView titleText;

    public final TextView yearText;

    public final TextView genreText;

    public final TextView castText;

    public final ImageView posterImage;

    public final ImageView backdropImage;

    public final ImageView logoImage;

    public final ImageView badgeImage;

    public final ImageView thumbImage;

    public final LinearLayout detailsLayout;

    public final LiveHorizontalGridView episodesList;

    public final ScrollView scrollContainer;

    public final TextView runtimeText;

    public final TextView directorText;

    public final TextView writerText;

    public final TextView studioText;

    public final RatingBar ratingBar;

    public final TextView votesText;

    public final TextView summaryText;

    /** DetailLoader's names for the plot, age and MPAA views; genreContainer is the genre row. */
    public final TextView plotText;

    public final TextView ageText;

    public final ImageView mpaaImage;

    /**
     * Not final, because the subclass assigns it after the base constructor has run.
     */
    public LinearLayout genreContainer;

    /** The movie's name (titleText is the "Cast" header over the cast row). */
    public TextView nameText;

    /**
     * Stores each argument exactly as given, so a null argument stays null in its field.
     */
    public DetailBindingBase(View root
        , ImageButton  backButton, AppCompatButton  playButton, AppCompatButton watchButton, AppCompatButton  favoriteButton
        , TextView  titleText, TextView  yearText, TextView  genreText, TextView  castText, ImageView  posterImage, ImageView  backdropImage, ImageView  logoImage, ImageView  badgeImage, ImageView  thumbImage
        , LinearLayout detailsLayout, LiveHorizontalGridView  episodesList, ScrollView  scrollContainer, TextView  runtimeText, TextView  directorText, TextView  writerText, TextView  studioText, RatingBar  ratingBar, TextView  votesText, TextView  summaryText
    ) {
        // Passes no DataBindingComponent and 0 observed fields, because this binding watches no
        // observable values.
        super(null, root, 0);
        this.backButton = backButton;
        this.playButton = playButton;
        this.watchButton = watchButton;
        this.favoriteButton = favoriteButton;
        this.titleText = titleText;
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
        this.scrollContainer = scrollContainer;
        this.runtimeText = runtimeText;
        this.directorText = directorText;
        this.writerText = writerText;
        this.studioText = studioText;
        this.ratingBar = ratingBar;
        this.votesText = votesText;
        this.summaryText = summaryText;
        // These three reuse existing views: text set through plotText lands in the studioText
        // view, ageText is the votesText view, and mpaaImage is the logoImage ImageView.
        this.plotText = studioText;
        this.ageText = votesText;
        this.mpaaImage = logoImage;
    }

}

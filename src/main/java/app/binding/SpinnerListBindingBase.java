/*
 * Holds a screen's two vertical lists, a CustomSpinner and a title TextView, set once from views
 * that a subclass has already cast. The constructor also stores each list and the spinner a second
 * time under another name. categoryList, movieList and sortSpinner are therefore the same objects
 * as listLeft, listRight and spinner, not separate views.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import tordetra.tv.base.view.CustomSpinner;
import tordetra.tv.base.view.LiveVerticalGridView;

public abstract class SpinnerListBindingBase extends androidx.databinding.ViewDataBinding {
    public final LiveVerticalGridView listLeft;

    public final LiveVerticalGridView listRight;


    public final CustomSpinner spinner;

    public final TextView titleText;

    /** The movie page's names for listLeft, listRight and spinner. */
    public final LiveVerticalGridView categoryList;

    public final LiveVerticalGridView movieList;

    public final CustomSpinner sortSpinner;

    public SpinnerListBindingBase(View root
        , LiveVerticalGridView listLeft , LiveVerticalGridView  listRight,  CustomSpinner spinner, TextView  titleText
   ) {
        super(null, root, 0 );
        this.listLeft = listLeft;
        this.listRight = listRight;
        this.spinner = spinner;
        this.titleText = titleText;
        // Aliases only: each is the same object as the field assigned just above.
        this.categoryList = listLeft;
        this.movieList = listRight;
        this.sortSpinner = spinner;
    }

}

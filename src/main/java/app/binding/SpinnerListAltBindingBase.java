/*
 * Holds a screen's two vertical lists, its CustomSpinner and a title TextView in final fields, set
 * once from views the subclass has already cast. Unlike SpinnerListBindingBase, it adds no
 * alternate names for them.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import tordetra.tv.base.view.CustomSpinner;
import tordetra.tv.base.view.LiveVerticalGridView;

public abstract class SpinnerListAltBindingBase extends androidx.databinding.ViewDataBinding {
    public final LiveVerticalGridView listLeft;

    public final LiveVerticalGridView listRight;


    public final CustomSpinner spinner;

    public final TextView titleText;

    public SpinnerListAltBindingBase(View root
        , LiveVerticalGridView listLeft , LiveVerticalGridView  listRight,  CustomSpinner spinner, TextView  titleText
   ) {
        super(null, root, 0 );
        this.listLeft = listLeft;
        this.listRight = listRight;
        this.spinner = spinner;
        this.titleText = titleText;
    }

}

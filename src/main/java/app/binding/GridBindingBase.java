/*
 * Holds a grid screen's two buttons, its RecyclerView and two text views in final fields. A
 * subclass constructor fills them once and they are never reassigned. The binding watches no
 * observable fields, so the super call passes 0 for their count.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GridBindingBase extends androidx.databinding.ViewDataBinding {
    public final AppCompatButton firstButton;

    public final AppCompatButton secondButton;

    public final RecyclerView recyclerView;

    public final TextView titleText;

    public final TextView subtitleText;

    public GridBindingBase(View root
        , AppCompatButton  firstButton, AppCompatButton  secondButton, RecyclerView  recyclerView, TextView  titleText, TextView  subtitleText) {
        super(null, root, 0);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}

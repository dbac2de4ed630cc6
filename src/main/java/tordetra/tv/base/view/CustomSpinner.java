/*
 * Adds no behaviour to AppCompatSpinner: each of the three constructors only passes its arguments
 * on, so layouts can name the class and get the standard spinner.
 */
package tordetra.tv.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/** The sort-order drop-down of the movie and series grids. */
public class CustomSpinner extends AppCompatSpinner {
    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

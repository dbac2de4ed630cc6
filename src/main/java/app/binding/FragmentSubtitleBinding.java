/*
 * Binds the subtitle settings dialog. The static table gives each of twenty view ids an index, and
 * the constructor receives fifteen of those views already resolved and keeps them as final fields.
 * The close text is instead looked up by id on root. Unlike the bindings that end in bindRoot,
 * this constructor neither retags root nor asks for a rebind. mDirtyFlags therefore keeps its
 * starting value until something invalidates or executes the binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import tordetra.tv.R;

/**
 * Binding of layout fragment_subtitle, the subtitle settings dialog; the mapper maps its views and
 * calls this constructor.
 */
public class FragmentSubtitleBinding extends LayoutBinding {
    /**
     * The indexes run 1 to 20, each used once, so the array that mapBindings fills needs at least
     * 21 entries; for example, R.id.view_bg_color lands at index 20.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Index order follows the layout's ids, not the constructor's argument order, so each
        // argument has to be picked from the array by its id's index. The table's names also
        // differ from the field names in places, such as sw_subtitle_enable and layout_size.
        sViewsWithIds.put(R.id.subtitle_header, 1);
        sViewsWithIds.put(R.id.txt_subtitle_title, 2);
        sViewsWithIds.put(R.id.sw_subtitle_enable, 3);
        sViewsWithIds.put(R.id.img_enable, 4);
        sViewsWithIds.put(R.id.txt_enable_label, 5);
        sViewsWithIds.put(R.id.switch_subtitle, 6);
        sViewsWithIds.put(R.id.layout_size, 7);
        sViewsWithIds.put(R.id.img_size, 8);
        sViewsWithIds.put(R.id.txt_size_label, 9);
        sViewsWithIds.put(R.id.btnReduceTextSize, 10);
        sViewsWithIds.put(R.id.txt_size, 11);
        sViewsWithIds.put(R.id.btnIncreaseTextSize, 12);
        sViewsWithIds.put(R.id.layout_textColor, 13);
        sViewsWithIds.put(R.id.img_text_color, 14);
        sViewsWithIds.put(R.id.txt_text_color_label, 15);
        sViewsWithIds.put(R.id.view_text_color, 16);
        sViewsWithIds.put(R.id.layout_bgColor, 17);
        sViewsWithIds.put(R.id.img_bg_color, 18);
        sViewsWithIds.put(R.id.txt_bg_color_label, 19);
        sViewsWithIds.put(R.id.view_bg_color, 20);
    }

    public final ImageButton btnIncreaseTextSize;
    public final ImageButton btnReduceTextSize;
    public final ImageView viewBgColor;
    public final ImageView viewTextColor;
    public final ConstraintLayout layoutBgColor;
    public final ConstraintLayout layoutSubtitleEnable;
    public final ConstraintLayout layoutTextColor;
    public final TextView txtBgColorLabel;
    public final TextView txtEnableLabel;
    public final TextView txtSizeLabel;
    public final TextView txtTextColorLabel;
    public final SwitchCompat switchSubtitle;
    public final ConstraintLayout rootLayout;
    public final TextView txtTitle;
    public final TextView txtSize;
    /** The close text, which has no slot in the mapped views. */
    public final TextView txtClose;

    /**
     * Fifteen positional views, with four ConstraintLayouts and six TextViews among them, so a
     * swapped pair of the same type compiles and binds the wrong view.
     */
    public FragmentSubtitleBinding(View root, ImageButton btnIncreaseTextSize, ImageButton btnReduceTextSize,
            ImageView viewBgColor, ImageView viewTextColor, ConstraintLayout layoutBgColor,
            ConstraintLayout layoutSubtitleEnable, ConstraintLayout layoutTextColor, TextView txtBgColorLabel,
            TextView txtEnableLabel, TextView txtSizeLabel, TextView txtTextColorLabel, SwitchCompat switchSubtitle,
            ConstraintLayout rootLayout, TextView txtTitle, TextView txtSize) {
        // super hands root to ViewDataBinding before any field is set.
        super(root);
        this.btnIncreaseTextSize = btnIncreaseTextSize;
        this.btnReduceTextSize = btnReduceTextSize;
        this.viewBgColor = viewBgColor;
        this.viewTextColor = viewTextColor;
        this.layoutBgColor = layoutBgColor;
        this.layoutSubtitleEnable = layoutSubtitleEnable;
        this.layoutTextColor = layoutTextColor;
        this.txtBgColorLabel = txtBgColorLabel;
        this.txtEnableLabel = txtEnableLabel;
        this.txtSizeLabel = txtSizeLabel;
        this.txtTextColorLabel = txtTextColorLabel;
        this.switchSubtitle = switchSubtitle;
        this.rootLayout = rootLayout;
        this.txtTitle = txtTitle;
        this.txtSize = txtSize;
        // findViewById returns null when tv_close is not in root's tree, so code using txtClose
        // must allow for null.
        this.txtClose = root.findViewById(R.id.tv_close);
    }
}

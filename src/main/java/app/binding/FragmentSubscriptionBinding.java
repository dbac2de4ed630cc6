package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import tordetra.tv.R;

/**
 * Binding of layout fragment_subscription, the activation screen; the mapper maps its views and
 * calls this constructor.
 */
public class FragmentSubscriptionBinding extends LayoutBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.sub_guide, 1);
        sViewsWithIds.put(R.id.sub_logo, 2);
        sViewsWithIds.put(R.id.txt_website, 3);
        sViewsWithIds.put(R.id.txt_mac_label, 4);
        sViewsWithIds.put(R.id.sub_panel, 5);
        sViewsWithIds.put(R.id.txt_device_key_label, 6);
        sViewsWithIds.put(R.id.txt_mac_address, 7);
        sViewsWithIds.put(R.id.txt_title, 8);
        sViewsWithIds.put(R.id.txt_device_key, 9);
        sViewsWithIds.put(R.id.txt_message, 10);
        sViewsWithIds.put(R.id.sub_buttons, 11);
        sViewsWithIds.put(R.id.btn_continue, 12);
        sViewsWithIds.put(R.id.btn_cancel, 13);
        sViewsWithIds.put(R.id.info_layout, 14);
        sViewsWithIds.put(R.id.sub_badge, 15);
        sViewsWithIds.put(R.id.sub_footer, 16);
    }

    public final AppCompatButton btnCancel;
    public final AppCompatButton btnContinue;
    public final LinearLayout infoLayout;
    public final TextView txtDeviceKey;
    public final TextView txtDeviceKeyLabel;
    public final TextView txtMacAddress;
    public final TextView txtMacLabel;
    public final TextView txtMessage;
    public final TextView txtTitle;
    public final TextView txtWebsite;

    public FragmentSubscriptionBinding(View root, AppCompatButton btnCancel, AppCompatButton btnContinue,
            LinearLayout infoLayout, TextView txtDeviceKey, TextView txtDeviceKeyLabel, TextView txtMacAddress,
            TextView txtMacLabel, TextView txtMessage, TextView txtTitle, TextView txtWebsite) {
        super(root);
        this.btnCancel = btnCancel;
        this.btnContinue = btnContinue;
        this.infoLayout = infoLayout;
        this.txtDeviceKey = txtDeviceKey;
        this.txtDeviceKeyLabel = txtDeviceKeyLabel;
        this.txtMacAddress = txtMacAddress;
        this.txtMacLabel = txtMacLabel;
        this.txtMessage = txtMessage;
        this.txtTitle = txtTitle;
        this.txtWebsite = txtWebsite;
    }
}

/*
 * Supplies the activation layout's id-to-slot table and a constructor that forwards the ten
 * resolved views to ActivationBinding. The table is filled once, in the static initializer, before
 * any instance can exist.
 */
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
public class FragmentSubscriptionBinding extends ActivationBinding {
    /**
     * Maps each view id to its index in the array that ViewDataBinding.mapBindings fills. The
     * indexes run 1 to 16, each used once, so that array needs at least 17 entries; for example,
     * sub_footer lands at index 16.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Six of the sixteen ids (sub_guide, sub_logo, sub_panel, sub_buttons, sub_badge,
        // sub_footer) get an index but have no field in ActivationBinding.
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

    /**
     * The views must arrive in ActivationBinding's argument order, which differs from the table's
     * index order.
     */
    public FragmentSubscriptionBinding(View root, AppCompatButton btnCancel, AppCompatButton btnContinue,
            LinearLayout infoLayout, TextView txtDeviceKey, TextView txtDeviceKeyLabel, TextView txtMacAddress,
            TextView txtMacLabel, TextView txtMessage, TextView txtTitle, TextView txtWebsite) {
        super(root, btnCancel, btnContinue, infoLayout, txtDeviceKey, txtDeviceKeyLabel, txtMacAddress, txtMacLabel,
                txtMessage, txtTitle, txtWebsite);
    }
}

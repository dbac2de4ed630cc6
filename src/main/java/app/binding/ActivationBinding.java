/*
 * Holds the ten views of the activation screen as final fields, each filled once by the
 * constructor so holders reach them without lookups. This class calls no findViewById. Concrete
 * subclasses receive the views already resolved and pass them up in the constructor's order.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

/** The activation screen's views as the activation dialog holds them; FragmentSubscriptionBinding binds them. */
public abstract class ActivationBinding extends LayoutBinding {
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

    /**
     * The arguments are positional and seven are TextViews, so swapping two of them still compiles
     * but puts text in the wrong views.
     */
    protected ActivationBinding(View root, AppCompatButton btnCancel, AppCompatButton btnContinue,
            LinearLayout infoLayout, TextView txtDeviceKey, TextView txtDeviceKeyLabel, TextView txtMacAddress,
            TextView txtMacLabel, TextView txtMessage, TextView txtTitle, TextView txtWebsite) {
        // super hands root to ViewDataBinding before any field is assigned.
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

/*
 * Runs the parental PIN change dialog, with fields for the current PIN, a new PIN and its
 * confirmation. onCreateView loads the stored PIN into storedPass and builds deviceKey from the
 * app type and version. It attaches ParentPassClickListener to OK and cancel, and PinTextWatcher
 * to the current and confirm fields. The click listener validates the input, sends the update
 * request and registers this fragment as the request's listener, so the server reply arrives in
 * onResponse. storedPass is shared: the watcher and the click listener compare against it, and the
 * click listener replaces it with the new PIN before sending.
 */
package app.picker;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import org.json.JSONObject;

import storage.SettingsStore;
import network.ApiResponseListener;
import tordetra.tv.R;
import tordetra.tv.app.MyApp;

public class ParentControlFragment extends DialogFragment implements ApiResponseListener {
    public TextView titleView;
    public TextView passLabel;
    public EditText oldPassField;
    public Button okButton;
    public Button cancelButton;
    public EditText newPassField;
    public EditText confirmPassField;
    public TextView newPassLabel;
    public TextView confirmLabel;
    public SettingsStore settingsStore;
    /**
     * Holds the stored PIN after onCreateView; once a submit passes validation, it holds the new
     * PIN that onResponse persists.
     */
    public String storedPass = "";
    /**
     * Feeds two of the request tokens built in ParentPassClickListener.
     */
    public String deviceKey = "";

    @Override
    public final void onResponse(JSONObject response, int requestCode) {
        try {
            // Only a non-null reply whose status is true commits the new PIN. A false status
            // leaves prefs, fields and dialog as they are, and a reply without a boolean status
            // throws and the exception is swallowed.
            if (response != null && response.getBoolean("status")) {
                SharedPreferences.Editor editor = settingsStore.prefs.edit();
                // storedPass already holds the new PIN, because the click listener set it before
                // sending the request.
                editor.putString("parent_control", storedPass);
                editor.apply();
                Toast.makeText(getContext(), MyApp.language.getParent_pass_changed(), Toast.LENGTH_SHORT).show();
                oldPassField.setText("");
                newPassField.setText("");
                confirmPassField.setText("");
                dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parent_control, container, false);
        titleView = view.findViewById(R.id.tv_title);
        passLabel = view.findViewById(R.id.tv_pass);
        newPassLabel = view.findViewById(R.id.tv_pass_title);
        confirmLabel = view.findViewById(R.id.tv_con_pin);
        oldPassField = view.findViewById(R.id.password_editText);
        newPassField = view.findViewById(R.id.edt_add_recent);
        confirmPassField = view.findViewById(R.id.edt_add_confirm);
        okButton = view.findViewById(R.id.btn_sign_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);
        okButton.setOnClickListener(new ParentPassClickListener(this, 0));
        cancelButton.setOnClickListener(new ParentPassClickListener(this, 1));
        settingsStore = new SettingsStore(getContext());
        settingsStore.getAppInfo();
        storedPass = settingsStore.getParentPassword();
        // Example: app type tv and version 2.1 give tv_2.1.
        deviceKey = settingsStore.getAppType() + "_" + MyApp.version;
        titleView.setText(MyApp.language.getParent_control());
        passLabel.setText(MyApp.language.getPassword());
        newPassLabel.setText(MyApp.language.getNew_password());
        confirmLabel.setText(MyApp.language.getConfirm_password());
        okButton.setText(MyApp.language.getOk());
        cancelButton.setText(MyApp.language.getCancel());
        // The current-PIN field gets watcher mode 0 and the confirm field mode 1; the new-PIN
        // field has no watcher.
        oldPassField.addTextChangedListener(new PinTextWatcher(this, 0));
        confirmPassField.addTextChangedListener(new PinTextWatcher(this, 1));
        // Key presses on the dialog go to DialogKeyListener with mode 7.
        requireDialog().setOnKeyListener(new DialogKeyListener(this, 7));
        return view;
    }
}

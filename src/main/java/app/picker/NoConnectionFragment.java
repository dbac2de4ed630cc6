/*
 * Shows a no-connection dialog with a localized message, a hint supplied by the caller, and a
 * retry button that takes focus. Retry clicks go to a ClickAction with mode 13, and key presses on
 * the dialog go to a DialogKeyListener with mode 6.
 */
package app.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import callbacks.ResultListener;
import actions.ClickAction;
import tordetra.tv.R;
import tordetra.tv.app.MyApp;

public class NoConnectionFragment extends DialogFragment {
    public TextView messageView;
    public TextView hintView;
    public Button retryButton;
    /**
     * Empty by default, so the hint line stays blank unless the caller sets it before the view is
     * created.
     */
    public String hintText = "";
    public ResultListener retryListener;

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_connection_new, container, false);
        messageView = view.findViewById(R.id.tv_no_connection);
        hintView = view.findViewById(R.id.tv_msg);
        messageView.setText(MyApp.language.getNo_connection());
        hintView.setText(hintText);
        retryButton = view.findViewById(R.id.btn_retry);
        retryButton.setText(MyApp.language.getRetry());
        retryButton.setOnClickListener(new ClickAction(13, this));
        retryButton.requestFocus();
        // requireDialog() succeeds here because DialogFragment creates its dialog before
        // onCreateView runs.
        requireDialog().setOnKeyListener(new DialogKeyListener(this, 6));
        return view;
    }
}

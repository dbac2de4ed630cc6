/*
 * Shows a two-button dialog with a title and message, created through newInstance. The Play Next
 * button is wired to DialogButtonListener mode 0, which calls callback.onExit() and dismisses the
 * dialog. The Exit button gets mode 1, which calls callback.onPlayNext() and leaves the dialog
 * open. callback is not set here, so the caller must assign it before the user can click.
 */
package app.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import tordetra.tv.R;

public class PlayNextDialogFragment extends DialogFragment {
    public TextView titleView;
    public TextView messageView;
    public Button exitButton;
    public Button playNextButton;
    public String titleText;
    public String messageText;
    /**
     * When true, the Play Next button is hidden and focus starts on Exit instead.
     */
    public boolean hidePlayNext = false;
    public ResultCallback callback;

    public static PlayNextDialogFragment newInstance(String title, String message, boolean hidePlayNext) {
        PlayNextDialogFragment fragment = new PlayNextDialogFragment();
        fragment.titleText = title;
        fragment.messageText = message;
        fragment.hidePlayNext = hidePlayNext;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_next_dialog, container, false);
        titleView = view.findViewById(R.id.tv_dialog_title);
        messageView = view.findViewById(R.id.tv_desc);
        titleView.setText(titleText);
        messageView.setText(messageText);
        exitButton = view.findViewById(R.id.btn_sign_ok);
        playNextButton = view.findViewById(R.id.btn_cancel);
        exitButton.setText("Exit");
        playNextButton.setText("Play Next");
        // The title shows in capitals whatever case titleText uses.
        titleView.setAllCaps(true);
        if (hidePlayNext) {
            playNextButton.setVisibility(View.GONE);
            exitButton.requestFocus();
        } else {
            playNextButton.requestFocus();
        }
        // Play Next gets mode 0 (onExit, then dismiss); Exit gets mode 1 (onPlayNext only).
        playNextButton.setOnClickListener(new DialogButtonListener(this, 0));
        exitButton.setOnClickListener(new DialogButtonListener(this, 1));
        return view;
    }
}

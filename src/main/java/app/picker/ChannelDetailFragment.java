/*
 * Shows a detail dialog with a title, a subtitle, a detail line and a logo, all taken from public
 * fields that the caller sets before the view is created. The single action view is wired to a
 * ClickAction built with mode 12 and this fragment. The logo is fetched through ImageLoader into
 * the image view.
 */
package app.picker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.image.ImageLoader;
import actions.ClickAction;
import tordetra.tv.R;

public class ChannelDetailFragment extends DialogFragment {
    public TextView titleView;
    public TextView subtitleView;
    public TextView detailView;
    public ImageView imageView;
    public View actionView;
    public String titleText;
    public String subtitleText;
    public String deviceKey;
    public String imageUrl;

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_detail_new, container, false);
        titleView = view.findViewById(R.id.tv_title);
        subtitleView = view.findViewById(R.id.tv_desc);
        detailView = view.findViewById(R.id.tv_renew_time);
        imageView = view.findViewById(R.id.img_logo);
        actionView = view.findViewById(R.id.tv_renew);
        // Each looked-up id must exist in the layout; otherwise findViewById returns null and
        // these calls throw.
        actionView.setOnClickListener(new ClickAction(12, this));
        titleView.setText(titleText);
        subtitleView.setText(subtitleText);
        detailView.setText(deviceKey);
        Context context = getContext();
        // getContext() is non-null here because onCreateView only runs while the fragment is
        // attached.
        ImageLoader.loadImage(context, imageView, imageUrl, R.drawable.channel_logo, R.drawable.channel_logo_default);
        return view;
    }
}

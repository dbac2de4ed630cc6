package callbacks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * OK of the "install external player?" dialog of the movie page (kind 0), the movies page (1)
 * and the series page (2): opens the store page of VLC (player type 1) or of MX Player (2).
 */
public class InstallPlayerListener implements DialogInterface.OnClickListener {
    public final Fragment owner;
    public final int playerType;
    public final int kind;

    public InstallPlayerListener(Fragment owner, int playerType, int kind) {
        this.owner = owner;
        this.playerType = playerType;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String id = playerType == 1 ? "org.videolan.vlc" : "com.mxtech.videoplayer.ad";
        Context context = owner.requireContext();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
        dialog.dismiss();
    }
}

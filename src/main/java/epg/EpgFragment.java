package epg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import catchup.GuideFragment;
import tordetra.tv.R;
import tordetra.tv.app.DataManager;
import tordetra.tv.models.EPGChannel;

/**
 * The EPG page of the live channel named by the "name" argument, shown over the live page:
 * its programmes by day; a past programme of an archive channel plays from the archive.
 */
public final class EpgFragment extends GuideFragment {
    public static EpgFragment instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_epg, container, false);
        bindGuide(R.id.epg_title, R.id.epg_empty, R.id.epg_date_list, R.id.epg_program_list);
        String name = getArguments().getString("name");
        EPGChannel channel = DataManager.getInstance().realm.where(EPGChannel.class).equalTo("name", name).findFirst();
        if (channel != null) {
            loadGuide(channel);
        } else {
            titleText.setText(name);
            showGuide(null);
        }
        return binding.getRoot();
    }
}

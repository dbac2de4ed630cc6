/*
 * Confirmation dialog for an app update; titleText, positiveText and cancelText must be set before
 * the view is created, because onCreateView copies them into the views. When apkAvailable is true,
 * the positive button starts an UpdateDownloadTask for the APK link if storage permission is held,
 * and otherwise opens the app's store listing. When apkAvailable is false it only closes the
 * dialog, as cancel does. presenterHolder must be set, since the download and store launch both go
 * through its SettingsFragment.
 */
package app.picker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import tordetra.tv.R;
import tordetra.tv.settings.SettingsFragment;
import tordetra.tv.settings.SettingsItemListener;
import tordetra.tv.settings.UpdateDownloadTask;
import utils.AppUtils;

public class AppUpdateFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener
{
	public TextView titleView;

	public Button positiveButton;
	public Button cancelButton;
	public SettingsItemListener presenterHolder;
	public String titleText = "";
	public String positiveText = "";
	public String cancelText = "";
	public boolean apkAvailable = false;


	@Override
	public final void onClick(View view)
	{
		if (view.getId() == R.id.ok_button)
		{
			if (apkAvailable)
			{
				SettingsFragment settingsFragment = presenterHolder.fragment;
				boolean readWritePermission = AppUtils.hasStoragePermission();
				if (readWritePermission)
				{
					// The task gets the APK link from the settings fragment's app info and runs
					// with that fragment as its owner.
					new UpdateDownloadTask(settingsFragment).execute(settingsFragment.appInfo.getApk_link());
				}
				else
				{
					// Open the store listing, falling back to the web page when no store app handles it
					String packageName = settingsFragment.getContext().getPackageName();
					try
					{
						settingsFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
					}
					catch (ActivityNotFoundException e8)
					{
						settingsFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
					}
				}
			}
			else
			{
				dismiss();
			}
		}
		else if (view.getId() == R.id.cancel_button)
		{
			dismiss();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.app_update_dialog, container, false);
		titleView = view.findViewById(R.id.text_view);
		positiveButton = view.findViewById(R.id.ok_button);
		cancelButton = view.findViewById(R.id.cancel_button);
		positiveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		titleView.setText(titleText);
		positiveButton.setText(positiveText);
		cancelButton.setText(cancelText);
		return view;
	}
}

/*
 * Collects a playlist name and either a plain M3U link or a server address with a username and
 * password, sends it to a remote API, and stores the playlist that comes back in the saved app
 * info. onCreateView wires the views and, when editIndex points at a saved entry, fills the inputs
 * from it. onClick either switches mode through updateModeViews or calls savePlaylist.
 * savePlaylist checks the inputs, builds a JSON body and token headers with CryptoUtils and sends
 * them. The reply reaches onResponse, which replaces or appends the entry, saves it and shows a
 * success dialog, or opens a retry fragment when the reply is null.
 */
package app.picker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import actions.ClickAction;
import app.binding.DlgSuccessBinding;
import callbacks.ResultListener;
import security.CryptoUtils;
import dialogs.DismissClickListener;
import dialogs.SuccessDialog;
import helpers.FragmentUtils;
import network.ApiResponseListener;
import network.HttpRequest;
import tordetra.tv.R;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.AppInfoModel;
import storage.SettingsStore;
import utils.AppUtils;

public class AddPlaylistFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener, ApiResponseListener
{

	public Context context;
	public SettingsStore settingsStore;
	public AppInfoModel appInfo;
	/**
	 * Saved playlist entries, read as AppInfoModel.UrlModel; onCreateView replaces this list with
	 * the stored one when app info exists, otherwise it stays empty.
	 */
	public List playlists = new ArrayList();
	/**
	 * Position in playlists being edited; -1 means a new entry is being added, and both
	 * onCreateView and onResponse branch on it, so it must be set before the view is created.
	 */
	public int editIndex = -1;
	public TextView macValueView;
	public TextView macLabelView;
	public TextView nameLabelView;
	public TextView urlLabelView;
	public TextView usernameLabelView;
	public TextView passwordLabelView;
	public EditText playlistNameInput;
	public EditText urlInput;
	public EditText usernameInput;
	public EditText passwordInput;
	public Button addButton;
	public String playlistName = "";
	public String playlistType = "general";
	public String username = "";
	public String password = "";
	/**
	 * Id of the entry being edited, filled in onCreateView and passed to savePlaylist by the add
	 * button; it stays empty when adding.
	 */
	public String playlistId = "";
	public String playlistUrl = "";
	public PlaylistRequest pendingRequest;
	/**
	 * True in the server-with-credentials mode; it decides which inputs updateModeViews shows and
	 * whether savePlaylist builds a get.php link.
	 */
	public boolean isXtream = false;
	public Button m3uButton;
	public Button xtremeButton;
	public TextView titleView;


	/**
	 * Sends nothing and shows a toast when the URL is empty or, in isXtream mode, when the
	 * username or password is empty; otherwise it builds the body and headers and sends one
	 * request.
	 */
	public final void savePlaylist(String id)
	{
		// Reset on every call; the password also feeds the token hashes below, so in M3U mode they
		// are built with an empty password.
		this.playlistType = "general";
		this.username = "";
		this.password = "";
		if (this.playlistNameInput.getText().toString().isEmpty())
		{
			// The default name counts the existing entries: with 3 saved playlists it becomes
			// Playlist4, and it is written back into the input so the read on the next line picks
			// it up.
			this.playlistName = "Playlist" + (playlists.size() + 1);
			this.playlistNameInput.setText(this.playlistName);
		}

		this.playlistName = this.playlistNameInput.getText().toString();

		if (this.urlInput.getText().toString().isEmpty())
		{
			Toast.makeText(this.context, MyApp.language.getPut_m3u_link(), Toast.LENGTH_SHORT).show();
		}
		else
		{
			this.playlistUrl = this.urlInput.getText().toString().trim();

			if (this.isXtream)
			{
				this.playlistType = "general";
				if (this.usernameInput.getText().toString().isEmpty())
				{
					Toast.makeText(this.context, MyApp.language.getPut_username(), Toast.LENGTH_SHORT).show();
					return;
				}

				if (this.passwordInput.getText().toString().isEmpty())
				{
					Toast.makeText(this.context, MyApp.language.getPut_password(), Toast.LENGTH_SHORT).show();
					return;
				}

				// With server S, username a and password b, the link below becomes
				// S/get.php?username=a&password=b&output=ts&type=m3u_plus, and onCreateView later
				// splits it back apart in this order.
				this.username = this.usernameInput.getText().toString().trim();
				this.password = this.passwordInput.getText().toString().trim();
				// Build an Xtream Codes M3U link from the server, username and password
				this.playlistUrl = (this.playlistUrl + "/get.php?username=" + this.username + "&password=" + this.password + "&output=ts&type=m3u_plus").trim();
			}


			// The MAC is sent in lower case; playlist_id is empty when adding, so only edits carry
			// an existing id.
			String mac_address = settingsStore.getMacAddress().toLowerCase();
			String playlist_id = id;
			String playlist_name = this.playlistName;
			String playlist_url = this.playlistUrl;
			String playlist_type = this.playlistType;
			String app_type = settingsStore.getAppType();
			String version = MyApp.version;
			JSONObject jsonObject = new JSONObject();

			try
			{
				jsonObject.put("mac_address", mac_address);
				jsonObject.put("playlist_id", playlist_id);
				jsonObject.put("playlist_name", playlist_name);
				jsonObject.put("playlist_url", playlist_url);
				jsonObject.put("playlist_type", playlist_type);
				jsonObject.put("app_type", app_type);
				jsonObject.put("version", version);
			}
			catch (Exception exception6)
			{

			}

			// The JSON is turned into a payload string here and is encoded again by encodePayload
			// before it is sent.
			String jsonData = CryptoUtils.toPayload(jsonObject);

			long currentTime = System.currentTimeMillis();
			// requestId joins the device id, the time and twice the time, so a time of 1000 gives
			// deviceId + "1000" + "2000" before encoding; line breaks are stripped from every
			// token so each ends up as a single-line value.
			String requestId = CryptoUtils.encodeToken(AppUtils.getDeviceId(getContext()) + currentTime + (currentTime * 2)).replaceAll("[\\n\\r]", "");
			String tokenHash = CryptoUtils.encodeToken(AppUtils.getDeviceId(getContext()) + "___" + this.password).replaceAll("[\\n\\r]", "");
			String signatureHash = CryptoUtils.encodeToken(AppUtils.getDeviceId(getContext()) + "___" + this.password + "__" + currentTime).replaceAll("[\\n\\r]", "");
			String hashHash = CryptoUtils.encodeToken(AppUtils.getDeviceId(getContext()) + "" + currentTime).replaceAll("[\\n\\r]", "");
			String packageHash = CryptoUtils.encodeToken(AppUtils.getDeviceId(getContext())).replaceAll("[\\n\\r]", "");
			String sessionId = CryptoUtils.encodeKeyToken(AppUtils.getDeviceId(getContext())).replaceAll("[\\n\\r]", "");

			HttpRequest httpRequest = new HttpRequest(getContext(), 1000);
			String encryptedPayload = CryptoUtils.encodePayload(jsonData);
			String apiUrl = "https://api.streamhub.example/playlists";
			// send takes these positionally after the payload and URL, so their order here
			// fixes which hash fills which slot.
			String authorization = requestId;
			String contentType = tokenHash;
			String cacheControl = signatureHash;
			String language = hashHash;
			String packageNameHeader = packageHash;
			String accessToken = sessionId;

			httpRequest.send(encryptedPayload, apiUrl, authorization, contentType, cacheControl, language, packageNameHeader, accessToken);
			// The reply is delivered to onResponse through this listener field.
			httpRequest.listener = this;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public final void onClick(View view)
	{
		if (view.getId() == R.id.xtremeButton)
		{
			this.isXtream = true;
			this.updateModeViews();
		}
		else if (view.getId() == R.id.m3uButton)
		{
			this.isXtream = false;
			this.updateModeViews();
		}
		else if (view.getId() == R.id.add_button)
		{
			this.savePlaylist(this.playlistId);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.dialoguefragment_add_playlist, container, false);
		this.settingsStore = new SettingsStore(this.getContext());
		this.appInfo = this.settingsStore.getAppInfo();
		if (this.appInfo != null)
		{
			this.playlists = this.appInfo.getResult();
		}

		this.titleView = root.findViewById(R.id.titleView);
		this.xtremeButton = root.findViewById(R.id.xtremeButton);
		this.m3uButton = root.findViewById(R.id.m3uButton);
		this.macValueView = root.findViewById(R.id.macValueView);
		this.macLabelView = root.findViewById(R.id.macLabelView);
		this.nameLabelView = root.findViewById(R.id.nameLabelView);
		this.urlLabelView = root.findViewById(R.id.urlLabelView);
		this.usernameLabelView = root.findViewById(R.id.usernameLabelView);
		this.passwordLabelView = root.findViewById(R.id.passwordLabelView);
		this.playlistNameInput = root.findViewById(R.id.playlist_name);
		this.urlInput = root.findViewById(R.id.playlist_url);
		this.usernameInput = root.findViewById(R.id.playlist_username);
		this.passwordInput = root.findViewById(R.id.playlist_password);
		this.addButton = root.findViewById(R.id.add_button);
		this.xtremeButton.setOnClickListener(this);
		this.m3uButton.setOnClickListener(this);
		this.addButton.setOnClickListener(this);
		Button cancelButton = root.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new ClickAction(9, this));
		this.titleView.setText(MyApp.language.getAdd_playlist());
		this.xtremeButton.setText(MyApp.language.getXtreme_codes());
		this.m3uButton.setText(MyApp.language.getAdd_m3u());
		this.addButton.setText(MyApp.language.getAdd_playlist());
		cancelButton.setText(MyApp.language.getCancel());
		this.macValueView.setText(this.settingsStore.getMacAddress());
		this.macLabelView.setText(MyApp.language.getMac_address());
		this.nameLabelView.setText(MyApp.language.getPlaylist_name());
		// In edit mode, a stored link that contains both username and password is split into its
		// parts, and any other link is shown unchanged in M3U mode.
		if (this.editIndex != -1)
		{
			// Split a saved Xtream Codes link back into server, username and password
			if (((AppInfoModel.UrlModel) this.playlists.get(this.editIndex)).getUrl().contains("username") && ((AppInfoModel.UrlModel) this.playlists.get(this.editIndex)).getUrl().contains("password"))
			{
				this.isXtream = true;
				String url = ((AppInfoModel.UrlModel) this.playlists.get(this.editIndex)).getUrl().replaceAll(" ", "");
				String cleaned = "";
				try
				{
					URL urlObject = new URL(url.trim());
					cleaned = urlObject.getProtocol() + "://" + urlObject.getAuthority();
				}
				catch (Exception e)
				{

				}

				this.urlInput.setText(cleaned);
				url = ((AppInfoModel.UrlModel) this.playlists.get(this.editIndex)).getUrl().replaceAll(" ", "");
				cleaned = "";
				try
				{
					URL urlObject = new URL(url.trim());
					// Reads the value of the first query parameter as the username, which matches
					// the order savePlaylist writes; any parse failure leaves the field empty.
					String[] url_params = urlObject.getQuery().split("&");
					String[] username = url_params[0].split("=");
					cleaned = username[1];
				}
				catch (Exception e)
				{

				}

				this.usernameInput.setText(cleaned);
				url = ((AppInfoModel.UrlModel) this.playlists.get(this.editIndex)).getUrl().replaceAll(" ", "");
				cleaned = "";
				try
				{
					URL urlObject = new URL(url.trim());
					String[] url_params = urlObject.getQuery().split("&");
					// Reads the second query parameter as the password, again in the order
					// savePlaylist uses.
					String[] password = url_params[1].split("=");
					cleaned = password[1];
				}
				catch (Exception e)
				{

				}

				this.passwordInput.setText(cleaned);
			}
			else
			{
				this.isXtream = false;
				this.urlInput.setText(((AppInfoModel.UrlModel) this.playlists.get(this.editIndex)).getUrl());
			}

			this.playlistNameInput.setText(((AppInfoModel.UrlModel) this.playlists.get(this.editIndex)).getName());
			// Keeps the saved id so the next savePlaylist call sends this entry's id instead of an
			// empty one.
			this.playlistId = ((AppInfoModel.UrlModel) this.playlists.get(this.editIndex)).getId();

			this.addButton.setText(MyApp.language.getStr_update_playlist());
			this.titleView.setText(MyApp.language.getStr_edit_playlist());
		}

		this.updateModeViews();
		// DialogKeyListener kind 0 handles this form's left and right edges.
		this.requireDialog().setOnKeyListener(new DialogKeyListener(this, 0));
		return root;
	}

	@Override
	public final void onResponse(JSONObject response, int requestCode)
	{
		if (response != null)
		{
			try
			{
				AppInfoModel.UrlModel urlModel = new AppInfoModel.UrlModel();
				urlModel.setId(response.getString("id"));
				urlModel.setName(response.getString("name").trim());
				urlModel.setUrl(response.getString("url").trim());
				if (this.editIndex != -1)
				{
					this.playlists.set(this.editIndex, urlModel);
				}
				else
				{
					this.playlists.add(urlModel);
				}

				// The list is written back into appInfo before saving, so the stored copy and
				// AppUtils hold the same entries.
				this.appInfo.setResult(this.playlists);
				this.settingsStore.saveAppInfo(this.appInfo);
				AppUtils.setAppInfo(this.appInfo);
				this.showSuccessDialog();
			}
			catch (Exception e)
			{

			}
		}
		else
		{
			// On failure the fragment tagged no_connection toggles: one that is already shown is
			// removed, otherwise a new one is shown with a ResultListener bound to this fragment
			// for retry.
			androidx.fragment.app.FragmentManager fm = this.getParentFragmentManager();
			androidx.fragment.app.FragmentTransaction tx = FragmentUtils.beginTransaction(fm, fm);
			String errorTag = "no_connection";
			androidx.fragment.app.Fragment existingFragment = fm.findFragmentByTag(errorTag);
			if (existingFragment != null)
			{
				FragmentUtils.removeAndCommit(tx, existingFragment, null, false);
			}
			else
			{
				NoConnectionFragment noConnectionFragment = new NoConnectionFragment();
				String message = MyApp.language.getCheck_internet();
				noConnectionFragment.hintText = message;
				noConnectionFragment.retryListener = new ResultListener(18, this);
				noConnectionFragment.show(fm, errorTag);
			}
		}
	}

	public final void showSuccessDialog()
	{
		// Builds a borderless success dialog from dlg_success with localized texts; OK is handled
		// by a DismissClickListener that holds both the dialog and an AppCallback bound to this
		// fragment.
		Context context = this.getContext();
		String message = MyApp.language.getStr_playlist_uploaded_successfully();
		String okText = MyApp.language.getOk();
		tordetra.tv.app.AppCallback listener = new tordetra.tv.app.AppCallback(2, this);
		SuccessDialog successDialog = new SuccessDialog(context);
		successDialog.setCanceledOnTouchOutside(false);
		// Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView
		// below or Android throws.
		successDialog.requestWindowFeature(1);
		LayoutInflater inflater = LayoutInflater.from(context);
		DlgSuccessBinding inflatedBinding = (DlgSuccessBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.dlg_success, null, false, null);
		successDialog.setContentView(inflatedBinding.getRoot());
		// Colour 0 is fully transparent, so only the inflated layout's own background shows.
		successDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		AppCompatButton confirmButton = inflatedBinding.okButton;
		confirmButton.setText(okText);
		inflatedBinding.messageView.setText(message);
		DismissClickListener dismissListener = new DismissClickListener(successDialog, listener);
		confirmButton.setOnClickListener(dismissListener);
		// Focus goes to OK so a D-pad user can confirm at once.
		confirmButton.requestFocus();
		successDialog.show();
	}

	/**
	 * Shows the username and password rows only in isXtream mode and relabels the URL field to
	 * match; focus moves to the active mode button so D-pad navigation starts there.
	 */
	public final void updateModeViews()
	{
		String urlText;
		if (this.isXtream)
		{
			urlText = MyApp.language.getPort();
			this.urlLabelView.setText(urlText);
			String usernameText = MyApp.language.getUsername();
			this.usernameLabelView.setText(usernameText);
			String passwordText = MyApp.language.getPassword();
			this.passwordLabelView.setText(passwordText);
			this.usernameLabelView.setVisibility(View.VISIBLE);
			this.passwordLabelView.setVisibility(View.VISIBLE);
			this.usernameInput.setVisibility(View.VISIBLE);
			this.passwordInput.setVisibility(View.VISIBLE);
			this.xtremeButton.requestFocus();
		}
		else
		{
			urlText = MyApp.language.getEnter_m3u();
			this.urlLabelView.setText(urlText);
			this.usernameLabelView.setVisibility(View.GONE);
			this.passwordLabelView.setVisibility(View.GONE);
			this.usernameInput.setVisibility(View.GONE);
			this.passwordInput.setVisibility(View.GONE);
			this.m3uButton.requestFocus();
		}
	}

}

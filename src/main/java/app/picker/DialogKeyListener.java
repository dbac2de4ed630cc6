/*
 * One key listener shared by several dialog fragments; kind picks both the behaviour and the type
 * owner is cast to, so each kind must be paired with the matching fragment or the cast fails. Kind
 * 0 blocks left and right at the add-playlist form's edges. Kinds 1, 2, 6 and 7 dismiss on back,
 * and 3 and 4 move focus from a center view to its neighbours. Kind 5 moves focus between a search
 * field and a channel grid, and any other value treats owner as a subtitle colour dialog.
 * Returning true consumes the key; false lets the dialog handle it as usual.
 */
package app.picker;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener
{
	/**
	 * Picks the branch in onKey; values 0 to 7 have their own cases and any other value falls to
	 * the default.
	 */
	public final int kind;
	public final androidx.fragment.app.DialogFragment owner;

	public DialogKeyListener(androidx.fragment.app.DialogFragment fragment, int type)
	{
		this.kind = type;
		this.owner = fragment;
	}

	@Override
	public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent)
	{
		switch (this.kind)
		{
			case 0:
			{
				AddPlaylistFragment fragment = (AddPlaylistFragment) owner;
				// Keep focus inside the dialog at its left and right edges
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
				{
					int keyCode = keyEvent.getKeyCode();
					// Left is swallowed while the name, username, add or M3U view has focus; right
					// while the URL, password, add or Xtream view has focus.
					if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT
							? keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
							&& (fragment.urlInput.hasFocus() || fragment.passwordInput.hasFocus() || fragment.addButton.hasFocus() || fragment.xtremeButton.hasFocus())
							: fragment.playlistNameInput.hasFocus() || fragment.usernameInput.hasFocus() || fragment.addButton.hasFocus() || fragment.m3uButton.hasFocus())
					{
						// Consuming the key stops the dialog from moving focus out of the form;
						// for example, right on the URL field does nothing.
						return true;
					}
				}
				return false;
			}
			case 1:
			{
				MoreEpisodesFragment fragment = (MoreEpisodesFragment) owner;
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
				{
					fragment.dismiss();
					return true;
				}
				return false;
			}
			case 2:
			{
				MessageDialogFragment fragment = (MessageDialogFragment) owner;
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
				{
					fragment.dismiss();
					return true;
				}
				return false;
			}
			case 3:
			{
				HiddenCategoriesFragment fragment = (HiddenCategoriesFragment) owner;
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
				{
					// i is the key code the event carries. Left from the center view goes to
					// leftView and right goes to rightView; with any other focus the key is not
					// consumed and default navigation applies.
					if (i != KeyEvent.KEYCODE_DPAD_LEFT)
					{
						if (i == KeyEvent.KEYCODE_DPAD_RIGHT && fragment.centerView.hasFocus())
						{
							fragment.rightView.requestFocus();
							return true;
						}
					}
					else if (fragment.centerView.hasFocus())
					{
						fragment.leftView.requestFocus();
						return true;
					}
				}
				return false;
			}
			case 4:
			{
				LanguageFragment fragment = (LanguageFragment) owner;
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
				{
					// Same left and right routing around centerView as kind 3.
					if (i != KeyEvent.KEYCODE_DPAD_LEFT)
					{
						if (i == KeyEvent.KEYCODE_DPAD_RIGHT && fragment.centerView.hasFocus())
						{
							fragment.rightView.requestFocus();
							return true;
						}
					}
					else if (fragment.centerView.hasFocus())
					{
						fragment.leftView.requestFocus();
						return true;
					}
				}
				return false;
			}
			case 5:
			{
				ChannelListFragment fragment = (ChannelListFragment) owner;
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
				{
					int keyCode = keyEvent.getKeyCode();
					// The header is made focusable only when moving up from position 0 of the list,
					// and unfocusable again when leaving it downward, so other navigation skips it.
					if (keyCode != KeyEvent.KEYCODE_DPAD_UP)
					{
						if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN || !fragment.searchField.hasFocus())
						{
							return false;
						}
						fragment.searchField.setFocusable(false);
						fragment.channelGrid.requestFocus();
					}
					else
					{
						// Only move up to the header from the first list position
						if (!fragment.channelGrid.hasFocus() || fragment.selectedPosition != 0)
						{
							return false;
						}
						fragment.searchField.setFocusable(true);
						fragment.searchField.requestFocus();
					}
					return true;
				}
				return false;
			}
			case 6:
			{
				NoConnectionFragment fragment = (NoConnectionFragment) owner;
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
				{
					fragment.dismiss();
					return true;
				}
				return false;
			}
			case 7:
			{
				ParentControlFragment fragment = (ParentControlFragment) owner;
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
				{
					fragment.dismiss();
					return true;
				}
				return false;
			}
			default:
			{
				SubtitleColorFragment fragment = (SubtitleColorFragment) owner;
				// On back, restore the preview colours from the saved settings
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
				{
					// The owner's resultListener.fragment is cast to SubtitleSettingsFragment, and
					// the stored colour strings must be in a form Color.parseColor accepts, or it
					// throws.
					SubtitleSettingsFragment settingsFragment = (SubtitleSettingsFragment) fragment.resultListener.fragment;
					settingsFragment.binding.viewTextColor.setBackgroundColor(Color.parseColor(settingsFragment.settingsStore.getSubtitleTextColor()));
					settingsFragment.binding.viewBgColor.setBackgroundColor(Color.parseColor(settingsFragment.settingsStore.getSubtitleBgColor()));
				}
				// Returns false even on back, so after the previews are reset the dialog still
				// closes in its usual way.
				return false;
			}
		}
	}

}

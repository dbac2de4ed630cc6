/*
 * Gives live feedback while the user types a PIN in ParentControlFragment. Only afterTextChanged
 * acts. Mode 0 checks the current-PIN field against the owner's storedPass, and any other mode
 * checks the confirm field against the new-PIN field. Final validation still happens in
 * ParentPassClickListener when OK is pressed.
 */
package app.picker;

import android.text.Editable;
import android.text.TextWatcher;

import tordetra.tv.app.MyApp;

public final class PinTextWatcher implements TextWatcher {
    public final int mode;
    public final ParentControlFragment owner;

    public PinTextWatcher(ParentControlFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int after) {
        int mode = this.mode;
    }

    private final void onTextChangedA(int start, int before, int count, CharSequence s) {}

    private final void onTextChangedB(int start, int before, int count, CharSequence s) {}

    private final void onTextChangedC(int start, int before, int count, CharSequence s) {}

    private final void onTextChangedD(int start, int before, int count, CharSequence s) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        int mode = this.mode;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                // Fewer than four characters sets no error, exactly four is compared ignoring
                // case, and more than four is always an error. Example: with stored 1234, typing
                // 1235 shows the error at the fourth key, and 12345 at the fifth.
                int length = editable.toString().length();
                ParentControlFragment owner = this.owner;
                if (length == 4) {
                    if (!editable.toString().equalsIgnoreCase(
                            owner.storedPass)) {
                        owner.oldPassField.setError(MyApp.language.getPass_incorrect());
                        return;
                    }
                    return;
                } else if (editable.toString().length() > 4) {
                    owner.oldPassField.setError(MyApp.language.getPass_incorrect());
                    return;
                } else {
                    return;
                }
            default:
                // Only a four-character confirmation is compared with the new-PIN field's current
                // text; other lengths set no error.
                if (editable.toString().length() == 4) {
                    String string = editable.toString();
                    ParentControlFragment confirmOwner = this.owner;
                    if (!string.equalsIgnoreCase(confirmOwner.newPassField.getText().toString())) {
                        confirmOwner.confirmPassField.setError(MyApp.language.getConfirm_pass_not_matched());
                        return;
                    }
                    return;
                }
                return;
        }
    }
}

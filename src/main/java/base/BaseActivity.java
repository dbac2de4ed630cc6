package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import storage.LocaleHelper;

/** The app's activities: each shows the stored language. */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LocaleHelper.applyLanguage(this);
        super.onCreate(savedInstanceState);
    }
}

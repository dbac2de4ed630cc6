/*
 * Shows a grid of subtitle colors: text colors when isTextColor is true, background colors
 * otherwise. It reads both color name arrays from resources and finds the saved color's position
 * in the matching one. It then shows a preview styled with the current settings and hands the
 * list, that position and an OptionSelectListener to a ColorListAdapter. context must be set
 * before the view is created, because the SettingsStore, the device check and the preference reads
 * all use it. SubtitleSettingsFragment sets resultListener when it opens this picker.
 */
package app.picker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import app.tv.adapter.ColorListAdapter;
import callbacks.ResultListener;
import helpers.DeviceUtil;
import storage.SettingsStore;
import tordetra.tv.R;
import tordetra.tv.app.MyApp;
import tordetra.tv.base.view.LiveVerticalGridView;

public class SubtitleColorFragment extends DialogFragment {
    public String[] colorNames;
    public String[] backgroundNames;
    public TextView titleView;
    public TextView valueView;
    public LiveVerticalGridView colorGrid;
    public SettingsStore settingsStore;
    /**
     * Position of the saved color in the shown array, or 0 when the saved color is not in it.
     */
    public int selectedIndex = 0;
    public boolean isTextColor = true;
    public ResultListener resultListener;
    public Context context;

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_recycle_view, container, false);
        settingsStore = new SettingsStore(context);
        titleView = view.findViewById(R.id.tv_name);
        valueView = view.findViewById(R.id.tv_preview);
        colorGrid = view.findViewById(R.id.listGridView);
        // Both device kinds show five columns: a TV uses the grid's own column, loop and focus
        // settings, while other devices get a GridLayoutManager.
        if (DeviceUtil.isTvDevice(context)) {
            colorGrid.setNumColumns(5);
            colorGrid.setLoop(false);
            colorGrid.setPreserveFocusAfterLayout(true);
        } else {
            colorGrid.setLayoutManager(new GridLayoutManager(context, 5));
        }
        if (isTextColor) {
            titleView.setText(MyApp.language.getSubtitel_color());
        } else {
            titleView.setText(MyApp.language.getSubtitel_background());
        }
        colorNames = getResources().getStringArray(R.array.colorName);
        backgroundNames = getResources().getStringArray(R.array.bgColorName);
        // Select the stored color, or the first entry when it is not in the list
        if (isTextColor) {
            Context context = this.context;
            String[] colors = colorNames;
            new com.google.gson.Gson();
            // Mode 0 opens the PREF file as private to the app.
            SharedPreferences sharedPreferences = context.getSharedPreferences("PREF", 0);
            String savedColor = "#ffffff";
            // getString throws ClassCastException if the key holds a non-string value; the default
            // is kept in that case.
            try {
                savedColor = sharedPreferences.getString("subtitle_color", "#ffffff");
            } catch (Exception ignored) {
            }
            // A linear search that ignores case and resets to 0 when it runs off the end. Example:
            // for the array {#ffffff, #ff0000}, a saved #FF0000 gives 1, and a saved value not in
            // the array gives 0.
            int i = 0;
            while (true) {
                if (i >= colors.length) {
                    i = 0;
                    break;
                } else if (savedColor.equalsIgnoreCase(colors[i])) {
                    break;
                } else {
                    i++;
                }
            }
            selectedIndex = i;
        } else {
            Context context2 = this.context;
            String[] bgColors = backgroundNames;
            new com.google.gson.Gson();
            SharedPreferences sp2 = context2.getSharedPreferences("PREF", 0);
            // The background lookup mirrors the text branch, with its own key and default.
            String savedBg = "#00ffffff";
            try {
                savedBg = sp2.getString("subtitle_bg_color", "#00ffffff");
            } catch (Exception ignored) {
            }
            int i2 = 0;
            while (true) {
                if (i2 >= bgColors.length) {
                    i2 = 0;
                    break;
                } else if (savedBg.equalsIgnoreCase(bgColors[i2])) {
                    break;
                } else {
                    i2++;
                }
            }
            selectedIndex = i2;
        }
        // Color.parseColor throws IllegalArgumentException on a value it cannot parse, so the
        // stored colors must be valid color strings.
        valueView.setBackgroundColor(Color.parseColor(settingsStore.getSubtitleBgColor()));
        valueView.setTextColor(Color.parseColor(settingsStore.getSubtitleTextColor()));
        // The size is applied in points, the unit SubtitleSettingsFragment shows next to the
        // number.
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PT, settingsStore.getSubtitleSize());
        // The grid lists whichever array matches isTextColor, so selectedIndex always refers to
        // the array the user sees.
        String[] names = isTextColor ? colorNames : backgroundNames;
        int selected = selectedIndex;
        OptionSelectListener listener = new OptionSelectListener(this, 7);
        ColorListAdapter adapter = new ColorListAdapter(3);
        adapter.items = names;
        adapter.selectedIndex = selected;
        adapter.listener = listener;
        colorGrid.setAdapter(adapter);
        // Key presses on the dialog go to DialogKeyListener with mode 8.
        requireDialog().setOnKeyListener(new DialogKeyListener(this, 8));
        return view;
    }
}

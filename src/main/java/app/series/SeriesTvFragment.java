/*
 * Lets the user browse series by category on a two-pane screen: a category list on the left, a
 * five-column poster grid on the right and an order spinner. onCreateView picks the first category
 * that has series, loads that category's RealmResults in the saved order, and wires the adapters
 * and listeners, each handed this fragment. handleKeyEvent moves focus between the spinner, the
 * list and the grid using colPos as the grid position. When the fragment resumes,
 * requestContentFocus restores focus from focusedPane and lastFocused.
 */
package app.series;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.tv.adapter.CategoryListAdapter;
import app.tv.adapter.RealmPosterAdapter;
import app.tv.adapter.StringItemAdapter;

import base.BaseFragment;

import app.binding.SpinnerListAltBindingBase;

import helpers.DeviceUtil;
import storage.SettingsStore;

import io.realm.RealmResults;

import java.util.ArrayList;

import app.picker.ActionHandler;

import tordetra.tv.app.MyApp;
import tordetra.tv.models.CategoryModel;
import tordetra.tv.pages.MainActivity;

import tasks.FocusTask;

import events.SpinnerSelectionListener;

public final class SeriesTvFragment extends BaseFragment {
    
    public static SeriesTvFragment instance;
    /**
     * Last focused position for each pane, with index 0 for the category list and 1 for the grid;
     * -1 means none.
     */
    public final int[] lastFocused = {-1, -1};
    public int categoryPos = 0;
    public int seriesPos = 0;
    /**
     * Pane to refocus on resume, 0 or 1 as an index into lastFocused; -1 skips refocusing.
     */
    public int focusedPane = -1;
    public RealmPosterAdapter categoryAdapter;
    public SettingsStore prefs;
    public ArrayList favorites = new ArrayList();
    public SpinnerListAltBindingBase binding;
    public int colPos = 0;
    public RealmResults seriesList;
    public ArrayList categories;
    /**
     * Spinner index of the sort order, stored under series_order with 1 as the default.
     */
    public int seriesOrder = 0;
    public MainActivity mainActivity;
    
    public SeriesTvFragment() {
        new ArrayList();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        requestContentFocus();
    }
    
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (binding.spinner.hasFocus()) {
                        binding.listRight.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:

                    // With five columns, colPos % 5 == 0 is the grid's left edge: colPos 10 moves
                    // focus to the category list, while colPos 11 lets the grid move left.
                    if ((binding.listRight.hasFocus() && colPos % 5 == 0) || binding.spinner.hasFocus()) {
                        binding.listLeft.requestFocus();
                        return true;
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (binding.listLeft.hasFocus()) {
                        // An empty grid cannot take focus, so RIGHT goes to the spinner instead.
                        if (binding.listRight.getAdapter().getItemCount() > 0)
                            binding.listRight.requestFocus();
                        else binding.spinner.requestFocus();
                        return true;
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // colPos below 5 is the first grid row, so UP leaves the grid for the spinner.
                    if (binding.listRight.hasFocus() && colPos < 5) {
                        binding.spinner.requestFocus();
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:

                    if (binding.listLeft.hasFocus()) {

                        // Jumps 10 only while at least 11 items remain after the current one: with
                        // 30 categories, seriesPos 18 goes to 28, but 19 stays.
                        if (seriesPos < categories.size() - 11) {
                            seriesPos += 10;
                            binding.listLeft.setSelectedPosition(seriesPos);
                        }
                    } else if (binding.listRight.hasFocus() && colPos < seriesList.size() - 11) {
                        colPos += 10;
                        binding.listRight.setSelectedPosition(colPos);
                    }
                    break;

                case KeyEvent.KEYCODE_MEDIA_REWIND:

                    if (binding.listLeft.hasFocus()) {

                        // Jumps back only from above 10, so 15 goes to 5 while 10 stays;
                        // fast-forward and rewind still return false afterwards.
                        if (seriesPos > 10) {
                            seriesPos -= 10;
                            binding.listLeft.setSelectedPosition(seriesPos);
                        }
                    } else if (binding.listRight.hasFocus()) {

                        if (colPos > 10) {
                            colPos -= 10;
                            binding.listRight.setSelectedPosition(colPos);
                        }
                    }


                    break;


            }
        }


        return false;
    }
    
    @Override
    public boolean requestContentFocus() {
        // Returns false and moves nothing when no pane or position was remembered.
        if (focusedPane == -1) return false;

        int pos = lastFocused[focusedPane];
        if (pos == -1) return false;

        View target = null;
        switch (focusedPane) {
            case 0:
                target = binding.listLeft;
                break;
            case 1:
                target = binding.listRight;
                break;
        }

        // FocusTask runs on the target view's thread after 100 ms; true means the request was
        // scheduled, not that focus has moved.
        target.postDelayed(new FocusTask(this, target, pos, 5), 100);
        return true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new SettingsStore(getContext());
        if (getArguments() != null) {
            
            getArguments().getString("tag");
            
            
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A binding kept from an earlier view is reused, so the pane setup below runs again on the
        // same views.
        if (binding == null)
            binding = (SpinnerListAltBindingBase) androidx.databinding.DataBindingUtil.inflate(inflater, 2131624024, container, false);
        binding.titleText.setText(MyApp.language.getSeries());
        if (DeviceUtil.isTvDevice(getContext())) {
            binding.listLeft.setNumColumns(1);
            binding.listLeft.setLoop(false);
            binding.listLeft.setPreserveFocusAfterLayout(true);
            binding.listRight.setNumColumns(5);
            binding.listRight.setLoop(false);
            binding.listRight.setPreserveFocusAfterLayout(true);
        } else {
            binding.listLeft.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            binding.listRight.setLayoutManager(new GridLayoutManager(getContext(), 5));
        }
        
        // favorites holds the spinner's order labels from DeviceUtil.getOrderList.
        favorites = DeviceUtil.getOrderList();
        
        categories = MyApp.seriesCategories;
        
        categoryPos = 0;
        // Chooses the first category with at least one series, probed in order 0. If categories 0
        // and 1 are empty and 2 has series, categoryPos is 2; if all are empty, it stays 0.
        for (int i = 0; i < categories.size(); i++) {
            CategoryModel category = (CategoryModel) categories.get(i);
            if (!tordetra.tv.app.DataManager.getInstance().
                    getSeries(category, prefs.isM3u(), 0).isEmpty()) {
                categoryPos = i;
                break;
            }
        }
        
        seriesOrder = prefs.prefs.getInt("series_order", 1);
        
        seriesList = tordetra.tv.app.DataManager.getInstance().
                getSeries((CategoryModel)
                                categories.get(categoryPos),
                        prefs.isM3u(), seriesOrder);
        
        CategoryListAdapter categoryListAdapter = new CategoryListAdapter(
                getContext(), categories, categoryPos, prefs.isM3u(), false,
                new ActionHandler(6, this));
        
        binding.listLeft.setAdapter(categoryListAdapter);
        
        binding.listLeft.setSelectedPosition(categoryPos);
        
        categoryAdapter = new RealmPosterAdapter(
                seriesList, 0);
        
        // -1 starts the grid with no poster marked as selected.
        categoryAdapter.selectedIndex = -1;
        
        categoryAdapter.context = getContext();
        
        categoryAdapter.tag = new tordetra.tv.app.AppCallback(20, this);
        binding.listRight.setAdapter(categoryAdapter);
        
        StringItemAdapter orderAdapter = new StringItemAdapter(getContext(), favorites);
        binding.spinner.setAdapter(orderAdapter);
        
        // The spinner shows the saved order before its selection listener is attached.
        binding.spinner.setSelection(seriesOrder);
        binding.spinner.setOnItemSelectedListener(new SpinnerSelectionListener(2, this));
        binding.listLeft.requestFocus();
        return binding.getRoot();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

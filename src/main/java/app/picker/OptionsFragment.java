package app.picker;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.adapter.EpgAdapter;

import common.ClickDispatcher;

import eightbitlab.com.blurview.BlurView;

import helper.OptionItem;

import java.util.ArrayList;

import tordetra.tv.R;
import tordetra.tv.app.MyApp;

/**
 * Dialog-style fragment listing three actions for the item named by title. title must be assigned
 * before the view is created, because it is read only here.
 */
public class OptionsFragment extends androidx.fragment.app.n_2 {

    public ArrayList items;
    public String title;
    public androidx.media3.common.d_2 player;
    public ImageButton backButton;
    public RecyclerView recyclerView;
    public BlurView blurView;

    @Override
    public final void v(final Bundle savedInstanceState) {
        super.v(savedInstanceState);
        R();
    }

    @Override
    public final View w(final LayoutInflater inflater, final ViewGroup container) {

        View rootView = inflater.inflate(R.layout.fragment_options, container);

        // The list is rebuilt on every view creation, always in the order connect, edit, delete,
        // so the adapter shows them in that fixed order.
        items = new ArrayList<>();
        items.add(new OptionItem(MyApp.words.getConnect(), 0));
        items.add(new OptionItem(MyApp.words.getEdit(), 0));
        items.add(new OptionItem(MyApp.words.getDelete(), 0));

        TextView titleText = rootView.findViewById(R.id.options_title);
        titleText.setText(title);

        recyclerView = rootView.findViewById(R.id.options_recycler);

        backButton = rootView.findViewById(R.id.back_button);

        blurView = rootView.findViewById(R.id.blur_req);
        // The blur reads the hosting window's content view and decor background, so the fragment
        // must be attached to an activity when this runs.
        View currentDecorView = h().getWindow().getDecorView();
        final ViewGroup rootViewReq = currentDecorView.findViewById(android.R.id.content);
        final Drawable windowBackground = currentDecorView.getBackground();
        // Replace the blur view's controller with one that blurs the window content
        d3.a_2 blurController = new d3.a_2(blurView.o, blurView, rootViewReq);
        // The old controller's a() runs before the field is overwritten, since no reference to it
        // remains afterwards.
        blurView.b.a();
        blurView.b = blurController;
        blurController.z = windowBackground;
        blurController.o = new d3.f(j());
        blurController.b = 20.0F;
        blurController.p(true);
        blurController.A = true;

        final OptionsItemListener callback = new OptionsItemListener(0, this);
        EpgAdapter adapter = new EpgAdapter(0);
        adapter.items = items;
        adapter.listener = callback;
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(J()));

        backButton.setOnClickListener(new ClickDispatcher(10, this));

        return rootView;
    }

}

/*
 * Fills the tablet video grid with Youtubes items, each cell showing the title and a
 * center-cropped Glide image with ic_default as placeholder and error image.
 * ListYoutubeFragmentTablet builds a new instance after every successful load. A fresh
 * animationStates array comes with each instance, so the cells fade in again after each refresh.
 */
package com.caldania.abangui.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caldania.abangui.com.R;
import com.caldania.abangui.com.model.Youtubes;

import java.util.List;

public class youtubeAdapterTablet extends ArrayAdapter {

    private Context context;

    private List<Youtubes> itemList;

    /**
     * One flag per position, sized from the list at construction, so the list must not grow while
     * this adapter is in use.
     */
    boolean[] animationStates;

    public youtubeAdapterTablet(Context context, int textViewResourceId, List<Youtubes> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.itemList = objects;
        animationStates = new boolean[itemList.size()];

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Always item_grid_photos, whatever resource id the constructor received; a fresh cell is
        // inflated on every call.
        View view = vi.inflate(R.layout.item_grid_photos , parent, false);
        ImageView imgView = (ImageView) view.findViewById(R.id.imageView_item_grid_photo);
        TextView txtView = (TextView) view.findViewById(R.id.textview_item_grid);
        Youtubes yt = itemList.get(position);
        txtView.setText(yt.getTitle());
        Glide.with(context).load(yt.getImage())
                .error(R.drawable.ic_default)
                .placeholder(R.drawable.ic_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgView);
        // The fade plays only on a position's first display within this adapter instance.
        if (! animationStates[position]) {
            animationStates[position] = true;
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.animation_fad_in);
            // The fade lengthens with position: position 4 takes 800 ms, position 7 drops to 350
            // ms, position 24 takes 1200 ms, and position 0 appears at once.
            if (position < 7) {
                anim.setDuration(position * 200);
            } else {
                anim.setDuration(position * 50);
            }
            view.startAnimation(anim);
        }

        return view;
    }
}

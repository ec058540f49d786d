/*
 * Fills a grid with only the photo of each News item, loaded by Glide with ic_default as both
 * placeholder and error image, center-cropped and cached on disk. Each position fades in the first
 * time it is shown.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caldania.abangui.com.R;
import com.caldania.abangui.com.model.News;

import java.util.List;

public class caricatureAdapter extends ArrayAdapter {

    private Context context;

    private List<News> itemList;

    /**
     * One flag per position, sized from the list at construction, so the list must not grow while
     * this adapter is in use.
     */
    boolean[] animationStates;

    public caricatureAdapter(Context context, int textViewResourceId, List<News> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.itemList = objects;
        animationStates = new boolean[itemList.size()];

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not reused; every call inflates a fresh cell, so nothing from another
        // position carries over.
        View view = vi.inflate(R.layout.item_grid_photos, parent, false);
        ImageView imgView = (ImageView) view.findViewById(R.id.imageView_item_grid_photo);
        News news = itemList.get(position);
        Glide.with(context).load(news.getPhoto())
                .error(R.drawable.ic_default)
                .placeholder(R.drawable.ic_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgView);
        // The fade plays only on a position's first display; scrolling back to it shows it at
        // once.
        if (! animationStates[position]) {
            animationStates[position] = true;
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.animation_fad_in);
            // The fade lengthens with position: position 3 takes 600 ms and position 6 takes 1200
            // ms. Position 7 drops to 350 ms, position 20 takes 1000 ms, and position 0 gets 0 ms
            // and appears at once.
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

/*
 * Fills a tablet grid with News items, each cell showing the title over a Glide-loaded,
 * center-cropped photo with ic_default as placeholder and error image. When the adapter's Title
 * equals Defines.dataParent[2] or dataParent[7], the cell's background block is hidden. Each
 * position fades in the first time it is shown.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caldania.abangui.com.R;
import com.caldania.abangui.com.model.News;
import com.caldania.abangui.com.util.Defines;

import java.util.List;

public class gridAdapterTablet extends ArrayAdapter {

    private Context context;

    private List<News> itemList;

    /**
     * One flag per position, sized from the list at construction, so the list must not grow while
     * this adapter is in use.
     */
    boolean[] animationStates;

    /**
     * Must be non-null, because getView calls equals on it for every cell.
     */
    private String Title ;

    public gridAdapterTablet(Context context, int textViewResourceId, List<News> objects , String Title) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.itemList = objects;
        this.Title = Title ;
        animationStates = new boolean[itemList.size()];

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh cell is inflated on every call, so the background only needs hiding for the
        // matching titles and never needs restoring for others.
        View view = vi.inflate(R.layout.item_grid_photos , parent, false);
        ImageView imgView = (ImageView) view.findViewById(R.id.imageView_item_grid_photo);
        TextView txtView = (TextView) view.findViewById(R.id.textview_item_grid);
        News news = itemList.get(position);
        txtView.setText(news.getTitle());
        if (Title.equals(Defines.dataParent[2]) || Title.equals(Defines.dataParent[7])){
            LinearLayout bg = (LinearLayout) view.findViewById(R.id.background_item_grid_tablet);
            // GONE removes the block from the layout as well as hiding it, so it takes no space in
            // the cell.
            bg.setVisibility(View.GONE);

        }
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
            // The fade lengthens with position: position 2 takes 400 ms and position 6 takes 1200
            // ms. Position 7 drops to 350 ms, position 30 takes 1500 ms, and position 0 appears at
            // once.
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

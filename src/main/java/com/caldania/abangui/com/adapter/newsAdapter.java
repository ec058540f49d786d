/*
 * Builds list rows for News items from the layout resource given to the constructor, not from a
 * fixed layout. Each row shows the title with line breaks removed and the photo loaded by Glide
 * with ic_default as placeholder and error image. When the layout contains imageView_hits_radio,
 * an animated GIF from the app's "hits" drawable is shown there too. Each position fades in on
 * first display.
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
import com.caldania.abangui.com.model.News;

import java.util.List;

public class newsAdapter extends ArrayAdapter {

    private Context context;

    private List<News> itemList;

    boolean[] animationStates;

    /**
     * Keeps the constructor's layout id, so one adapter class serves layouts with and without the
     * hits image.
     */
    private int resource;

    public newsAdapter(Context context, int textViewResourceId, List<News> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.itemList = objects;
        animationStates = new boolean[itemList.size()];
        this.resource = textViewResourceId;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(resource, parent, false);
        TextView txtView = (TextView) view.findViewById(R.id.textView_item_list_news);
        ImageView imgView = (ImageView) view.findViewById(R.id.imageView_item_list_news);
        // Null when the chosen layout has no such view; the check below relies on that.
        ImageView imgViewHits = (ImageView) view.findViewById(R.id.imageView_hits_radio);
        News news = itemList.get(position);
        // Every \n and \r is removed without a space, so "A\r\nB" becomes "AB".
        txtView.setText(news.getTitle().replaceAll("[\\n\\r]", ""));

        Glide.with(context).load(news.getPhoto())
                .error(R.drawable.ic_default)
                .placeholder(R.drawable.ic_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgView);
        if (imgViewHits != null) {
            // Points at the drawable named hits inside this app's own package; Glide decodes it as
            // a GIF and sizes it to 80 by 100 pixels.
            String uri = "android.resource://" + context.getPackageName() + "/drawable/hits";
            Glide.with(context).load(uri).asGif().override(80, 100).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgViewHits);
        }
        // The fade plays only on a position's first display, using flags sized when the adapter
        // was built.
        if (! animationStates[position]) {
            animationStates[position] = true;
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.animation_fad_in);
            // The fade lengthens with position: position 3 takes 600 ms, position 7 drops to 350
            // ms, position 20 takes 1000 ms, and position 0 appears at once.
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

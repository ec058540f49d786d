/*
 * Builds one text-and-photo page of a slideshow from a News item and its position, which
 * newInstance stores in the fragment arguments. onCreateView fills the title, description,
 * profession and death date, loads the photo, and tags the root with the position and the title
 * view with the item's link. Optional fields are revealed only when they hold text.
 */
package com.caldania.abangui.com.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caldania.abangui.com.R;
import com.caldania.abangui.com.model.News;
import com.caldania.abangui.com.util.Defines;
import com.caldania.abangui.com.util.GlobalSharedPreference;

public class ScreenSlidePageFragment extends Fragment {

    /**
     * Empty public constructor, required for the framework to re-create the fragment; data arrives
     * through the arguments set by newInstance.
     */
    public ScreenSlidePageFragment() {
    }

    public static ScreenSlidePageFragment newInstance(News news, int position) {
        ScreenSlidePageFragment f = new ScreenSlidePageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Defines.NEWS, news);
        bundle.putInt(Defines.POSITION, position);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_page, container, false);

        float sizeTxtDesc = GlobalSharedPreference.readSharedSizeText(getActivity());

        // Recuperation du bundle
        Bundle args = getArguments();
        News news = (News) args.getSerializable(Defines.NEWS);
        int position = args.getInt(Defines.POSITION);
        view.setTag(position);
        // Recuperation des TextView et ImageView
        TextView txtTitle = (TextView) view.findViewById(R.id.textView_title_slide_page);
        TextView txtDesc = (TextView) view.findViewById(R.id.textView_desc_slide_page);
        TextView txtProf = (TextView) view.findViewById(R.id.textView_prof_slide_page);
        TextView txtDate = (TextView) view.findViewById(R.id.textView_date_slide_page);
        ImageView imgPhoto = (ImageView) view.findViewById(R.id.imageView_image_slide_page);

        // getTitle must not be null here; an empty title leaves the layout's own text in place,
        // and line breaks are removed from any other title.
        if (!news.getTitle().equals("")) {
            txtTitle.setText(news.getTitle().replaceAll("[\n\r]", ""));
        }
        // The title view carries the item link as its tag, even when the title text is empty.
        txtTitle.setTag(news.getLink());
        txtDesc.setText(news.getDescription());
        txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTxtDesc);

        // Wrap-content params with a 15-pixel right margin, applied only to the death date view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        params.setMargins(0, 0, 15, 0);

        // A null value is not equal to "", so it also takes these branches and is passed to
        // setText; each view becomes VISIBLE only inside its branch and otherwise keeps the
        // visibility from the layout.
        if (!"".equals(news.getProfession())) {

            txtProf.setText(news.getProfession());
            txtProf.setVisibility(View.VISIBLE);
        }
        if (!"".equals(news.getDeathDate())) {
            txtDate.setText(news.getDeathDate());
            txtDate.setVisibility(View.VISIBLE);
            txtDate.setLayoutParams(params);
        }
        // Chargement de l'image
        Glide.with(getActivity()).
                load(news.getPhoto()).
                error(R.drawable.ic_default_detail).
                diskCacheStrategy(DiskCacheStrategy.ALL).
                into(imgPhoto);

        return view;
    }

}

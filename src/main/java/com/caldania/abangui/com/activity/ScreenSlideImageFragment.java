/*
 * Builds one zoomable page of the image slideshow from a News item and its position. newInstance
 * stores both in the fragment arguments, and onCreateView reads them back, fills the title and
 * description, hides them for caricature-style categories and loads the photo into a PhotoView.
 * The root view is tagged with the position and the title view with the share text, which is how
 * the hosting activity finds the current page and what it shares.
 */
package com.caldania.abangui.com.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caldania.abangui.com.R;
import com.caldania.abangui.com.model.News;
import com.caldania.abangui.com.util.Defines;
import com.caldania.abangui.com.util.GlobalSharedPreference;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ScreenSlideImageFragment extends Fragment {
    PhotoViewAttacher mAttacher;
    // une methode pour creer un fragment pour viewPager
    public static ScreenSlideImageFragment newInstance(News news, int position) {
        // Passing data through arguments instead of fields lets the framework rebuild the page
        // with the same item.
        ScreenSlideImageFragment f = new ScreenSlideImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Defines.NEWS, news);
        bundle.putInt(Defines.POSITION, position);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_image, container, false);

        // recuperation de la taille du texte de la description
        float sizeTxtDesc = GlobalSharedPreference.readSharedSizeText(getActivity());

        Bundle args = getArguments();
        News news = (News) args.getSerializable(Defines.NEWS);
        int position = args.getInt(Defines.POSITION);
        view.setTag(position);
        TextView txtTitle = (TextView) view.findViewById(R.id.textView_title_slide_page);
        TextView txtDesc = (TextView) view.findViewById(R.id.textView_desc_slide_page);
        PhotoView imgPhoto = (PhotoView) view.findViewById(R.id.imageView_image_slide_page);

        String textShared = "";
        if (news.getTitle() != null) {
            // Line breaks are stripped, so a title split over two lines shows as one; when the
            // title is null, title and description stay unset and the share text is just the photo
            // address.
            textShared = news.getTitle().replaceAll("[\n\r]", "") + "\n\n";
            txtTitle.setText(news.getTitle().replaceAll("[\n\r]", ""));
            txtDesc.setText(news.getDescription());
            txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTxtDesc);

        }
        // masquage du titre et de la desc si caricature
        if (((AppCompatActivity) getActivity()).getSupportActionBar().getTitle().equals(Defines.dataParent[2])
                || ((AppCompatActivity) getActivity()).getSupportActionBar().getTitle().equals(Defines.dataParent[7])){

            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.background_title_slide_page);
            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.background_desc_slide_page);
            linearLayout.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.GONE);
        }
        // chargement de l'image
        txtTitle.setTag(textShared + news.getPhoto());
        // A failed load shows ic_default_detail, and DiskCacheStrategy.ALL keeps both the source
        // and the resized image on disk.
        Glide.with(getActivity()).
                load(news.getPhoto()).
                error(R.drawable.ic_default_detail).
                diskCacheStrategy(DiskCacheStrategy.ALL).
                into(imgPhoto);

        // The attacher adds pinch zoom to the PhotoView; update() refreshes it for the current
        // drawable.
        mAttacher = new PhotoViewAttacher(imgPhoto);
        mAttacher.update();

        return view;
    } // onCreateView
}

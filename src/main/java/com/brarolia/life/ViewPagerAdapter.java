/*
 * Supplies pages to a ViewPager from a list of SliderUtils. Each page is an image view built by
 * imageOf and loaded through the shared CustomVolleyRequest loader, and tapping it starts a VIEW
 * intent for the item's slider url. ViewPagerProduct reuses the list, the context and imageOf with
 * a different page layout.
 */
package com.brarolia.life;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

/**
 * The banner slider of menu1: each page shows a banner image, and a tap opens its link.
 */
public class ViewPagerAdapter extends PagerAdapter {

    final List<SliderUtils> sliderImg;
    final Context context;

    public ViewPagerAdapter(List<SliderUtils> sliderImg, Context context) {
        this.sliderImg = sliderImg;
        this.context = context;
    }

    @Override
    public int getCount() {
        return sliderImg.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final SliderUtils utils = sliderImg.get(position);
        ImageView imageView = imageOf(utils);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is parsed only on tap, and ACTION_VIEW lets the system pick the app that
                // handles it.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(utils.getSliderUrl())));
            }
        });
        container.addView(imageView);
        return imageView;
    }

    /** An image view that loads the page's image through the app's one image loader. */
    ImageView imageOf(SliderUtils utils) {
        ImageView imageView = new ImageView(context);
        ImageLoader imageLoader = CustomVolleyRequest.getInstance(context).getImageLoader();
        // The launcher icon shows while the image loads and the alert icon on failure; a url
        // already in the 20-entry cache is served from memory.
        imageLoader.get(utils.getSliderImageUrl(), ImageLoader.getImageListener(imageView, R.drawable.ic_launcher, android.R.drawable.ic_dialog_alert));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed; its bitmap stays in the loader's cache for the next time the
        // page is built.
        container.removeView((View) object);
    }
}

package com.brarolia.life;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The product slider of penjelasan: each page shows a product image with its name, which
 * penjelasan keeps in the slider URL field.
 */
public class ViewPagerProduct extends ViewPagerAdapter {

    public ViewPagerProduct(List<SliderUtils> sliderImg, Context context) {
        super(sliderImg, context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SliderUtils utils = sliderImg.get(position);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(imageOf(utils), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView name = new TextView(context);
        name.setText(utils.getSliderUrl());
        page.addView(name);
        container.addView(page);
        return page;
    }
}

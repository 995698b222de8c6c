/*
 * Caches the text and image views of one row, and keeps the row's Volley
 * ImageLoader.ImageContainer.
 */
package com.brarolia.life;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

class ViewItem1 {

    TextView TextViewSubjectName;
    TextView TextViewSubjectName1;
    TextView TextViewSubjectName2;
    TextView TextViewSubjectName3;
    TextView TextViewSubjectName4;
    TextView TextViewSubjectName5;

    ImageView ImageView1;
    ImageView ImageView2;
    /**
     * Volley's ImageContainer has cancelRequest, which stops a pending image load when the row is
     * reused.
     */
    ImageLoader.ImageContainer imageRequest;

}

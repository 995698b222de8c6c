/*
 * Holds the views of one row: fourteen numbered text views, a label, an urutan view, image views
 * and the row's Volley image request. An adapter fills them once per row. Fields it does not
 * assign stay null.
 */
package com.brarolia.life;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

class ViewItem3 {

    TextView TextViewSubjectName;
    TextView TextViewSubjectName1;
    TextView TextViewSubjectName2;
    TextView TextViewSubjectName3;
    TextView TextViewSubjectName4;
    TextView TextViewSubjectName5;
    TextView TextViewSubjectName6;
    TextView TextViewSubjectName7;
    TextView TextViewSubjectName8;
    TextView TextViewSubjectName9;
    TextView TextViewSubjectName10;
    TextView TextViewSubjectName11;
    TextView TextViewSubjectName12;
    TextView TextViewSubjectName13;
    TextView TextViewLabelJam;
    TextView Urutan;
    ImageView btg1,btg2,btg3,btg4,btg5;

    ImageView ImageView1;
    /**
     * A pending Volley load can be stopped through this container's cancelRequest when the row is
     * bound to another item.
     */
    ImageLoader.ImageContainer imageRequest;


}

/*
 * Holds the views of one list row so an adapter looks them up once and reuses them. Each field
 * stays null until that adapter assigns it.
 */
package com.brarolia.life;

import android.widget.ImageView;
import android.widget.TextView;

class ViewItem {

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
    TextView TextJam;
    TextView Urutan;
    /**
     * Five image views declared together in a single statement.
     */
    ImageView btg1,btg2,btg3,btg4,btg5;

    ImageView ImageView1;


}

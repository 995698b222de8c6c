/*
 * Caches the three TextViews of one row so they are looked up once.
 */
package com.brarolia.life;

import android.widget.TextView;

class ViewComment {

    TextView TextViewSubjectName0;
    TextView TextViewSubjectName1;
    TextView TextViewSubjectName2;
}

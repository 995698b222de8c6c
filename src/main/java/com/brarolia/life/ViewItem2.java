/*
 * Row holder used by ListAdapterComment, which assigns only the first three TextViews. The other
 * views and the layout stay null in that adapter.
 */
package com.brarolia.life;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewItem2 {

    TextView TextViewSubjectName0;
    TextView TextViewSubjectName1;
    TextView TextViewSubjectName2;
    TextView TextViewSubjectName3;
    TextView TextViewSubjectName4;
    TextView TextViewSubjectName5;
    TextView TextViewSubjectName6;
    TextView TextViewSubjectName7;
    TextView TextViewSubjectName8;
    TextView TextViewSubjectName9;
    RelativeLayout RL;

    ImageView ikonnotif;


}

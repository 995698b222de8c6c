/*
 * Shows a list of subjects items as rows of three text views, reusing each row's views through a
 * ViewItem2 holder stored as the row's tag. getView inflates list_comment only when no recycled
 * row is given, caches its three TextViews and hides the first two. It then fills all three from
 * the item's s1, s2 and s3 fields, so only s3 is visible in a row.
 */
package com.brarolia.life;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ListAdapterComment extends BaseAdapter {

    /**
     * Used only to get the layout inflater service when a row is first built.
     */
    Context context;
    /**
     * Holds the caller's list reference, so later changes to that list reach the rows once the
     * adapter is refreshed; it must not be null, as getCount reads its size.
     */
    List<subjects> valueList;

    public ListAdapterComment(List<subjects> listValue, Context context) {
        this.context = context;
        this.valueList = listValue;
    }

    @Override
    public int getCount() {
        return this.valueList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids follow list order rather than the item.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItem2 viewItem;
        if (convertView == null) {
            viewItem = new ViewItem2();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A null root means no parent is attached while inflating, so layout parameters on the
            // row's root are not taken from the parent ViewGroup.
            convertView = layoutInflater.inflate(R.layout.list_comment, null);
            viewItem.TextViewSubjectName0 = (TextView) convertView.findViewById(R.id.textView0);
            viewItem.TextViewSubjectName1 = (TextView) convertView.findViewById(R.id.textView1);
            viewItem.TextViewSubjectName2 = (TextView) convertView.findViewById(R.id.textView2);

            // Visibility is set only when a row is first built; a recycled row keeps the GONE
            // state from then on, since nothing else here changes it.
            viewItem.TextViewSubjectName0.setVisibility(View.GONE);
            viewItem.TextViewSubjectName1.setVisibility(View.GONE);

            convertView.setTag(viewItem);
        } else {
            viewItem = (ViewItem2) convertView.getTag();
        }

        // Bind on every call so recycled rows show the current item
        viewItem.TextViewSubjectName0.setText(valueList.get(position).s1);
        viewItem.TextViewSubjectName1.setText(valueList.get(position).s2);
        viewItem.TextViewSubjectName2.setText(valueList.get(position).s3);

        return convertView;
    }

}

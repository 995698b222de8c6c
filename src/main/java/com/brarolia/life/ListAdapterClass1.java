/*
 * Shows subjects records in rows built from list_item1, with a ViewItem1 holder cached as each
 * row's tag. Five text fields are hidden when a row is created. That leaves textView6 showing s6,
 * a network image loaded from the URL in s7 through the shared Volley ImageLoader, and a second
 * image that switches between two drawables depending on s5. The holder also keeps the row's
 * pending image request, so that request can be cancelled when the row is reused.
 */
package com.brarolia.life;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public class ListAdapterClass1 extends BaseAdapter {
	Context context;
	List<subjects> valueList;
	private ImageLoader imageLoader;
	public ListAdapterClass1(List<subjects> listValue, Context context) {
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
		return position;
	}
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem1 viewItem = null;
		if (convertView == null) {
			viewItem = new ViewItem1();
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item1, null);
			
			viewItem.TextViewSubjectName = (TextView) convertView.findViewById(R.id.textView1);
			viewItem.TextViewSubjectName1 = (TextView) convertView.findViewById(R.id.textView2);
			viewItem.TextViewSubjectName2 = (TextView) convertView.findViewById(R.id.textView3);
			viewItem.TextViewSubjectName3 = (TextView) convertView.findViewById(R.id.textView4);
			viewItem.TextViewSubjectName4 = (TextView) convertView.findViewById(R.id.textView5);
			viewItem.TextViewSubjectName5 = (TextView) convertView.findViewById(R.id.textView6);
			viewItem.ImageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			viewItem.ImageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
			// Only these five are hidden; TextViewSubjectName5 stays visible and shows s6, while
			// the hidden ones still get s1 to s5 below.
			viewItem.TextViewSubjectName.setVisibility(View.GONE);
			viewItem.TextViewSubjectName1.setVisibility(View.GONE);
			viewItem.TextViewSubjectName2.setVisibility(View.GONE);
			viewItem.TextViewSubjectName3.setVisibility(View.GONE);
			viewItem.TextViewSubjectName4.setVisibility(View.GONE);
			convertView.setTag(viewItem);
		} else {
			viewItem = (ViewItem1) convertView.getTag();
		}
		viewItem.TextViewSubjectName.setText(this.valueList.get(position).s1);
		viewItem.TextViewSubjectName1.setText(this.valueList.get(position).s2);
		viewItem.TextViewSubjectName2.setText(this.valueList.get(position).s3);
		viewItem.TextViewSubjectName3.setText(this.valueList.get(position).s4);
		viewItem.TextViewSubjectName4.setText(this.valueList.get(position).s5);
		viewItem.TextViewSubjectName5.setText(this.valueList.get(position).s6);
		// The loader is fetched from the CustomVolleyRequest instance for this context on each
		// bind; the field only holds the latest one.
		imageLoader = CustomVolleyRequest.getInstance(context).getImageLoader();
        // s7 is the image URL. ic_launcher shows while the image loads, and ic_dialog_alert shows
        // if the request fails. A reused row first cancels the request of its earlier position.
        if (viewItem.imageRequest != null) viewItem.imageRequest.cancelRequest();
        viewItem.imageRequest = imageLoader.get(this.valueList.get(position).s7, ImageLoader.getImageListener(viewItem.ImageView1, R.drawable.ic_launcher, android.R.drawable.ic_dialog_alert));
        // contains is a substring test, so s5 values such as "1", "10" or "21" all show the used
        // drawable and anything else shows avail. There is no try here, so a null s5 throws out of
        // getView.
        if(this.valueList.get(position).s5.contains("1")){
        	viewItem.ImageView2.setImageResource(R.drawable.used);
        }
        else{
        	viewItem.ImageView2.setImageResource(R.drawable.avail);
			}
       
    
		return convertView;
	}
}

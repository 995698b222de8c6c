/*
 * Shows subjects records in rows built from the same list_item layout as ListAdapterClass, looked
 * up into a ViewItem3 holder kept as the row's tag. Here nearly everything is hidden at creation,
 * including label_jam and all five btg icons. A row therefore shows only two text fields, holding
 * s2 and s4, and ImageView1, which loads the URL in s3 through the shared Volley ImageLoader. The
 * hidden fields still receive their record values on every bind. The holder keeps the pending
 * image request so a reused row can cancel it.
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

public class ListAdapterClass3 extends BaseAdapter {
	Context context;
	List<subjects> valueList;

	private ImageLoader imageLoader;

	public ListAdapterClass3(List<subjects> listValue, Context context) {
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

		ViewItem3 viewItem = null;

		if (convertView == null) {

			viewItem = new ViewItem3();

			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// The same list_item layout as ListAdapterClass is inflated; this adapter differs only
			// in which views it hides and what it writes into them.
			convertView = inflater.inflate(R.layout.list_item, null);

			viewItem.TextViewSubjectName = (TextView) convertView.findViewById(R.id.textView0);
			viewItem.TextViewSubjectName1 = (TextView) convertView.findViewById(R.id.textView1);
			viewItem.TextViewSubjectName2 = (TextView) convertView.findViewById(R.id.textView2);
			viewItem.TextViewSubjectName3 = (TextView) convertView.findViewById(R.id.textView3);
			viewItem.TextViewSubjectName4 = (TextView) convertView.findViewById(R.id.textView4);
			viewItem.TextViewSubjectName5 = (TextView) convertView.findViewById(R.id.textView5);
			viewItem.TextViewSubjectName6 = (TextView) convertView.findViewById(R.id.image_url);
			viewItem.TextViewSubjectName7 = (TextView) convertView.findViewById(R.id.textView6);
			viewItem.TextViewSubjectName8 = (TextView) convertView.findViewById(R.id.textView7);
			viewItem.TextViewSubjectName9 = (TextView) convertView.findViewById(R.id.textView8);
			viewItem.TextViewSubjectName10 = (TextView) convertView.findViewById(R.id.textView9);
			viewItem.TextViewSubjectName11 = (TextView) convertView.findViewById(R.id.textView10);
			viewItem.TextViewSubjectName12 = (TextView) convertView.findViewById(R.id.textView11);
			viewItem.TextViewSubjectName13 = (TextView) convertView.findViewById(R.id.textView12);
			viewItem.TextViewLabelJam = (TextView) convertView.findViewById(R.id.label_jam);
			viewItem.Urutan = (TextView) convertView.findViewById(R.id.urutan);
			viewItem.ImageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			viewItem.btg1 = (ImageView) convertView.findViewById(R.id.btg1);
			viewItem.btg2 = (ImageView) convertView.findViewById(R.id.btg2);
			viewItem.btg3 = (ImageView) convertView.findViewById(R.id.btg3);
			viewItem.btg4 = (ImageView) convertView.findViewById(R.id.btg4);
			viewItem.btg5 = (ImageView) convertView.findViewById(R.id.btg5);
			// Visibility is set only here, at creation, and nothing in the bind changes it, so
			// these views stay hidden for the row's whole life.
			viewItem.TextViewSubjectName2.setVisibility(View.GONE);
			viewItem.TextViewSubjectName3.setVisibility(View.GONE);
			viewItem.TextViewSubjectName4.setVisibility(View.GONE);
			viewItem.TextViewSubjectName5.setVisibility(View.GONE);
			viewItem.TextViewSubjectName6.setVisibility(View.GONE);
			viewItem.TextViewSubjectName7.setVisibility(View.GONE);
			viewItem.TextViewSubjectName8.setVisibility(View.GONE);
			viewItem.TextViewSubjectName9.setVisibility(View.GONE);
			viewItem.TextViewSubjectName10.setVisibility(View.GONE);
			viewItem.TextViewSubjectName11.setVisibility(View.GONE);
			viewItem.TextViewSubjectName12.setVisibility(View.GONE);
			viewItem.TextViewSubjectName13.setVisibility(View.GONE);
			viewItem.TextViewLabelJam.setVisibility(View.GONE);
			viewItem.Urutan.setVisibility(View.GONE);
			// Unlike ListAdapterClass, here the star icons stay hidden whatever s8 holds.
			viewItem.btg1.setVisibility(View.GONE);
			viewItem.btg2.setVisibility(View.GONE);
			viewItem.btg3.setVisibility(View.GONE);
			viewItem.btg4.setVisibility(View.GONE);
			viewItem.btg5.setVisibility(View.GONE);
			convertView.setTag(viewItem);

		} else {
			// A recycled row keeps its old holder, including its last imageRequest, which is
			// cancelled before the new load below.
			viewItem = (ViewItem3) convertView.getTag();
		}
		String jlhbintang=this.valueList.get(position).s8;
		// The two visible fields take s2 and s4; s4 is also written to the hidden
		// TextViewSubjectName3, and s7 and s6 go to the fifth and sixth fields in crossed order.
		viewItem.TextViewSubjectName.setText(this.valueList.get(position).s2);
		viewItem.TextViewSubjectName1.setText(this.valueList.get(position).s4);
		viewItem.TextViewSubjectName2.setText(this.valueList.get(position).s3);
		viewItem.TextViewSubjectName3.setText(this.valueList.get(position).s4);
		viewItem.TextViewSubjectName4.setText(this.valueList.get(position).s5);
		viewItem.TextViewSubjectName5.setText(this.valueList.get(position).s7);
		viewItem.TextViewSubjectName6.setText(this.valueList.get(position).s6);
		viewItem.TextViewSubjectName7.setText(this.valueList.get(position).s8);
		viewItem.TextViewSubjectName8.setText(this.valueList.get(position).s9);
		viewItem.TextViewSubjectName9.setText(this.valueList.get(position).s10);
		viewItem.TextViewSubjectName10.setText(this.valueList.get(position).s11);
		viewItem.TextViewSubjectName11.setText(this.valueList.get(position).s12);
		viewItem.TextViewSubjectName12.setText(this.valueList.get(position).s13);
		viewItem.TextViewSubjectName13.setText(this.valueList.get(position).s14);
		// urutan is only stored in the hidden Urutan view; this adapter builds no file name from
		// it.
		viewItem.Urutan.setText(this.valueList.get(position).urutan);
		// s3 is used as the image URL and is also written to the hidden TextViewSubjectName2.
		// ic_launcher shows while the image loads, and ic_dialog_alert shows if the request fails.
		// A reused row first cancels the request of its earlier position.
		imageLoader = CustomVolleyRequest.getInstance(this.context).getImageLoader();
		if (viewItem.imageRequest != null) viewItem.imageRequest.cancelRequest();
        viewItem.imageRequest = imageLoader.get(this.valueList.get(position).s3, ImageLoader.getImageListener(viewItem.ImageView1, R.drawable.ic_launcher, android.R.drawable.ic_dialog_alert));
        
		// The row is returned while its image may still be loading; the listener fills ImageView1
		// once the request completes.
		return convertView;
	}
}

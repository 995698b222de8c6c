/*
 * Shows subjects records as notification or points-history rows from list_item2. The kind of entry
 * is picked from s2 by substring, in the order Check In, Pay, Earnback, then anything else. That
 * choice sets the visible headline, which is s5 on one line and a label on the next, along with
 * the signed MSP amount from s3 and the icon. After that, s1 to s8 are copied into hidden text
 * fields, with nulls turned into empty text, and the row background is tinted by s7. A ViewItem2
 * holder cached as the row's tag saves the view lookups for recycled rows.
 */
package com.brarolia.life;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class ListAdapterClass2 extends BaseAdapter {
	Context context;
	List<subjects> valueList;

	public ListAdapterClass2(List<subjects> listValue, Context context) {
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
		ViewItem2 viewItem = null;
		if (convertView == null) {
			viewItem = new ViewItem2();
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item2, null);
			// RL is the row container, whose background is recolored on every bind below.
			viewItem.RL = (RelativeLayout) convertView.findViewById(R.id.RL);
			viewItem.TextViewSubjectName0 = (TextView) convertView.findViewById(R.id.textView0);
			viewItem.TextViewSubjectName1 = (TextView) convertView.findViewById(R.id.textView1);
			viewItem.TextViewSubjectName2 = (TextView) convertView.findViewById(R.id.textView2);
			viewItem.TextViewSubjectName3 = (TextView) convertView.findViewById(R.id.textView3);
			viewItem.TextViewSubjectName4 = (TextView) convertView.findViewById(R.id.textView4);
			viewItem.TextViewSubjectName5 = (TextView) convertView.findViewById(R.id.textView5);
			viewItem.TextViewSubjectName6 = (TextView) convertView.findViewById(R.id.textView6);
			viewItem.TextViewSubjectName7 = (TextView) convertView.findViewById(R.id.textView7);
			viewItem.TextViewSubjectName8 = (TextView) convertView.findViewById(R.id.textView8);
			viewItem.TextViewSubjectName9 = (TextView) convertView.findViewById(R.id.textView9);
			viewItem.ikonnotif = (ImageView) convertView.findViewById(R.id.imageView1);
			// Fields 0 to 7 are hidden once at creation and never made visible again; only
			// TextViewSubjectName8, TextViewSubjectName9 and the icon show.
			viewItem.TextViewSubjectName0.setVisibility(View.GONE);
			viewItem.TextViewSubjectName1.setVisibility(View.GONE);
			viewItem.TextViewSubjectName2.setVisibility(View.GONE);
			viewItem.TextViewSubjectName3.setVisibility(View.GONE);
			viewItem.TextViewSubjectName4.setVisibility(View.GONE);
			viewItem.TextViewSubjectName5.setVisibility(View.GONE);
			viewItem.TextViewSubjectName6.setVisibility(View.GONE);
			viewItem.TextViewSubjectName7.setVisibility(View.GONE);
			convertView.setTag(viewItem);
		} else {
			viewItem = (ViewItem2) convertView.getTag();
			
		}
		// s2 must not be null here, since contains is called on it before the null check further
		// down. The first match wins, so an s2 holding both "Check In" and "Pay" is shown as a
		// check-in.
		if (this.valueList.get(position).s2.contains("Check In")) {
			viewItem.TextViewSubjectName8.setText(this.valueList.get(position).s5+"\n"+"Check In");
			// Check In and Earnback amounts get a plus sign, while Pay amounts get a minus sign.
			// For example, s3 "50" shows "+MSP 50".
			viewItem.TextViewSubjectName9.setText("+MSP "+this.valueList.get(position).s3);
			viewItem.ikonnotif.setImageResource(R.drawable.notifcheckin);
		} else if (this.valueList.get(position).s2.contains("Pay")){
			// For a purchase, s8 names the other side: s5 "Mon" with s8 "Store A" shows "Mon" and
			// then "Shop to Store A".
			viewItem.TextViewSubjectName8.setText(this.valueList.get(position).s5+"\n"+"Shop to "+this.valueList.get(position).s8);
			viewItem.TextViewSubjectName9.setText("-MSP "+this.valueList.get(position).s3);
			viewItem.ikonnotif.setImageResource(R.drawable.notifbelanja);
		}
		else if(this.valueList.get(position).s2.contains("Earnback")){
			viewItem.TextViewSubjectName8.setText(this.valueList.get(position).s5+"\n"+"Earnback from "+this.valueList.get(position).s8);
			viewItem.TextViewSubjectName9.setText("+MSP "+this.valueList.get(position).s3);
			viewItem.ikonnotif.setImageResource(R.drawable.notifearn);
		}
		else {
			// Any other kind shows s2 itself as the label under s5, and its amount carries no
			// sign.
			viewItem.TextViewSubjectName8.setText(this.valueList.get(position).s5+"\n"+this.valueList.get(position).s2);
				viewItem.ikonnotif.setImageResource(R.drawable.notif);
				// When s3 is null, the icon changes to inbox and TextViewSubjectName9 is emptied,
				// so a recycled row does not keep the previous position's amount.
				if(this.valueList.get(position).s3!=null){
					viewItem.TextViewSubjectName9.setText("MSP "+this.valueList.get(position).s3);
				}else{
					viewItem.TextViewSubjectName9.setText("");
					viewItem.ikonnotif.setImageResource(R.drawable.inbox);
				}
				
		
		}
		// Every field below follows one rule: a null value clears the text and sets GONE, while a
		// non-null value only sets the text. These views were hidden at creation, so they stay
		// hidden either way.
		if(this.valueList.get(position).s1==null){
			viewItem.TextViewSubjectName0.setText("");
			viewItem.TextViewSubjectName0.setVisibility(View.GONE);}
		else{viewItem.TextViewSubjectName0.setText(this.valueList.get(position).s1);
		}
		
		if(this.valueList.get(position).s2==null){
			viewItem.TextViewSubjectName1.setText("");
			viewItem.TextViewSubjectName1.setVisibility(View.GONE);}
		else{viewItem.TextViewSubjectName1.setText(this.valueList.get(position).s2);
		}
		
		// s3 gets a " point" suffix, so "50" becomes "50 point"; s4 in the next block gets " cash"
		// the same way.
		if(this.valueList.get(position).s3==null){
			viewItem.TextViewSubjectName2.setText("");
			viewItem.TextViewSubjectName2.setVisibility(View.GONE);}
		else{viewItem.TextViewSubjectName2.setText(this.valueList.get(position).s3+" point");
		}
		
		if(this.valueList.get(position).s4==null){
			viewItem.TextViewSubjectName3.setText("");
			viewItem.TextViewSubjectName3.setVisibility(View.GONE);}
		else{viewItem.TextViewSubjectName3.setText(this.valueList.get(position).s4+" cash");
		}
		
		if(this.valueList.get(position).s5==null){
			viewItem.TextViewSubjectName4.setText("");
			viewItem.TextViewSubjectName4.setVisibility(View.GONE);}
		else{viewItem.TextViewSubjectName4.setText(this.valueList.get(position).s5);}
		
		if(this.valueList.get(position).s6==null){
			viewItem.TextViewSubjectName5.setText("");
			viewItem.TextViewSubjectName5.setVisibility(View.GONE);
			}
		else{viewItem.TextViewSubjectName5.setText(this.valueList.get(position).s6);}
		
		if(this.valueList.get(position).s7==null){
			viewItem.TextViewSubjectName6.setText("");
			viewItem.TextViewSubjectName6.setVisibility(View.GONE);}
		else{viewItem.TextViewSubjectName6.setText(this.valueList.get(position).s7);}
		
		// s7 is null-checked before contains, so a null gives white. Any s7 containing "1", such
		// as "1" or "10", greys the row, and both branches set a color so a recycled row drops its
		// old tint.
		if(this.valueList.get(position).s7!=null && this.valueList.get(position).s7.contains("1")){
			viewItem.RL.setBackgroundColor(Color.parseColor("#e6e6e6"));}
		else{viewItem.RL.setBackgroundColor(Color.parseColor("#ffffff"));}
		
		if(this.valueList.get(position).s8==null){
			viewItem.TextViewSubjectName7.setText("");
			viewItem.TextViewSubjectName7.setVisibility(View.GONE);}
		else{viewItem.TextViewSubjectName7.setText(this.valueList.get(position).s8);}

		return convertView;
	}
}

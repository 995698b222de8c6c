/*
 * Shows a list of subjects records in rows built from the list_item layout. getView inflates a row
 * only when no recycled view is passed in, looks up its views once into a ViewItem kept as the
 * row's tag, and hides most text fields, so only the first two texts, the textView9 field, the
 * picture and the five btg icons can be seen. Every call then copies the record's strings into the
 * cached views and shows as many btg icons as the number in s8. It also decodes a JPEG from
 * external storage whose name is built from urutan. Any exception while binding is logged, and the
 * row is returned as far as it got.
 */
package com.brarolia.life;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public class ListAdapterClass extends BaseAdapter {
	Context context;
	List<subjects> valueList;
	private ImageLoader imageLoader;
	public ListAdapterClass(List<subjects> listValue, Context context) {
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
		// Row ids are the positions themselves, so an id follows the slot, not the record, when
		// the list changes.
		return position;
	}
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// One try covers the whole bind, so a bad record, such as a non-numeric s8 or a null
		// tipepencarian, stops the bind at that step; fields already set keep their new values,
		// while later ones may still show what the recycled row had.
		try{
		ViewItem viewItem = null;
		
		if (convertView == null) {
			viewItem = new ViewItem();
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing null as the parent means the layout root's layout_ attributes are not
			// applied; the SuppressLint annotation on this method silences the lint warning for
			// it.
			convertView = inflater.inflate(R.layout.list_item, null);
			
			viewItem.TextViewSubjectName = (TextView) convertView.findViewById(R.id.textView0);
			viewItem.TextViewSubjectName1 = (TextView) convertView.findViewById(R.id.textView1);
			viewItem.TextViewSubjectName2 = (TextView) convertView.findViewById(R.id.textView2);
			viewItem.TextViewSubjectName3 = (TextView) convertView.findViewById(R.id.textView3);
			viewItem.TextJam = (TextView) convertView.findViewById(R.id.label_jam);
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
			viewItem.Urutan = (TextView) convertView.findViewById(R.id.urutan);
			viewItem.ImageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			viewItem.btg1 = (ImageView) convertView.findViewById(R.id.btg1);
			viewItem.btg2 = (ImageView) convertView.findViewById(R.id.btg2);
			viewItem.btg3 = (ImageView) convertView.findViewById(R.id.btg3);
			viewItem.btg4 = (ImageView) convertView.findViewById(R.id.btg4);
			viewItem.btg5 = (ImageView) convertView.findViewById(R.id.btg5);
			// These fields are hidden only once, when the row is created, and nothing below
			// changes their visibility, so they stay hidden but still receive their record values
			// on every bind.
			viewItem.TextViewSubjectName2.setVisibility(View.GONE);
			viewItem.TextViewSubjectName3.setVisibility(View.GONE);
			viewItem.TextJam.setVisibility(View.GONE);
			viewItem.TextViewSubjectName4.setVisibility(View.GONE);
			viewItem.TextViewSubjectName5.setVisibility(View.GONE);
			viewItem.TextViewSubjectName6.setVisibility(View.GONE);
			viewItem.TextViewSubjectName7.setVisibility(View.GONE);
			viewItem.TextViewSubjectName8.setVisibility(View.GONE);
			viewItem.TextViewSubjectName9.setVisibility(View.GONE);
			viewItem.TextViewSubjectName11.setVisibility(View.GONE);
			viewItem.TextViewSubjectName12.setVisibility(View.GONE);
			viewItem.TextViewSubjectName13.setVisibility(View.GONE);
			viewItem.Urutan.setVisibility(View.GONE);
			// Storing the holder as the tag lets a recycled row skip all the findViewById lookups,
			// through the else branch.
			convertView.setTag(viewItem);
		} else {
			viewItem = (ViewItem) convertView.getTag();
		}
		// s8 is read as the star count; Integer.parseInt throws NumberFormatException on null or
		// non-numeric text, which the catch below logs.
		String jlhbintang=this.valueList.get(position).s8;
		viewItem.TextViewSubjectName.setText(this.valueList.get(position).s1);
		viewItem.TextViewSubjectName1.setText(this.valueList.get(position).s2);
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
		viewItem.Urutan.setText(this.valueList.get(position).urutan);
		
		
		// Each icon is set either visible or gone on every bind, so a recycled row never keeps the
		// previous count. For s8 "3", btg1 to btg3 show and btg4 and btg5 are gone; "0" or less
		// hides all five, and 5 or more shows all five.
		if(Integer.parseInt(jlhbintang) < 5){
			viewItem.btg5.setVisibility(View.GONE);
		}
		else{
			viewItem.btg5.setVisibility(View.VISIBLE);
		}
			
		if(Integer.parseInt(jlhbintang) <4){
			viewItem.btg4.setVisibility(View.GONE);
		}
		else{
			viewItem.btg4.setVisibility(View.VISIBLE);
		}
			
		if(Integer.parseInt(jlhbintang) <3){
			viewItem.btg3.setVisibility(View.GONE);
		}
		else{
			viewItem.btg3.setVisibility(View.VISIBLE);
		}
			
		if(Integer.parseInt(jlhbintang) <2){
			viewItem.btg2.setVisibility(View.GONE);
		}
		else{
			viewItem.btg2.setVisibility(View.VISIBLE);
		}
			
		if(Integer.parseInt(jlhbintang) < 1){
			viewItem.btg1.setVisibility(View.GONE);
		}
		else{
			viewItem.btg1.setVisibility(View.VISIBLE);
		}
		
		String fnm;
		// Promotion records use a separate file with a P before the extension: urutan "12" gives
		// .../com.brarolia.life/12P.jpg, and otherwise .../com.brarolia.life/12.jpg.
		if (this.valueList.get(position).tipepencarian.contains("Promotion")) {
			fnm=Environment.getExternalStorageDirectory().toString()+"/Android/data/com.brarolia.life/"+this.valueList.get(position).urutan+"P"+".jpg";
		} else {
			fnm=Environment.getExternalStorageDirectory().toString()+"/Android/data/com.brarolia.life/"+this.valueList.get(position).urutan+".jpg";
		}
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
		// a null bitmap clears the image, so a recycled row does not keep the previous record's
		// picture.
		Bitmap bmp = BitmapFactory.decodeFile(fnm);
        viewItem.ImageView1.setImageBitmap(bmp);
    }catch(Exception e){ 
    	Log.e("Info 1", "Error: "+e.toString());
    }
		return convertView;
	}
}

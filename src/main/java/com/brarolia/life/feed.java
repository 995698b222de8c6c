/*
 * Shows a grid of outlets for the category passed in the starting Intent, and opens a detail
 * screen for the one tapped. onCreate reads the Intent extras, sets the title and installs the
 * grid click listener, then starts GetHttpResponse. That task posts the category to the server in
 * the background and parses the JSON array into a list of subjects. onPostExecute, back on the UI
 * thread, hands the list to ImageAdapterGridView. Each cell keeps every field of its subject in
 * hidden TextViews, and the click listener reads those back into extras, so the view ids used in
 * getView and onItemClick must stay in step.
 */
package com.brarolia.life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class feed extends Activity {
    /**
     * Filled from the starting Intent; keyword and tipeoutlet are turned from null into an empty
     * string, while cari and kategori keep whatever the Intent held, including null.
     */
    String cari,keyword,tipeoutlet;
    String kategori,tipe;
    String slat,slng;
    TextView titleView,keterangangagal;
    Button backButton,reloadButton;
    ProgressBar progressBarSubject;
    ImageView emptyImageView;
    /**
     * Empty until onCreate builds it; it must be set before the task starts because doInBackground
     * reads this field.
     */
    String ServerURL = "";
    GridView androidGridView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed);

        // The base address comes from the lokasiawal string resource, with the listoutlet.php path
        // appended.
        ServerURL=getResources().getString(R.string.lokasiawal)+"app_php/listoutlet.php";

        // The failure text and the empty-state image start hidden, and no code in this class makes
        // them visible again.
        keterangangagal = (TextView)findViewById(R.id.Keterangan);
        keterangangagal.setVisibility(View.GONE);
        emptyImageView=(ImageView)findViewById(R.id.gambarups);
        emptyImageView.setVisibility(View.GONE);

        titleView = (TextView)findViewById(R.id.JudulView);

        backButton = (Button)findViewById(R.id.tombolback);
        reloadButton = (Button)findViewById(R.id.tombolreload);

        // The title and the request both depend on these extras, so they are read before the grid
        // is set up.
        Intent i = getIntent();
        kategori = i.getStringExtra("kategori");
        cari=i.getStringExtra("cari");
        keyword=i.getStringExtra("keyword");
        if(keyword==null){keyword="";}
        tipeoutlet=i.getStringExtra("tipeoutlet");
        if(tipeoutlet==null){tipeoutlet="";}
        // Title rule: when tipeoutlet is "", the title is cari; with tipeoutlet "Cafe" and cari
        // "", it is "Cafe"; with cari "Promo", it becomes "Cafe - Promo".
        if(tipeoutlet.equals("")){
            titleView.setText(cari);
        }else{
            if(cari.equals("")){
                titleView.setText(tipeoutlet);
            }else {
                titleView.setText(tipeoutlet+" - "+cari);
            }
        }
        // Hidden here and hidden again in onPostExecute.
        progressBarSubject = (ProgressBar)findViewById(R.id.progressBar);
        progressBarSubject.setVisibility(View.GONE);
        androidGridView=(GridView)findViewById(R.id.gridview_android_example);
        // Opens the detail screen for the tapped cell, using only the data already stored in that
        // cell's views.
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped cell's hidden TextViews hold the row's data, so these ids must match
                // those filled in getView; for example textView5 holds the contact (s7) and
                // textView4 holds the opening hours (s5).
                TextView TextViewSubjectName = (TextView) view.findViewById(R.id.textView0);
                TextView TextViewSubjectName1 = (TextView) view.findViewById(R.id.textView1);
                TextView TextViewSubjectName2 = (TextView) view.findViewById(R.id.textView2);
                TextView TextViewSubjectName3 = (TextView) view.findViewById(R.id.textView3);
                TextView TextViewSubjectName4 = (TextView) view.findViewById(R.id.textView4);
                TextView TextViewSubjectName5 = (TextView) view.findViewById(R.id.textView5);
                TextView TextViewSubjectName6 = (TextView) view.findViewById(R.id.image_url);
                TextView TextViewSubjectName7 = (TextView) view.findViewById(R.id.textView6);
                TextView TextViewSubjectName8 = (TextView) view.findViewById(R.id.textView7);
                TextView TextViewSubjectName9 = (TextView) view.findViewById(R.id.textView8);
                TextView TextViewSubjectName10 = (TextView) view.findViewById(R.id.textView9);
                TextView TextViewSubjectName11 = (TextView) view.findViewById(R.id.textView10);
                TextView TextViewSubjectName12 = (TextView) view.findViewById(R.id.textView11);
                TextView TextViewSubjectName13 = (TextView) view.findViewById(R.id.textView12);
                TextView Urutan = (TextView) view.findViewById(R.id.urutan);

                String tl1 = TextViewSubjectName.getText().toString();
                String tl2 = TextViewSubjectName1.getText().toString();
                String tl3 = TextViewSubjectName2.getText().toString();
                String tl6 = TextViewSubjectName3.getText().toString();
                String tl8 = TextViewSubjectName4.getText().toString();
                String tl4= TextViewSubjectName5.getText().toString();
                String tl5= TextViewSubjectName6.getText().toString();
                String tl7=TextViewSubjectName7.getText().toString();
                String tl9=TextViewSubjectName8.getText().toString();
                String tl10=TextViewSubjectName9.getText().toString();
                String tl11=TextViewSubjectName10.getText().toString();
                String tl12=TextViewSubjectName11.getText().toString();
                String tl13=TextViewSubjectName12.getText().toString();
                String tl14=TextViewSubjectName13.getText().toString();
                String tl15=Urutan.getText().toString();

                // Each extra key carries one cell field; qtylike arrives already suffixed, for
                // example "5 likes", because doInBackground appended the word.
                Intent i2 = new Intent(feed.this, penjelasan.class);
                i2.putExtra("nama_outlet", tl1);
                i2.putExtra("alamat_outlet", tl2);
                i2.putExtra("contact_outlet", tl4);
                i2.putExtra("keterangan_outlet", tl3);
                i2.putExtra("jam_operasional", tl8);
                i2.putExtra("image_url", tl5);
                i2.putExtra("jlhbintang", tl7);
                i2.putExtra("urutan", tl15);
                i2.putExtra("lat",tl9);
                i2.putExtra("lng",tl10);
                i2.putExtra("qtylike",tl11);
                i2.putExtra("services",tl12);
                i2.putExtra("img_penjelasan",tl13);
                i2.putExtra("product",tl14);
                startActivity(i2);
            }
        }) ;
        // Started last so the grid and its listener exist before the result arrives; each run
        // needs a new task object, since an AsyncTask executes only once.
        new GetHttpResponse(feed.this).execute();
    }

    /**
     * Fetches and parses the outlet list off the UI thread; subjectsList stays null unless a
     * status 200 response with text came back and that text parsed as a JSON array.
     */
    private class GetHttpResponse extends AsyncTask<Void, Void, Void> {
        /**
         * The activity passed from onCreate, used for the error toast and as the adapter's context
         * for inflating cells.
         */
        public Context context;
        String ResultHolder;

        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background work finishes.
         */
        List<subjects> subjectsList;

        public GetHttpResponse(Context context) {
            this.context = context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Sends kategori as a POST parameter; any exception from the request lands in the
            // outer catch, and the task still ends normally.
            HttpServicesClass httpServiceObject = new HttpServicesClass(ServerURL);

            try {
                httpServiceObject.AddParam("kategori",kategori);
                httpServiceObject.ExecutePostRequest();

                // Only status 200 is parsed; any other code shows the service's error message as a
                // toast.
                if (httpServiceObject.getResponseCode() == 200) {

                    ResultHolder = httpServiceObject.getResponse();

                    if (ResultHolder != null) {

                        JSONArray jsonArray = null;
                        try {

                            jsonArray = new JSONArray(ResultHolder);
                            JSONObject jsonObject;
                            subjects Subjects;
                            // Created only after the text parses as a JSON array, so a failure in
                            // that parse leaves the list null. A failure partway through the loop
                            // keeps the objects added so far.
                            subjectsList = new ArrayList<subjects>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                Subjects = new subjects();

                                jsonObject = jsonArray.getJSONObject(i);

                                // getString throws JSONException for a missing key, which ends the
                                // loop at that object.
                                Subjects.s1 = jsonObject.getString("nama_outlet");
                                Subjects.s2 = jsonObject.getString("alamat_outlet");
                                Subjects.s3=jsonObject.getString("keterangan_outlet");
                                Subjects.s4=jsonObject.getString( "jenis_outlet");
                                String b=jsonObject.getString( "operation_begin");
                                String e=jsonObject.getString( "operation_end");
                                // Takes the characters from 8 to 3 before the end of each time
                                // string, keeping hours and minutes: "08:30:00" and "21:00:00"
                                // give "08:30-21:00". A string shorter than 8 characters throws,
                                // the outer catch handles it, and earlier entries stay in the
                                // list.
                                Subjects.s5=b.substring(b.length()- 8,b.length()- 3)+"-"+e.substring(e.length()-8,e.length()-3);
                                Subjects.s6=jsonObject.getString( "lokasi_gambar");
                                Subjects.s7=jsonObject.getString( "contact_outlet");
                                Subjects.s8=jsonObject.getString( "star");
                                Subjects.s9=jsonObject.getString( "lat");
                                Subjects.s10=jsonObject.getString( "lng");
                                // The word is appended here, so the cell and the detail extra hold
                                // text, not a bare number.
                                Subjects.s11=jsonObject.getString( "qtylike")+" likes";
                                Subjects.s12=jsonObject.getString( "services");
                                Subjects.s13=jsonObject.getString( "image_url_profile");
                                Subjects.s14=jsonObject.getString( "product");
                                // Every subject carries the search label from the Intent rather
                                // than a value from the server.
                                Subjects.tipepencarian=cari;
                                String Kategori=jsonObject.getString( "kategori");
                                String urlgambar=jsonObject.getString( "image_url");
                                String urlgambarpromo=jsonObject.getString( "image_url_promo");
                                String promotion=jsonObject.getString( "promotion");
                                String created_date=jsonObject.getString( "created_date");
                                String username=jsonObject.getString( "username");
                                Subjects.urutan=jsonObject.getString( "urutan");
                                subjectsList.add(Subjects);
                                Log.e("Informasi","Masuk: "+jsonObject.getString( "urutan"));

                            }

                        } catch (JSONException e) {

                            // Only the stack trace is printed; the task still reaches
                            // onPostExecute with whatever list exists.
                            e.printStackTrace();
                        }
                    }
                } else {

                    // Toasts must be shown from the UI thread
                    final String errorMessage = httpServiceObject.getErrorMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            // The result type is Void; the parsed list reaches onPostExecute through the
            // subjectsList field.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread, so the adapter can be set here; a null list gives an adapter
            // with zero items through getCount.
            progressBarSubject.setVisibility(View.GONE);
            androidGridView.setAdapter(new ImageAdapterGridView(subjectsList, context));
        }
    }

    /**
     * Serves one grid cell per subject from the list it was given; getItem and getView index that
     * list directly and rely on getCount reporting 0 when the list is null.
     */
    public class ImageAdapterGridView extends BaseAdapter {

        private List<subjects> valueList;

        private Context mContext;

        public ImageAdapterGridView(List<subjects> listValue, Context c) {

            mContext = c;

            valueList = listValue;

        }

        @Override
        public int getCount() {
            // the list stays null when the request or parsing failed
            return valueList == null ? 0 : valueList.size();
        }

        @Override
        public Object getItem(int position) {
            return valueList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across a new list.
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            try {

                ViewItem VItem;

                // A fresh cell is inflated and its views cached in a ViewItem tag. Recycled cells
                // reuse that tag, so the one-time setup below carries over to them: every text and
                // star view hidden, and the image padded by 16 pixels.
                if (view == null) {
                    VItem=new ViewItem();
                    LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = li.inflate(R.layout.list_item, null);

                    VItem.TextViewSubjectName = (TextView) view.findViewById(R.id.textView0);
                    VItem.TextViewSubjectName1 = (TextView) view.findViewById(R.id.textView1);
                    VItem.TextViewSubjectName2 = (TextView) view.findViewById(R.id.textView2);
                    VItem.TextViewSubjectName3= (TextView) view.findViewById(R.id.textView3);
                    VItem.TextJam= (TextView) view.findViewById(R.id.label_jam);
                    VItem.TextViewSubjectName4 = (TextView) view.findViewById(R.id.textView4);
                    VItem.TextViewSubjectName5 = (TextView) view.findViewById(R.id.textView5);
                    VItem.TextViewSubjectName6 = (TextView) view.findViewById(R.id.image_url);
                    VItem.TextViewSubjectName7 = (TextView) view.findViewById(R.id.textView6);
                    VItem.TextViewSubjectName8 = (TextView) view.findViewById(R.id.textView7);
                    VItem.TextViewSubjectName9 = (TextView) view.findViewById(R.id.textView8);
                    VItem.TextViewSubjectName10= (TextView) view.findViewById(R.id.textView9);
                    VItem.TextViewSubjectName11= (TextView) view.findViewById(R.id.textView10);
                    VItem.TextViewSubjectName12= (TextView) view.findViewById(R.id.textView11);
                    VItem.TextViewSubjectName13= (TextView) view.findViewById(R.id.textView12);
                    VItem.Urutan= (TextView) view.findViewById(R.id.urutan);
                    VItem.ImageView1 = (ImageView) view.findViewById(R.id.imageView1);
                    VItem.btg1 = (ImageView) view.findViewById(R.id.btg1);
                    VItem.btg2 = (ImageView) view.findViewById(R.id.btg2);
                    VItem.btg3 = (ImageView) view.findViewById(R.id.btg3);
                    VItem.btg4 = (ImageView) view.findViewById(R.id.btg4);
                    VItem.btg5 = (ImageView) view.findViewById(R.id.btg5);
                    VItem.vt = (ImageView) view.findViewById(R.id.vt);
                    VItem.ll = (LinearLayout) view.findViewById(R.id.LN0);

                    // Every view except ImageView1 is hidden; the texts still hold data that
                    // onItemClick reads.
                    VItem.TextViewSubjectName.setVisibility(View.GONE);
                    VItem.TextViewSubjectName1.setVisibility(View.GONE);
                    VItem.TextViewSubjectName2.setVisibility(View.GONE);
                    VItem.TextViewSubjectName3.setVisibility(View.GONE);
                    VItem.TextJam.setVisibility(View.GONE);
                    VItem.TextViewSubjectName4.setVisibility(View.GONE);
                    VItem.TextViewSubjectName5.setVisibility(View.GONE);
                    VItem.TextViewSubjectName6.setVisibility(View.GONE);
                    VItem.TextViewSubjectName7.setVisibility(View.GONE);
                    VItem.TextViewSubjectName8.setVisibility(View.GONE);
                    VItem.TextViewSubjectName9.setVisibility(View.GONE);
                    VItem.TextViewSubjectName10.setVisibility(View.GONE);
                    VItem.TextViewSubjectName11.setVisibility(View.GONE);
                    VItem.TextViewSubjectName12.setVisibility(View.GONE);
                    VItem.TextViewSubjectName13.setVisibility(View.GONE);
                    VItem.Urutan.setVisibility(View.GONE);
                    VItem.btg1.setVisibility(View.GONE);
                    VItem.btg2.setVisibility(View.GONE);
                    VItem.btg3.setVisibility(View.GONE);
                    VItem.btg4.setVisibility(View.GONE);
                    VItem.btg5.setVisibility(View.GONE);
                    VItem.vt.setVisibility(View.GONE);
                    VItem.ll.setVisibility(View.GONE);
                    VItem.ImageView1.setPadding(16, 16, 16, 16);
                    view.setTag(VItem);
                } else {
                    VItem=(ViewItem) view.getTag();
                }
                // Filled on every call, for new and recycled cells alike, so a recycled cell never
                // shows an old row's values.
                VItem.TextViewSubjectName.setText(valueList.get(i).s1);
                VItem.TextViewSubjectName1.setText(valueList.get(i).s2);
                VItem.TextViewSubjectName2.setText(valueList.get(i).s3);
                VItem.TextViewSubjectName3.setText(valueList.get(i).s4);
                VItem.TextViewSubjectName4.setText(valueList.get(i).s5);
                VItem.TextViewSubjectName5.setText(valueList.get(i).s7);
                VItem.TextViewSubjectName6.setText(valueList.get(i).s6);
                VItem.TextViewSubjectName7.setText(valueList.get(i).s8);
                VItem.TextViewSubjectName8.setText(valueList.get(i).s9);
                VItem.TextViewSubjectName9.setText(valueList.get(i).s10);
                VItem.TextViewSubjectName10.setText(valueList.get(i).s11);
                VItem.TextViewSubjectName11.setText(valueList.get(i).s12);
                VItem.TextViewSubjectName12.setText(valueList.get(i).s13);
                VItem.TextViewSubjectName13.setText(valueList.get(i).s14);
                VItem.Urutan.setText(valueList.get(i).urutan);
                // The image is looked up by urutan under external storage, e.g. urutan "12" gives
                // ".../Android/data/com.brarolia.life/12.jpg". Nothing here downloads it.
                String file = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.brarolia.life/"+valueList.get(i).urutan+".jpg";
                // decodeFile returns null when the file is absent or unreadable, and setting that
                // null clears the image view.
                final Bitmap bmp = BitmapFactory.decodeFile(file);

                VItem.ImageView1.setImageBitmap(bmp);

            }
            catch (Exception e){
                // Any error in this method is logged, and the view is returned as it stands.
                Log.e("Info 1","Error: "+e.toString());
            }

            return view;

        }
    }
    /**
     * Holder stored as each cell's tag, so getView calls findViewById only once per inflated cell.
     */
    class ViewItem{
        TextView TextViewSubjectName;
        TextView TextViewSubjectName1;
        TextView TextViewSubjectName2;
        TextView TextViewSubjectName3;
        TextView TextJam;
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
        TextView Urutan;
        ImageView ImageView1;
        ImageView btg1,btg2,btg3,btg4,btg5,vt;
        LinearLayout ll;
    }
}

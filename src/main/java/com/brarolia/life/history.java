/*
 * Lists outlets for the category, search text, outlet type and keyword received in the Intent. It
 * reads first from the local database and falls back to the server when no local row matches.
 * onCreate wires the views and buttons, then starts GetHttpResponseCursor; when its query returns
 * no rows, its onPostExecute starts GetHttpResponse, which posts the same filters, turns the JSON
 * array into subjects, inserts each row into the database and shows the list. Both tasks read the
 * shared fields kategori, cari, keyword, tipeoutlet, slat and slng, and location callbacks keep
 * slat and slng current, which decides whether rows show a distance. Tapping a row opens
 * penjelasan with that row's text.
 */
package com.brarolia.life;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own LocationListener, so fixes registered in ceklokasi arrive in onLocationChanged
 * and update the coordinate strings that the next query uses.
 */
public class history extends Activity implements LocationListener {
    private static final String FILENAME = "";

    ListView SubjectListView;

    TextView titleView;

    TextView keterangangagal;

    ProgressBar progressBarSubject;

    ImageView emptyImageView;

    /**
     * Set in onCreate from the lokasiawal resource plus the listoutlet.php path before any task
     * can start, so GetHttpResponse posts to the built address.
     */
    String ServerURL = "";

    boolean loadingMore = false;

    /**
     * kategori and cari are passed to both queries as they came from the Intent. keyword and
     * tipeoutlet are replaced by an empty string when absent, so the equals checks in the server
     * task can run on them.
     */
    String id, kategori, cari,tipe,tipeoutlet;

    RelativeLayout newThisWeekButton,homeButton,giftButton,profileButton;

    Button backButton,reloadButton,notifButton;
    String keyword;
    TextView katakunci;
    /**
     * Coordinates are kept as text, and the value "0" in both marks that no fix has been taken
     * yet. All three list-building paths test that pair to choose address-only rows.
     */
    String slng;
    String slat;
    /**
     * The cursor task reads this local store and the server task fills it, both from a background
     * thread. It is created in onCreate before the first task starts.
     */
    private PersonDatabaseHelper databaseHelper;
    LocationManager locationManager;
    String provider;
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.history);

        // remove latlng

        slng = "0";
        slat = "0";

        // Runs after the "0" defaults are set because it may replace them at once with the last
        // known location, so the first query can already carry real coordinates.
        ceklokasi();
        //create db
        databaseHelper = new PersonDatabaseHelper(this);

        // The saved username becomes id, which is passed to the gift and profile screens. The
        // saved tipe drives the guest checks and the choice of profile screen.
        SharedPrefManager sharedPrefManager = new SharedPrefManager(this);

        id = sharedPrefManager.getUsername();
        tipe = sharedPrefManager.getTipe();
        ServerURL = getResources().getString(R.string.lokasiawal)+"app_php/listoutlet.php"+"";
        katakunci = (TextView) findViewById(R.id.keywordtxt);
        notifButton = (Button) findViewById(R.id.btnnotif);
        homeButton = (RelativeLayout) findViewById(R.id.RLHome);
        newThisWeekButton = (RelativeLayout) findViewById(R.id.RLNewThisWeek);
        giftButton = (RelativeLayout) findViewById(R.id.RLGift);
        profileButton = (RelativeLayout) findViewById(R.id.RLProfile);

        keterangangagal = (TextView)findViewById(R.id.Keterangan);
        keterangangagal.setVisibility(View.GONE);
        emptyImageView = (ImageView) findViewById(R.id.gambarups);
        emptyImageView.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.JudulView);
        backButton = (Button)findViewById(R.id.tombolback);
        reloadButton = (Button)findViewById(R.id.tombolreload); // refresh button

        // Extras come from the caller. keyword and tipeoutlet default to an empty string, and with
        // that value the server request leaves those parameters out.
        Intent i = getIntent();
        kategori = i.getStringExtra("kategori");
        cari = i.getStringExtra("cari");
        keyword = i.getStringExtra("keyword");
        if (keyword == null) {keyword = "";}

        tipeoutlet = i.getStringExtra("tipeoutlet");
        if (tipeoutlet == null) {tipeoutlet = "";}

        // Title choice: tipeoutlet "Cafe" with cari "Pizza" gives "Cafe - Pizza". An empty
        // tipeoutlet shows cari alone, and an empty cari shows tipeoutlet alone.
        if (tipeoutlet.equals("")){
            titleView.setText(cari);
        }else if (cari.equals("")){
            titleView.setText(tipeoutlet);
        }else{
            titleView.setText(tipeoutlet + " - " + cari);
        }

        katakunci.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors every change of katakunci into keyword, so the setText("") calls after
                // list loads also reset keyword to an empty string. The listener is detached
                // around the read so nothing it triggers re-enters this callback.
                katakunci.removeTextChangedListener(this);
                try{keyword = katakunci.getText().toString();}catch(Exception e){}
                katakunci.addTextChangedListener(this);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

        });

        katakunci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a full-screen dialog with one text field. Confirming copies the text into
                // katakunci and keyword and reloads through the local database first, the same
                // path as the first load.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(history.this,android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                alertDialog.setTitle("Pencarian Tenant");
                alertDialog.setMessage("Masukkan Nama Tenant");

                final EditText input = new EditText(history.this);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                input.setLayoutParams(lp);
                alertDialog.setView(input);

                alertDialog.setIcon(R.drawable.ic_launcher);
                input.requestFocus();

                alertDialog.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                katakunci.setText(input.getText().toString());
                                keyword = katakunci.getText().toString();

                                // The cursor task reads keyword in its background step, before any
                                // clearing of katakunci, so the query still sees the typed word.
                                // If nothing local matches, the fallback server request also gets
                                // it as the keyword parameter, because the cursor task clears
                                // katakunci only when rows were found.
                                new GetHttpResponseCursor(history.this).execute();
                            }
                        });

                alertDialog.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                alertDialog.show();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Asks for the soft keyboard for the dialog's field right after show, so typing
                // can begin without tapping the field.
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);

            }

        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                history.this.onBackPressed();
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reload skips the local database and asks the server directly, and each row that
                // comes back is inserted into the database again.
                new GetHttpResponse(history.this).execute();
            }
        });

        notifButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Any saved tipe containing "guest" gets a toast instead of the notification list.
                if (tipe.contains("guest"))
                {
                    Toast.makeText(history.this,"Guest Cannot See Notif!", Toast.LENGTH_LONG).show();
                }else {
                    Intent i = new Intent(history.this, listhistorymsp.class);
                    startActivity(i);
                }
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(history.this, MainActivity.class);
                startActivity(i);
            }
        });

        newThisWeekButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        giftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                opensubmenugift("");
            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                opensubmenuprofile(tipe);
            }
        });

        SubjectListView = (ListView) findViewById(R.id.listview1);
        progressBarSubject = (ProgressBar) findViewById(R.id.progressBar);

        new GetHttpResponseCursor(this).execute();

        SubjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Values are read back from the tapped row's views rather than from the subjects
                // list. What each extra carries therefore depends on which field the adapter
                // writes into each view id.
                TextView a0 = (TextView) v.findViewById(R.id.textView0);
                TextView a1 = (TextView) v.findViewById(R.id.textView1);
                TextView a2 = (TextView) v.findViewById(R.id.textView2);
                TextView a3 = (TextView) v.findViewById(R.id.textView3);
                TextView a4 = (TextView) v.findViewById(R.id.textView4);
                TextView a5 = (TextView) v.findViewById(R.id.textView5);
                TextView a6 = (TextView) v.findViewById(R.id.image_url);
                TextView a7 = (TextView) v.findViewById(R.id.textView6);
                TextView a8 = (TextView) v.findViewById(R.id.textView7);
                TextView a9 = (TextView) v.findViewById(R.id.textView8);
                TextView a10 = (TextView) v.findViewById(R.id.textView9);
                TextView a11 = (TextView) v.findViewById(R.id.textView10);
                TextView a12 = (TextView) v.findViewById(R.id.textView11);
                TextView a13 = (TextView) v.findViewById(R.id.textView12);
                TextView urutan = (TextView) v.findViewById(R.id.urutan);

                String s0 = a0.getText().toString();
                String s1 = a1.getText().toString();
                String s2 = a2.getText().toString();
                String s3 = a3.getText().toString();
                String s4 = a4.getText().toString();
                String s5 = a5.getText().toString();
                String s6 = a6.getText().toString();
                String s7 = a7.getText().toString();
                String s8 = a8.getText().toString();
                String s9 = a9.getText().toString();
                String s10 = a10.getText().toString();
                String s11 = a11.getText().toString();
                String s12 = a12.getText().toString();
                String s13 = a13.getText().toString();
                String urut = urutan.getText().toString();

                // The extras keys do not follow the view order: textView5 goes out as
                // contact_outlet, textView2 as keterangan_outlet and textView4 as jam_operasional.
                // Changing the adapter's views means changing this mapping too.
                Intent i = new Intent(history.this, penjelasan.class);
                i.putExtra("nama_outlet", s0);
                i.putExtra("alamat_outlet", s1);
                i.putExtra("contact_outlet", s5);
                i.putExtra("keterangan_outlet", s2);
                i.putExtra("jam_operasional", s4);
                i.putExtra("image_url", s6);
                i.putExtra("jlhbintang", s7);
                i.putExtra("urutan", urut);

                i.putExtra("lat", s8);
                i.putExtra("lng", s9);
                i.putExtra("qtylike", s10);
                i.putExtra("services", s11);
                i.putExtra("img_penjelasan", s12);
                i.putExtra("product", s13);

                startActivity(i);

            }
        });

    }

    // fills the list with all outlets from the local database
    private void cekoutletbaru(){

        // Passes an empty string for all six filters, and what rows that returns is up to
        // PersonDatabaseHelper.getAllData. Columns are read here by name, not by position as in
        // GetHttpResponseCursor.
        Cursor cursor_loc = databaseHelper.getAllData("","","","","","");

        List<subjects> subjectsList = new ArrayList<>();

        if (cursor_loc.moveToFirst()){
            do{

                int u = cursor_loc.getColumnIndex("urutan");
                String strurutan = cursor_loc.getString(u);

                subjects subjects = new subjects();

                subjects.s1 = cursor_loc.getString(cursor_loc.getColumnIndex("nama_outlet"));

                // Distance is only prefixed once a location fix has replaced the initial "0"/"0"
                // values, which take the address-only branch.
                if (slat.equals("0") && slng.equals("0")) {
                    subjects.s2 = cursor_loc.getString(cursor_loc.getColumnIndex("alamat_outlet")); // jgn pakai distance
                } else {
                    subjects.s2 = cursor_loc.getString(cursor_loc.getColumnIndex("distance")) + " km - " + cursor_loc.getString(cursor_loc.getColumnIndex("alamat_outlet"));
                }

                subjects.s3 = cursor_loc.getString(cursor_loc.getColumnIndex("keterangan_outlet"));
                subjects.s4 = cursor_loc.getString(cursor_loc.getColumnIndex("jenis_outlet"));

                String ts1, ts2;
                ts1 = cursor_loc.getString(cursor_loc.getColumnIndex("operation_begin"));
                ts2 = cursor_loc.getString(cursor_loc.getColumnIndex("operation_end"));

                // Keeps the characters from eight before the end up to three before the end of
                // each time, so "09:30:00" and "22:00:00" give "09:30-22:00". A value shorter than
                // eight characters throws StringIndexOutOfBoundsException.
                subjects.s5 = ts1.substring(ts1.length()-8,ts1.length()-3) + "-" + ts2.substring(ts2.length()-8,ts2.length()-3);

                subjects.s6 = cursor_loc.getString(cursor_loc.getColumnIndex("lokasi_gambar"));
                subjects.s7 = cursor_loc.getString(cursor_loc.getColumnIndex("contact_outlet"));

                subjects.s8 = cursor_loc.getString(cursor_loc.getColumnIndex("star"));
                subjects.s9 = cursor_loc.getString(cursor_loc.getColumnIndex("lat"));
                subjects.s10 = cursor_loc.getString(cursor_loc.getColumnIndex("lng"));
                subjects.s11 = cursor_loc.getString(cursor_loc.getColumnIndex("qtylike")) + " likes";
                subjects.s12 = cursor_loc.getString(cursor_loc.getColumnIndex("services"));
                subjects.s13 = cursor_loc.getString(cursor_loc.getColumnIndex("image_url_profile"));
                subjects.s14 = cursor_loc.getString(cursor_loc.getColumnIndex("product"));
                subjects.urutan = cursor_loc.getString(cursor_loc.getColumnIndex("urutan"));

                subjects.tipepencarian = cari;
                subjectsList.add(subjects);

            }while(cursor_loc.moveToNext());
        }
        cursor_loc.close();

        // Clearing katakunci also clears keyword through the text watcher, so a later reload runs
        // without the last search word.
        progressBarSubject.setVisibility(View.GONE);
        katakunci.setText("");

        if (subjectsList != null) {
            keterangangagal.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.GONE);
            SubjectListView.setVisibility(View.VISIBLE);
            ListAdapterClass adapter = new ListAdapterClass(subjectsList, history.this);
            SubjectListView.setAdapter(adapter);
        } else {
            keterangangagal.setVisibility(View.VISIBLE);
            emptyImageView.setVisibility(View.VISIBLE);
            SubjectListView.setVisibility(View.GONE);
        }

    }

    private void opensubmenugift(String ket) {
        // Guests get a toast; any other tipe opens gift with the saved id and tipe.
        if (tipe.contains("guest"))
        {
            Toast.makeText(history.this,"Guest Cannot See Gift!", Toast.LENGTH_LONG).show();
        }else {
            Intent i = new Intent(this, gift.class);
            i.putExtra("id", id);
            i.putExtra("tipe", tipe);
            startActivity(i);
        }
    }

    private void opensubmenuprofile(String ket) {

        // The checks run in order, so a value holding both "admin" and "member" opens admin. Both
        // "member" and "outlet" open member, and any value matching none of the three shows the
        // Login dialog.
        if (ket.contains("admin"))
        {
            Intent i = new Intent(this, admin.class);
            i.putExtra("id", id);
            i.putExtra("tipe", tipe);
            startActivity(i);
        }
        else if (ket.contains("member"))
        {
            Intent i = new Intent(this, member.class);
            i.putExtra("id", id);
            i.putExtra("tipe", tipe);
            startActivity(i);
        }
        else if (ket.contains("outlet"))
        {
            Intent i = new Intent(this, member.class);
            i.putExtra("id", id);
            i.putExtra("tipe", tipe);
            startActivity(i);
        }
        else {
            String pesan = "Login";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(pesan).setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();
        }
    }

    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Yes leaves through AppExit and then ends the whole process with System.exit(0). No
            // only lets the dialog close.
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    AppExit();
                    System.exit(0);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    public void AppExit()
    {
        // finish is called first, and the login screen is told through the jns extra that this is
        // a logout.
        finish();
        Intent i = new Intent(this,login.class);
        i.putExtra("jns","logout");
        startActivity(i);
    }

    /**
     * Server fetch that posts the filters and coordinates and parses the reply into subjects. It
     * stores each row through databaseHelper, then on the UI thread shows either the list or the
     * empty state.
     */
    private class GetHttpResponse extends AsyncTask<Void, Void, Void> {

        public Context context;

        String ResultHolder;

        List<subjects> subjectsList;

        public GetHttpResponse(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // ServerURL is read when the task runs, which is after onCreate has built it.
            HttpServicesClass httpServiceObject = new HttpServicesClass(ServerURL);

            try {

                httpServiceObject.AddParam("kategori", kategori);
                httpServiceObject.AddParam("cari", cari);
                httpServiceObject.AddParam("koorlat", slat);
                httpServiceObject.AddParam("koorlng", slng);

                // Optional filters are sent only when non-empty. kategori, cari and the
                // coordinates are always sent, with "0" for both coordinates before any fix.
                if (!keyword.equals("")) { httpServiceObject.AddParam("keyword",keyword); }
                if (!tipeoutlet.equals("")) { httpServiceObject.AddParam("tipeoutlet",tipeoutlet); }

                httpServiceObject.ExecutePostRequest();

                // Only HTTP 200 is parsed. Any other code toasts the error message and leaves
                // subjectsList null, which onPostExecute turns into the empty-state image and
                // text.
                if (httpServiceObject.getResponseCode() == 200) {
                    ResultHolder = httpServiceObject.getResponse();

                    if (ResultHolder != null) {

                        try {
                            JSONArray jsonArray = new JSONArray(ResultHolder);

                            // The list is created before the loop, so a failure on a later object
                            // keeps the rows already added and shows them. A reply that is not a
                            // JSON array fails before this line and leaves the list null.
                            subjectsList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                subjects subjects = new subjects();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                subjects.s1 = jsonObject.getString("nama_outlet");

                                if (slat.equals("0") && slng.equals("0")) {
                                    subjects.s2 = jsonObject.getString("alamat_outlet"); // jgn pakai distance
                                } else {
                                    subjects.s2 = jsonObject.getString("distance") + " km - " + jsonObject.getString("alamat_outlet");
                                }


                                subjects.s3 = jsonObject.getString("keterangan_outlet");
                                subjects.s4 = jsonObject.getString("jenis_outlet");

                                String ts1, ts2;
                                ts1 = jsonObject.getString("operation_begin");
                                ts2 = jsonObject.getString("operation_end");

                                // Uses the same time slicing as the local paths, so "09:30:00" and
                                // "22:00:00" become "09:30-22:00". A value shorter than eight
                                // characters throws; the outer catch logs it and keeps the rows
                                // added so far.
                                subjects.s5 = ts1.substring(ts1.length()-8,ts1.length()-3) + "-" + ts2.substring(ts2.length()-8,ts2.length()-3);

                                subjects.s6 = jsonObject.getString("lokasi_gambar");
                                subjects.s7 = jsonObject.getString("contact_outlet");
                                subjects.s8 = jsonObject.getString("star");

                                subjects.s9 = jsonObject.getString("lat");
                                subjects.s10 = jsonObject.getString("lng");
                                subjects.s11 = jsonObject.getString("qtylike") + " likes";
                                subjects.s12 = jsonObject.getString("services");
                                subjects.s13 = jsonObject.getString("image_url_profile");
                                subjects.s14 = jsonObject.getString("product");

                                subjects.urutan = jsonObject.getString("urutan");

                                subjects.tipepencarian = cari;

                                String image_url,image_url_promo,kategori;
                                String promotion,created_date, username,lokasi;

                                kategori = jsonObject.getString("kategori");
                                image_url  = jsonObject.getString("image_url");
                                image_url_promo  = jsonObject.getString("image_url_promo");

                                promotion  = jsonObject.getString("promotion");

                                created_date  = jsonObject.getString("created_date");
                                username  = jsonObject.getString("username");

                                lokasi  = jsonObject.getString("lokasi");

                                // Each parsed row is written to the local database along with
                                // fields the list does not show. The distance is stored with
                                // commas removed, so "1,250.5" becomes "1250.5", while the
                                // displayed s2 keeps the server's text.
                                databaseHelper.insertData(subjects.urutan,subjects.s1,
                                        jsonObject.getString("alamat_outlet"),
                                        jsonObject.getString("distance").replace(",",""),subjects.s3,subjects.s4,
                                        ts1,ts2,"",
                                        subjects.s7,subjects.s8,
                                        subjects.s9,
                                        subjects.s10,
                                        subjects.s11,
                                        subjects.s12,
                                        subjects.s13,
                                        subjects.s14,kategori,image_url,image_url_promo,promotion,created_date,username,lokasi);

                                subjectsList.add(subjects);
                            }

                        } catch (JSONException e) {
                            // A missing key on any object ends parsing here, and earlier rows stay
                            // both in subjectsList and in the database.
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
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // katakunci is cleared before the result check, so keyword resets after every server
            // load, even a failed one.
            progressBarSubject.setVisibility(View.GONE);
            katakunci.setText("");

            // subjectsList is null after a non-200 reply, an unparseable body, or an exception
            // before the list was built. An empty JSON array gives an empty, non-null list, so the
            // ListView shows no rows instead of the empty-state image.
            if (subjectsList != null) {
                keterangangagal.setVisibility(View.GONE);
                emptyImageView.setVisibility(View.GONE);
                SubjectListView.setVisibility(View.VISIBLE);

                ListAdapterClass listAdapterClass = new ListAdapterClass(subjectsList, context);

                SubjectListView.setAdapter(listAdapterClass);
            } else {
                keterangangagal.setVisibility(View.VISIBLE);
                emptyImageView.setVisibility(View.VISIBLE);
                SubjectListView.setVisibility(View.GONE);

            }

        }
    }

    /**
     * Local query that reads rows matching the current filters and coordinates from
     * databaseHelper, and hands over to GetHttpResponse when none are found.
     */
    private class GetHttpResponseCursor extends AsyncTask<Void, Void, Void> {

        public Context context;

        String ResultHolder;

        List<subjects> subjectsList;

        /**
         * Holds the cursor's row count. Zero leaves subjectsList null, which is the signal
         * onPostExecute uses to fall back to the server.
         */
        Integer jlhcursor;

        public GetHttpResponseCursor(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // Called with the same six filters the server receives, and how getAllData applies
                // them, coordinates included, is up to PersonDatabaseHelper.
                Cursor cursor = databaseHelper.getAllData(kategori, cari, slat, slng, keyword, tipeoutlet);

                jlhcursor = cursor.getCount();

                if (jlhcursor>0){
                    subjectsList = new ArrayList<>();

                    if (cursor.moveToFirst()) {
                        do
                        {
                            subjects subjects = new subjects();
                            // Columns are read by position, so this block depends on the column
                            // order getAllData returns. Index 0 feeds urutan, 1 feeds s1, 2 the
                            // address, and 4 the distance used once coordinates are known,
                            // matching the named columns the other paths read.
                            subjects.s1 =  cursor.getString(1);

                            if (slat.equals("0") && slng.equals("0")) {
                                // Address only; the distance column is used only once a location
                                // fix has replaced the initial "0" coordinates.
                                subjects.s2 = cursor.getString(2); // jgn pakai distance
                            } else {
                                subjects.s2 = cursor.getString(4) + " km - " + cursor.getString(2);
                            }

                            subjects.s3 = cursor.getString(5);
                            subjects.s4 = cursor.getString(7);

                            String ts1, ts2;
                            ts1 = cursor.getString(8);
                            ts2 = cursor.getString(9);
                            // "09:30:00" becomes "09:30" here. A shorter time string throws, the
                            // catch below logs it, and rows added before that one are still shown.
                            subjects.s5 = ts1.substring(ts1.length()-8,ts1.length()-3) + "-" + ts2.substring(ts2.length()-8,ts2.length()-3);

                            subjects.s6 = cursor.getString(10);
                            subjects.s7 = cursor.getString(3);
                            subjects.s8 = cursor.getString(13);
                            subjects.s9 = cursor.getString(18);
                            subjects.s10 = cursor.getString(19);
                            subjects.s11 = cursor.getString(14);
                            subjects.s12 = cursor.getString(15);
                            subjects.s13 = cursor.getString(12);
                            subjects.s14 = cursor.getString(20);
                            subjects.urutan = cursor.getString(0);

                            subjects.tipepencarian = cari;

                            subjectsList.add(subjects);

                        }while(cursor.moveToNext());
                    }
                }
                cursor.close();

            } catch(Exception e){
                // Any failure, including one from getAllData, is logged under "Informasi".
                // subjectsList stays null only if no row was added yet, and in that case
                // onPostExecute falls back to the server.
                Log.e("Informasi","Error: "+ e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                // Runs on the UI thread. The spinner is hidden whether or not local rows were
                // found, so the server fallback runs without it.
                progressBarSubject.setVisibility(View.GONE);

                if (subjectsList != null) {
                    // Same reset as the server path: keyword becomes "" once the cached results are shown.
                    katakunci.setText("");

                    keterangangagal.setVisibility(View.GONE);
                    emptyImageView.setVisibility(View.GONE);
                    SubjectListView.setVisibility(View.VISIBLE);

                    ListAdapterClass listAdapterClass = new ListAdapterClass(subjectsList, context);

                    SubjectListView.setAdapter(listAdapterClass);
                } else {

                    // nothing cached locally, load from the server
                    Log.e("Info 1", "Kosong Data");
                    // The server task inserts what it receives into the local database, so later
                    // loads may find those rows locally, depending on how getAllData filters.
                    new GetHttpResponse(history.this).execute();

                }

            }catch (Exception e){
                Log.e("Informasi 1","Error: "+ e.toString());
            }

        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Coordinates are kept as Double.toString text, for example 3.59 becomes "3.59". That text
        // is sent as koorlat/koorlng and compared with the initial "0" above.
        double lng = location.getLongitude();
        double lat = location.getLatitude();

        // New coordinates do not reload the list; they take effect on the next query or reload.
        // The first pair that is not "0" and "0" switches rows to the distance-and-address text.
        slng = Double.toString(lng);
        slat = Double.toString(lat);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    protected void onDestroy() {
        // The updates registered in ceklokasi end with the screen.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    void ceklokasi(){

        // Looks up a provider, registers for updates and feeds the last known fix straight into
        // onLocationChanged. This sets the coordinates before onCreate starts the first query.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Creating an empty criteria object
        Criteria criteria = new Criteria();
        // Getting the name of the provider that meets the criteria

        provider = locationManager.getBestProvider(criteria, false);

        // getBestProvider with an empty Criteria and enabledOnly false may name a provider that is
        // currently disabled. A null or empty name skips registration and only shows a toast,
        // leaving the coordinates at "0".
        if(provider!=null && !provider.equals("")){
            // Get the location from the given provider
            Location location = locationManager.getLastKnownLocation(provider);

            // Asks for updates spaced at least 20000 ms apart and only after a move of at least 1
            // metre.
            locationManager.requestLocationUpdates(provider, 20000, 1,this);

            // Without a last known fix the coordinates stay "0" until the first update arrives, so
            // the first list shows addresses without distance.
            if(location!=null)
                onLocationChanged(location);
            else
                Toast.makeText(getBaseContext(), "Location can't be retrieved", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(getBaseContext(), "No Provider Found", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Encodes the text through an OutputStreamWriter with the platform default charset, and an
     * IOException is caught with nothing done.
     */
    private void writeToFile(String data) {
        try {
            //folder on external storage
            File direct = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.brarolia.life");

            //file in that folder
            File image = new File(direct, "");

            //write data
            FileOutputStream fOut = new FileOutputStream(image);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fOut);
            outputStreamWriter.write(data);
            outputStreamWriter.close();

        } catch (IOException e) {

        }
    }

}

/*
 * Collects a registration form from text fields, two radio groups and two check boxes, and posts
 * it to an endpoint built from the lokasiawal string resource plus app_php/daftar.php. onCreate
 * looks up every view, and the submit button starts the daftar task only when both check boxes are
 * ticked. The task reads the views in doInBackground, sends each value as a POST parameter through
 * HttpServicesClass, and stores the idmember of the first element of the JSON array reply in the
 * shared field lastlast. onPostExecute reads lastlast to choose between two messages, leaving the
 * screen only when an id came back. The bottom-bar buttons open other activities with the saved id
 * and tipe.
 */
package com.brarolia.life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the form views as fields so the inner daftar task can read them after onCreate has looked
 * them up.
 */
public class pendaftaran extends Activity {

    EditText idmember, nmsales, nmdepan, nmbelakang, nohp, email, alamat, nmperusahaan, ketperusahaan, deskripsi, earnmsp;
    RadioGroup gp, gp1;
    RadioButton radioButton, radioButton1;
    CheckBox chsetuju, chsyarat;
    Button submit;
    /**
     * Filled from SharedPrefManager in onCreate and passed as extras to the bottom-bar activities;
     * tipe is also tested with contains, so it must be non-null before the gift button is pressed.
     */
    String id,tipe;
    /**
     * Full URL of the registration endpoint, set in onCreate before any submit can start a task.
     */
    String koneksidaftar;
    /**
     * Written by the background task and read in onPostExecute: empty means no idmember came back.
     * It is reset to empty only after a 200 reply is received, and on other paths it keeps the
     * value it already had.
     */
    String lastlast="";

    Button backButton;
    RelativeLayout homeButton;
    RelativeLayout newThisWeekButton;
    RelativeLayout giftButton;
    RelativeLayout profileButton;
    TextView titleView;

    ListView SubjectListView;

    boolean loadingMore = false;
    String tipeoutlet;
    String kategori;
    String cari;


    ProgressBar progressBarSubject;
    LocationManager locationManager;
    String provider;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pendaftaran);

        SharedPrefManager sharedPrefManager = new SharedPrefManager(this);
        id = sharedPrefManager.getUsername();
        tipe =  sharedPrefManager.getTipe();

        String lokasiawal = getResources().getString(R.string.lokasiawal);

        // The resource is joined as is, so it must end with a separator: a base of host/ gives
        // host/app_php/daftar.php.
        koneksidaftar = lokasiawal + "app_php/daftar.php";

        gp = (RadioGroup) findViewById(R.id.radioMember);
        idmember = (EditText) findViewById(R.id.MemberTxt);
        nmsales = (EditText) findViewById(R.id.SalesTxt);
        nmdepan = (EditText) findViewById(R.id.namadepan);
        nmbelakang = (EditText) findViewById(R.id.namabelakang);
        nohp = (EditText) findViewById(R.id.noHp);
        email = (EditText) findViewById(R.id.emailTxt);
        alamat = (EditText) findViewById(R.id.alamatTxt);
        nmperusahaan = (EditText) findViewById(R.id.nmPerusahaanTxt);
        ketperusahaan = (EditText) findViewById(R.id.keteranganperusahaan);
        gp1 = (RadioGroup) findViewById(R.id.rbKategori);
        deskripsi = (EditText) findViewById(R.id.deskripsiTxt);
        earnmsp = (EditText) findViewById(R.id.earnMspTxt);
        chsyarat = (CheckBox) findViewById(R.id.checkBox1);
        chsetuju = (CheckBox) findViewById(R.id.checkBox2);

        submit = (Button) findViewById(R.id.btnsubmit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: both boxes ticked starts the upload; only chsyarat ticked shows
                // the first warning; chsyarat unticked shows the second warning whatever
                // chsetuju's state. Example: chsyarat false and chsetuju true falls through to the
                // last branch.
                if(chsyarat.isChecked() && chsetuju.isChecked()){
                    // A new task per click, since an AsyncTask instance can be executed only once.
                    new daftar(pendaftaran.this).execute();
                } else if (chsyarat.isChecked()) {
                    Toast.makeText(pendaftaran.this, "Harus setuju terlebih dahulu",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(pendaftaran.this, "Harus mengisi data yang benar terlebih dahulu",Toast.LENGTH_SHORT).show();
                }
            }
        });

        chsetuju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens webviewmap with jenis set to syarat only when the box turns ticked;
                // unticking it opens nothing and just clears the check that submit needs.
                if(chsetuju.isChecked()) {
                    Intent i = new Intent(pendaftaran.this, webviewmap.class);
                    i.putExtra("cari", "");
                    i.putExtra("jenis", "syarat");
                    startActivity(i);
                }
            }
        });

        homeButton = (RelativeLayout) findViewById(R.id.RLHome);
        newThisWeekButton = (RelativeLayout) findViewById(R.id.RLNewThisWeek);
        giftButton = (RelativeLayout) findViewById(R.id.RLGift);
        profileButton = (RelativeLayout) findViewById(R.id.RLProfile);
        titleView = (TextView) findViewById(R.id.JudulView);
        backButton = (Button)  findViewById(R.id.tombolback);

        getIntent();
        kategori = "Formulir Pendaftaran Offline Merchant";

        titleView.setText(kategori);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(pendaftaran.this, MainActivity.class);
                startActivity(i);
            }
        });

        newThisWeekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opensubmenunewthisweek("New This Week");
            }
        });

        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opensubmenugift("");
            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile button goes back to the previous screen, the same as backButton.
                onBackPressed();
            }
        });

    }

    /**
     * Opens history with an empty kategori and the given text as cari, plus the stored id and
     * tipe.
     */
    private void opensubmenunewthisweek(String ket) {
        Intent i = new Intent(this, history.class);
        i.putExtra("id", id);
        i.putExtra("tipe", tipe);
        i.putExtra("kategori", "");
        i.putExtra("cari", ket);
        startActivity(i);
    }

    private void opensubmenugift(String ket) {
        // A substring test, so any tipe that contains guest anywhere is refused with the toast
        // instead of opening gift.
        if(tipe.contains("guest")){
            Toast.makeText(this, "Guest Cannot See Gift!",Toast.LENGTH_LONG).show();
        } else {
            Intent i = new Intent(this, gift.class);
            i.putExtra("id", id);
            i.putExtra("tipe", tipe);
            startActivity(i);
        }
    }

    private void opensubmenuprofile(String ket) {
        // Tests substrings of ket in the order admin, member, outlet, and member and outlet both
        // open member.class. Example: a value containing both admin and member opens admin.class
        // because that test runs first; anything else, including an empty string, gets the toast.
        if(ket.contains("admin")){
            Intent i = new Intent(this, admin.class);
            i.putExtra("id", id);
            i.putExtra("tipe", tipe);
            startActivity(i);
        } else if(ket.contains("member")){
            Intent i = new Intent(this, member.class);
            i.putExtra("id", id);
            i.putExtra("tipe", tipe);
            startActivity(i);
        } else if(ket.contains("outlet")){
            Intent i = new Intent(this, member.class);
            i.putExtra("id", id);
            i.putExtra("tipe", tipe);
            startActivity(i);
        } else {
            Toast.makeText(this, "Guest Cannot See Profile!",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the upload off the main thread; the Context is kept only to show the error toast from
     * the worker.
     */
    private class daftar extends AsyncTask<Void, Void, Void> {

        String ResultHolder;
        List<subjects> subjectsList;
        public Context context;

        public daftar(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // A fresh HttpServicesClass per run, so parameters from an earlier submit never carry
            // over.
            HttpServicesClass httpServiceObject = new HttpServicesClass(koneksidaftar);
            try {
                // getCheckedRadioButtonId returns -1 when nothing is chosen; findViewById then
                // gives null, getText throws, the outer catch prints it, no request is sent, and
                // onPostExecute still runs with lastlast unchanged.
                int selectedId = gp.getCheckedRadioButtonId();
                radioButton = (RadioButton) findViewById(selectedId);
                // The parameter names are the field names the endpoint reads; each value is the
                // current text of its view.
                httpServiceObject.AddParam("member", radioButton.getText().toString());
                httpServiceObject.AddParam("idmember", idmember.getText().toString());
                httpServiceObject.AddParam("nmsales", nmsales.getText().toString());
                httpServiceObject.AddParam("nmdepan", nmdepan.getText().toString());
                httpServiceObject.AddParam("nmbelakang", nmbelakang.getText().toString());
                httpServiceObject.AddParam("nohp", nohp.getText().toString());
                httpServiceObject.AddParam("email", email.getText().toString());
                httpServiceObject.AddParam("alamat", alamat.getText().toString());
                httpServiceObject.AddParam("nmperusahaan", nmperusahaan.getText().toString());
                httpServiceObject.AddParam("ketperusahaan", ketperusahaan.getText().toString());

                int selectedId1 = gp1.getCheckedRadioButtonId();
                radioButton1 = (RadioButton) findViewById(selectedId1);
                httpServiceObject.AddParam("kategori", radioButton1.getText().toString());
                httpServiceObject.AddParam("deskripsi", deskripsi.getText().toString());
                httpServiceObject.AddParam("earnmsp", earnmsp.getText().toString());
                // Blocking network call on the worker thread; every AddParam must come before it.
                httpServiceObject.ExecutePostRequest();

                // Only 200 counts as a reply to parse; any other code goes to the error toast
                // branch.
                if (httpServiceObject.getResponseCode() == 200) {
                    // if response code = 200 ( response service ok ) then...

                    ResultHolder = httpServiceObject.getResponse(); //response data
                    if (ResultHolder != null) {
                        try {
                            // The body must be a JSON array: an object or plain text throws
                            // JSONException, which is only printed, leaving lastlast empty.
                            JSONArray jsonArray = new JSONArray(ResultHolder);
                            JSONObject jsonObject;

                            // Cleared here so a reply without an id cannot leave an id from an
                            // earlier submit in place.
                            lastlast = "";

                            // Only the first element is read. Example: [{"idmember":"A1"}] sets
                            // lastlast to A1, while [] leaves it empty; a first element without
                            // idmember makes getString throw and also leaves it empty.
                            if (jsonArray.length() > 0) {

                                jsonObject = jsonArray.getJSONObject(0);
                                lastlast = jsonObject.getString("idmember");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                else {
                    // Toasts must be shown from the UI thread
                    final String errorMessage = httpServiceObject.getErrorMessage();
                    // doInBackground runs on a worker thread, so the toast is posted to the main
                    // thread through runOnUiThread.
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
            // The result travels through lastlast, not through the return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Empty lastlast shows the first message and keeps the filled form open for another
            // try; any non-empty id shows the second message and leaves the screen with
            // onBackPressed.
            if(lastlast.equals("")){
                Toast toast = Toast.makeText(pendaftaran.this.getApplicationContext(), "Gagal Mendaftar",	Toast.LENGTH_SHORT);
                toast.show();
            } else {
                Toast toast = Toast.makeText(pendaftaran.this.getApplicationContext(), "Sukses Mendaftar",	Toast.LENGTH_SHORT);
                toast.show();
                onBackPressed();
            }
        }

    }

}

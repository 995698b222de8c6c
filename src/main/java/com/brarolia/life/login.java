/*
 * Runs the sign-in flow: the button checks that both fields are filled, then ceklogin posts them
 * to login.php in a background task. A reply with sukses 1 also runs downloadpatch in that same
 * background run, so the progress dialog stays up until the images are saved. onPostExecute then
 * stores the session through SharedPrefManager and opens MainActivity; any other reply shows the
 * server's "pesan", and no reply shows a connection toast.
 */
package com.brarolia.life;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: logs a user in, saves the session and downloads the patch images, then opens
 * MainActivity. Started with jns=logout it first clears the saved session.
 */
public class login extends Activity {
    EditText username, password;
    Button loginButton;
    String koneksi, lokasiawal;
    SharedPrefManager sharedPrefManager;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        lokasiawal = getResources().getString(R.string.lokasiawal);
        // Every server address is lokasiawal plus a path, so changing that string resource moves
        // all the endpoints.
        koneksi = lokasiawal + "app_php/login.php";
        sharedPrefManager = new SharedPrefManager(this);

        if ("logout".equals(getIntent().getStringExtra("jns"))) {
            // Logging out writes "" to each of these six keys rather than removing them.
            for (String key : new String[]{SharedPrefManager.Username, SharedPrefManager.Tipe, SharedPrefManager.Status,
                    SharedPrefManager.earnback, SharedPrefManager.referral, SharedPrefManager.maxoutlet}) {
                sharedPrefManager.saveSPString(key, "");
            }
        }

        username = (EditText) findViewById(R.id.txtusername);
        password = (EditText) findViewById(R.id.txtpassword);
        loginButton = (Button) findViewById(R.id.btnlogin);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; whitespace alone passes this check.
                if (username.getText().toString().equals("") || password.getText().toString().equals("")) {
                    Toast.makeText(login.this, "Username dan Password harus diisi", Toast.LENGTH_SHORT).show();
                } else {
                    ceklogin();
                }
            }
        });
    }

    public void ceklogin() {
        class SendPostReqAsyncTask extends AsyncTask<String, String, JSONObject> {
            /**
             * Written by doInBackground and read by onPostExecute, which AsyncTask runs after it
             * on the main thread.
             */
            int maxoutlet;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(login.this);
                pDialog.setMessage("Loading ...");
                // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
                pDialog.setCancelable(false);
                pDialog.show();
            }

            @Override
            protected JSONObject doInBackground(String... params) {
                List<NameValuePair> data = new ArrayList<NameValuePair>();
                data.add(new BasicNameValuePair("username", username.getText().toString()));
                data.add(new BasicNameValuePair("password", password.getText().toString()));
                JSONObject json = new JSONParser().getJSONFromUrl(koneksi, data);
                // optInt gives 0 when sukses is missing or not a number, so the downloads run only
                // on a confirmed login.
                if (json != null && json.optInt("sukses") == 1) {
                    maxoutlet = downloadpatch();
                }
                return json;
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                super.onPostExecute(json);
                pDialog.dismiss();
                // JSONParser returns null when there is no reply body or it is not a JSON object.
                if (json == null) {
                    Toast.makeText(getApplicationContext(), "Server tidak dapat dihubungi", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // getInt throws if sukses is missing, which lands in the catch and shows the
                    // exception text.
                    if (json.getInt("sukses") == 1) {
                        // Keys are saved one at a time, so if a later getString throws, the ones
                        // above it are already stored.
                        sharedPrefManager.saveSPString(SharedPrefManager.Username, json.getString("username"));
                        sharedPrefManager.saveSPString(SharedPrefManager.Tipe, json.getString("tipe"));
                        sharedPrefManager.saveSPString(SharedPrefManager.Status, json.getString("status"));
                        sharedPrefManager.saveSPString(SharedPrefManager.earnback, json.getString("earnback"));
                        sharedPrefManager.saveSPString(SharedPrefManager.maxoutlet, String.valueOf(maxoutlet));
                        // optString gives "" when the server sends no referral; every other field
                        // here must be present.
                        sharedPrefManager.saveSPString(SharedPrefManager.referral, json.optString("referral"));
                        startActivity(new Intent(login.this, MainActivity.class));
                        // finish drops login from the back stack, so Back from home does not
                        // return to the form.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), json.getString("pesan"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }
        new SendPostReqAsyncTask().execute();
    }

    /**
     * Saves Ins.jpg, Ins2.jpg and each outlet's three images into the app's external folder.
     * Returns the highest urutan saved.
     */
    int downloadpatch() {
        // The folder sits on external storage under the app's package name; mkdirs leaves an
        // existing folder as it is.
        File dir = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.brarolia.life");
        dir.mkdirs();
        int max = 0;
        try {
            download(lokasiawal + "Ins.jpg", new File(dir, "Ins.jpg"));
            download(lokasiawal + "Ins2.jpg", new File(dir, "Ins2.jpg"));
            HttpServicesClass http = new HttpServicesClass(lokasiawal + "app_php/listoutlet.php");
            // The outlet list is requested with empty kategori and cari and with coordinates 0,0.
            http.AddParam("kategori", "");
            http.AddParam("cari", "");
            http.AddParam("koorlat", "0");
            http.AddParam("koorlng", "0");
            http.ExecutePostRequest();
            JSONArray outlets = new JSONArray(http.getResponse());
            for (int i = 0; i < outlets.length(); i++) {
                JSONObject outlet = outlets.getJSONObject(i);
                String urutan = outlet.getString("urutan");
                // Each outlet gives three files named after its urutan: for urutan "7" they are
                // 7.jpg, 7P.jpg and 7Pf.jpg.
                download(outlet.getString("image_url"), new File(dir, urutan + ".jpg"));
                download(outlet.getString("image_url_promo"), new File(dir, urutan + "P.jpg"));
                download(outlet.getString("image_url_profile"), new File(dir, urutan + "Pf.jpg"));
                // urutan values "3", "7" and "5" leave max at 7; a value that is not a number
                // throws and ends the loop.
                max = Math.max(max, Integer.parseInt(urutan));
            }
        } catch (Exception e) {
            // Any failure stops the downloads at that point and keeps the max reached so far,
            // which is 0 if no outlet finished.
            e.printStackTrace();
        }
        return max;
    }

    private static void download(String url, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        // copy closes the URL stream after the last chunk, and the file stream is closed on the
        // next line.
        HttpServicesClass.copy(new URL(url).openStream(), out);
        out.close();
    }
}

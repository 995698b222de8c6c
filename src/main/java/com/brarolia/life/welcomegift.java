/*
 * Shows the welcome-gift screen and lets the signed-in user redeem it by posting their username to
 * a server script. onCreate loads the username and account type from SharedPrefManager into
 * fields, builds the endpoint URL from a string resource, and wires the back button and bottom
 * navigation tabs. Tapping redeem runs cekredeem, whose background task posts the username and
 * then shows the server's reply text as a toast. The profile tab picks a screen from the stored
 * account type.
 */
package com.brarolia.life;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class welcomegift extends Activity{
    /**
     * Bottom navigation tabs; each gets its click listener in onCreate.
     */
    RelativeLayout  homeLayout, newThisWeekLayout,giftLayout,profileLayout;
    /**
     * Created in onPreExecute of a redeem request and dismissed in its onPostExecute.
     */
    private ProgressDialog pDialog;
    Button redeem;
    String kategori="Welcome Gift - 30 MSP";
    Button backButton;
    TextView titleView;
    /**
     * Username and account type read from SharedPrefManager in onCreate; id is the value posted on
     * redeem, and both are passed as extras to the screens opened from here.
     */
    String id,tipe;
    String koneksi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcomegift);
        // Full endpoint URL, made of the base address in the lokasiawal string resource with the
        // script path appended; the background task reads it from this field.
        koneksi=(getResources().getString(R.string.lokasiawal))+"app_php/welcome.php";
        redeem=(Button)findViewById(R.id.btnredeem);
        SharedPrefManager sharedPrefManager=new SharedPrefManager(this);
        id=sharedPrefManager.getUsername();
        tipe=sharedPrefManager.getTipe();

        homeLayout = (RelativeLayout) findViewById(R.id.RLHome);
        newThisWeekLayout = (RelativeLayout) findViewById(R.id.RLNewThisWeek);
        giftLayout = (RelativeLayout) findViewById(R.id.RLGift);
        profileLayout = (RelativeLayout) findViewById(R.id.RLProfile);
        titleView=(TextView)findViewById(R.id.JudulView);
        backButton=(Button)findViewById(R.id.tombolback);
        kategori="Welcome Gift - 30 MSP";
        titleView.setText(kategori);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(welcomegift.this,MainActivity.class);
                startActivity(i);
            }
        });
        newThisWeekLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opensubmenunewthisweek("New This Week");
            }
        });
        giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift tab returns to the previous screen instead of starting a new one.
                onBackPressed();
            }
        });
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opensubmenuprofile(tipe);
            }
        });
        redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cekredeem();
            }
        });
    }
    /**
     * Opens the history screen with an empty kategori extra and ket as the cari extra.
     */
    private void opensubmenunewthisweek(String ket)
    {
        Intent i=new Intent(this, history.class);
        i.putExtra("id",id);
        i.putExtra("tipe",tipe);
        i.putExtra("kategori","");
        i.putExtra("cari",ket);
        startActivity(i);
    }
    private void opensubmenuprofile(String ket)
    {
        // Matches by substring and in the order admin, member, outlet. For example, a tipe of
        // "outlet" opens the member screen, and a type that contains none of the three words only
        // gets a toast.
        if (ket.contains("admin"))
        {
            Intent i=new Intent(this, admin.class);
            i.putExtra("id",id);
            i.putExtra("tipe",tipe);
            startActivity(i);
        }
        else if (ket.contains("member"))
        {
            Intent i=new Intent(this, member.class);
            i.putExtra("id",id);
            i.putExtra("tipe",tipe);
            startActivity(i);
        }
        else if (ket.contains("outlet"))
        {
            Intent i=new Intent(this, member.class);
            i.putExtra("id",id);
            i.putExtra("tipe",tipe);
            startActivity(i);
        }
        else
        {
            Toast.makeText(this,"Guest Cannot See Profile!",Toast.LENGTH_LONG).show();
        }

    }
    public void cekredeem() {

        // onPreExecute and onPostExecute run on the UI thread, before and after the network call
        // in doInBackground.
        class SendPostReqAsyncTask extends AsyncTask<String, String, JSONObject> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(welcomegift.this);
                pDialog.setMessage("Loading ...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
                pDialog.show();
            }

            @SuppressWarnings("deprecation")
            @Override
            protected JSONObject doInBackground(String... params) {
                // The request body carries a single field, username, taken from the id field.
                List<NameValuePair> data = new ArrayList<>();
                data.add(new BasicNameValuePair("username", id));
                JSONParser jParser = new JSONParser();
                String url=koneksi;
                JSONObject json = jParser.getJSONFromUrl(url, data);
                return json;
            }

            @SuppressWarnings("null")
            @Override//SETELAH MENDAPAT JSON
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                pDialog.dismiss();
                Toast toast;
                try {
                    // The reply must hold an integer sukses and a string pesan. If either is
                    // missing, getInt or getString throws JSONException, which is only logged, so
                    // no toast appears.
                    int sukses=result.getInt("sukses");
                    String pesan=result.getString("pesan");
                    // Both outcomes show the server's pesan text, so that message is what tells
                    // the user whether the redeem worked.
                    if (sukses==1)
                    {
                        toast = Toast.makeText(getApplicationContext(), pesan, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    else
                    {
                        toast = Toast.makeText(getApplicationContext(), pesan, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        // No parameters are passed because the task reads id and koneksi from the activity's
        // fields.
        sendPostReqAsyncTask.execute();
    }
}

/*
 * Fetches the terms text from the userterm.php endpoint once when the screen opens and shows it in
 * termsTextView, which stays empty until a successful reply. showterm runs the request on an
 * AsyncTask behind a progress dialog. The same screen carries the bottom bar: the profile item
 * returns to the previous screen, and the gift item is refused for guests.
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
import org.json.JSONException;
import org.json.JSONObject;

public class termofservice extends Activity {
	String id;
	String kategori = "Gift";
	String tipe;
	String connectionUrl; 
	RelativeLayout homeLayout,newThisWeekLayout,giftLayout,profileLayout;
	TextView titleView,termsTextView;
	Button backButton;
	private ProgressDialog pDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termofservice);
        
        // Built from the base location string resource, the same prefix the other screens here
        // use.
        connectionUrl = getResources().getString(R.string.lokasiawal)+"app_php/userterm.php";
        
        SharedPrefManager sharedPrefManager = new SharedPrefManager(this);
        id = sharedPrefManager.getUsername();
        tipe = sharedPrefManager.getTipe();
        
        homeLayout = (RelativeLayout) findViewById(R.id.RLHome);
		newThisWeekLayout = (RelativeLayout) findViewById(R.id.RLNewThisWeek);
		giftLayout = (RelativeLayout) findViewById(R.id.RLGift);
		profileLayout = (RelativeLayout) findViewById(R.id.RLProfile);
		
		termsTextView = (TextView) findViewById(R.id.termofservicetext);
		titleView = (TextView) findViewById(R.id.JudulView);
		backButton = (Button) findViewById(R.id.tombolback);
		
		kategori = "Term of Service";
		
		titleView.setText(kategori);
		// Cleared first so nothing is shown until the reply arrives; a failed request leaves it
		// blank.
		termsTextView.setText("");
		
		showterm();
		
		backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onBackPressed();

            }
        });


		
		homeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                

				Intent i = new Intent(termofservice.this, MainActivity.class);
            	startActivity(i);

            }
        });
		
		newThisWeekLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                
            	opensubmenunewthisweek("New This Week");

            }
        });
		
		giftLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                
            	opensubmenugift("");

            }
        });
		
		profileLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                
            	onBackPressed();

            }
        });
		
		
		
	}

	private void opensubmenunewthisweek(String ket) {
		
		
		Intent i; 
		
		i = new Intent(termofservice.this, history.class);
		
		i.putExtra("id", id);	
		i.putExtra("tipe", tipe);
		i.putExtra("kategori", "");
		i.putExtra("cari", ket);
		
		startActivity(i);

	}
	
	private void opensubmenugift(String ket) {
		// Uses contains, so any tipe holding "guest" is refused; every other type opens gift with
		// id and tipe.
		if(tipe.contains("guest"))
		{
			
			Toast teks = Toast.makeText(this, "Guest Cannot See Gift!", Toast.LENGTH_LONG);
			teks.show();
			
		}
		else
		{
			Intent i; 
			
			i = new Intent(termofservice.this, gift.class);
			
			i.putExtra("id", id);	
			i.putExtra("tipe", tipe);
			startActivity(i);
		}

	}
	
	public void showterm() {
		 class SendPostReqAsyncTask extends AsyncTask<String, String, JSONObject> {

		        @Override
		        protected void onPreExecute() {
		        super.onPreExecute();
		        pDialog = new ProgressDialog(termofservice.this);
	            pDialog.setMessage("Loading ...");
	            pDialog.setIndeterminate(false);
	            // Cancelable, so back can dismiss the spinner; the task still finishes and fills
	            // in the text.
	            pDialog.setCancelable(true);
	            pDialog.show();
		        }

		        @Override
		        protected JSONObject doInBackground(String... params) {

		        	 // No parameters are sent: the request is the same for every user.
		        	 List<NameValuePair> dataToSend = new ArrayList<NameValuePair>();

						JSONParser jParser = new JSONParser();

						JSONObject json = jParser.getJSONFromUrl(connectionUrl, dataToSend);

						return json;

		        }

		        @Override
		        protected void onPostExecute(JSONObject json) {
		        super.onPostExecute(json);
		        pDialog.dismiss();
					try {
						// All three keys are read before sukses is checked. A reply without
						// keterangan therefore ends in the catch block, and the exception text is
						// shown instead of pesan.
						int sukses = json.getInt("sukses");
						String pesan = json.getString("pesan");
						String keterangan = json.getString("keterangan");
						
						
						if(sukses==1)
		        		{
		        			termsTextView.setText(keterangan);
		        		}
		        		else 
		        		{
		        			Toast pesani = Toast.makeText(getApplicationContext(),pesan,
									Toast.LENGTH_SHORT);
		        					pesani.show();
		        		}
		        		
						
					} catch (JSONException e) {
						e.printStackTrace();
						// Parse failures reach the user as the exception text in a long toast.
						Toast teks = Toast.makeText(getApplicationContext(),e.toString(), Toast.LENGTH_LONG);
						teks.show();
					}
		        }

      }

      SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
      sendPostReqAsyncTask.execute();
	}
}

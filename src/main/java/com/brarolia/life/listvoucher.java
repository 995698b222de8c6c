/*
 * Lists vouchers for a user id passed in the launching Intent and opens a barcode screen for a
 * tapped voucher. onCreate reads id, tipe and kategori from the Intent, shows kategori as the
 * title, wires the bottom navigation and starts GetHttpResponse, which the refresh button also
 * runs. GetHttpResponse posts the id as idp, turns the returned JSON array into subjects items and
 * shows them through ListAdapterClass1. A row tap passes the row's textView2 and textView6 texts
 * on to showbarcode.
 */
package com.brarolia.life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class listvoucher extends Activity {

	 ListView SubjectListView;
	 
	 String ServerURL = "" ;
	 TextView t1, titleView;
	 
	 String hasil, id, tipe ;
	 
	 RelativeLayout homeButton,newThisWeekButton, giftButton, profileButton;
	    
     Button backButton;
	 
	 ProgressBar progressBarSubject;
	 Button refresh;
	 
	 String tanggal;
	
	 
	 /**
	  * The empty default is replaced in onCreate by the Intent extra, which getStringExtra returns
	  * as null when the caller sets none.
	  */
	 String kategori="";
	 
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.listvoucher);
			
			// The voucher URL is built once from the lokasiawal resource and does not change for
			// this screen.
			ServerURL = getResources().getString(R.string.lokasiawal)+"app_php/voucher.php" ;
			
			// id, tipe and kategori come from the caller's extras, not from SharedPrefManager. The
			// caller must set them, because the request and the gift button use id and tipe.
			Intent i = getIntent();
	        id = i.getStringExtra("id");
	        tipe = i.getStringExtra("tipe");
			
	        t1 = (TextView)findViewById(R.id.textView2);
	        SubjectListView = (ListView)findViewById(R.id.listview1);
	        
	        homeButton = (RelativeLayout)findViewById(R.id.RLHome);
			newThisWeekButton = (RelativeLayout)findViewById(R.id.RLNewThisWeek);
			giftButton = (RelativeLayout)findViewById(R.id.RLGift);
			profileButton = (RelativeLayout)findViewById(R.id.RLProfile);
			titleView = (TextView)findViewById(R.id.JudulView);
			kategori = i.getStringExtra("kategori");
	        titleView.setText(kategori);
	        progressBarSubject = (ProgressBar)findViewById(R.id.progressBar);
	        
	        // The first load starts after the list and progress bar views are bound, because
	        // onPostExecute uses both of them.
	        new GetHttpResponse(listvoucher.this).execute();
	        
			refresh = (Button)findViewById(R.id.btnrefresh);
			backButton = (Button)findViewById(R.id.tombolback);
			
			
						
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});	
			homeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(listvoucher.this, MainActivity.class);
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
			// The profile tab leaves this screen, the same as the back button.
			profileButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			
			refresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					 progressBarSubject =  (ProgressBar)findViewById(R.id.progressBar);
					 new GetHttpResponse(listvoucher.this).execute();
					
				}
			
		       });
			
			SubjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id)  {

               	 // The voucher and its description are read from the row's textView2 and textView6
               	 // views rather than from the adapter's list, so those views must hold them.
               	 TextView a2 = (TextView)v.findViewById(R.id.textView2);
               	 TextView a6 = (TextView)v.findViewById(R.id.textView6);
                
                 String voucher = a2.getText().toString() ;
                 String ketvoucher = a6.getText().toString() ;
                 
                
                 // The voucher text goes out under the key "id", and kategori is always the fixed
                 // "QR Voucher" whatever this screen was opened with.
                 Intent i = new Intent(listvoucher.this, showbarcode.class);
        		 i.putExtra("id", voucher);
        		 i.putExtra("keterangan", ketvoucher);
        		 i.putExtra("kategori", "QR Voucher");
        		 startActivity(i);
        		 

             
                 
                 }
                           
        });
	        
	}
	
	/**
	 * Starts history with an empty kategori and the given text as cari. The one caller passes "New
	 * This Week".
	 */
	private void opensubmenunewthisweek(String ket) {
		Intent i = new Intent(listvoucher.this, history.class);
		i.putExtra("id", id);
		i.putExtra("tipe", tipe);
		i.putExtra("kategori", "");
		i.putExtra("cari", ket);
		startActivity(i);
	}

	/**
	 * Any tipe that contains "guest" gets a toast instead of the gift screen.
	 */
	private void opensubmenugift(String ket) {
		
		if (tipe.contains("guest"))
		{
			Toast.makeText(listvoucher.this, "Guest Cannot See Gift!", Toast.LENGTH_LONG).show();
		}
		
		else
		{
		Intent i = new Intent(listvoucher.this, gift.class);
		i.putExtra("id", id);
		i.putExtra("tipe", tipe);
		startActivity(i);
		}
	}

	
	
	
    /**
     * Each run is a new instance, so subjectsList starts null. It stays null when the request
     * throws, the status is not 200 or the body is null.
     */
    private class GetHttpResponse extends AsyncTask<Void, Void, Void>
    {  
    	String ResultHolder ;
    	
	    public Context context;

        public GetHttpResponse(Context context)
        {
            this.context = context;
   
        }
    	
    List<subjects> subjectsList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

        	HttpServicesClass httpServiceObject = new HttpServicesClass(ServerURL);
            try {
                // The user id is sent under the key idp.
                httpServiceObject.AddParam("idp", id);

                httpServiceObject.ExecutePostRequest();

                if(httpServiceObject.getResponseCode() == 200)
                {
                    ResultHolder = httpServiceObject.getResponse();

                    if(ResultHolder != null)
                    {
                        JSONArray jsonArray = null;
                        try {

                            jsonArray = new JSONArray(ResultHolder);

                            // The list is created before the loop, so if a later element lacks a
                            // key, the elements parsed before it are still shown.
                            subjectsList = new ArrayList<subjects>();

                            subjects subjects;

                            for (int i = 0; i < jsonArray.length(); i++) {
                                subjects = new subjects();

                                JSONObject json = jsonArray.getJSONObject(i);
                                
                               
                                // Here s1 holds urutan and s2 holds kvc, through image_url in s7.
                                // This order decides which key lands in which field.
                                subjects.s1 = json.getString("urutan");
                                subjects.s2 = json.getString("kvc");
                                subjects.s3 = json.getString("idp");
                                subjects.s4 = json.getString("idt");
                                subjects.s5 = json.getString("uset");
                                subjects.s6 = json.getString("keterangan");
                                subjects.s7 = json.getString("image_url");
                             
                                
                                subjectsList.add(subjects);

                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                    // Toasts must be shown from the UI thread
                    final String errorMessage = httpServiceObject.getErrorMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            catch (Exception e) {
                // Failures are only logged. onPostExecute still runs afterwards with whatever
                // subjectsList holds.
                e.printStackTrace();
            }
   
			return null;
      }

     @Override
     protected void onPostExecute(Void result) {

         // The bar is hidden and the list is made visible whether or not any data arrived.
         progressBarSubject.setVisibility(View.GONE);
         SubjectListView.setVisibility(View.VISIBLE);
        

         // When nothing was parsed, any adapter from an earlier load stays in place.
         if(subjectsList != null)
         {
         ListAdapterClass1 adapter = new ListAdapterClass1(subjectsList, context);
         
         SubjectListView.setAdapter(adapter);
         
         }
         
         
     }

   }  // Async Task Class Ends Here.
    
	/**
	 * Inflates R.menu.main into the options menu; returning true lets the menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}

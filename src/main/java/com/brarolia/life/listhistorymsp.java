/*
 * Shows the signed-in user's history list, fetched from a server, and lets a tapped row be sent to
 * the server through a second request. onCreate reads the user id and type from SharedPrefManager,
 * builds both request URLs from the lokasiawal string resource, wires the bottom navigation and
 * starts GetHttpResponse at once. GetHttpResponse posts the id, turns the JSON array it gets back
 * into subjects items and hands them to ListAdapterClass2. A row tap stores the row's textView5
 * text in surutan and runs readnotif. readnotif posts that text with the id, and when the server
 * answers with a non-empty username it runs GetHttpResponse again to reload the list.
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

public class listhistorymsp extends Activity {

	 ListView SubjectListView;
	 
	 /**
	  * Both URLs stay empty or null until onCreate builds them from the lokasiawal resource, and
	  * they do not change after that.
	  */
	 String ServerURL = "" ;
	 String koneksireadnotif ;
	 TextView t1, titleView;
	 
	 /**
	  * lastlast is written by readnotif on its worker thread and read in its onPostExecute to
	  * decide whether the list is fetched again.
	  */
	 String hasil, id, tipe, surutan = "", lastlast = "" ;
	 
	 RelativeLayout homeButton, newThisWeekButton, giftButton, profileButton;
     
	 ProgressBar progressBarSubject;
	 Button refresh;
	 
	 Button backButton;
	 
	 String tanggal;
	
	 
	 
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.listmsp);
			
			ServerURL = getResources().getString(R.string.lokasiawal)+"app_php/historymsp.php" ;
			koneksireadnotif = getResources().getString(R.string.lokasiawal)+"app_php/readnotif.php" ;
			
			// The same id goes out as "id" in the history request and as "username" in readnotif,
			// so it must be read before either task is started below.
			SharedPrefManager sharedPrefManager = new SharedPrefManager(this);
	        id = sharedPrefManager.getUsername();
	        tipe = sharedPrefManager.getTipe();
	        
	       
	        homeButton = (RelativeLayout)findViewById(R.id.RLHome);
			newThisWeekButton = (RelativeLayout)findViewById(R.id.RLNewThisWeek);
			giftButton = (RelativeLayout)findViewById(R.id.RLGift);
			profileButton = (RelativeLayout)findViewById(R.id.RLProfile);
			titleView = (TextView)findViewById(R.id.JudulView);
			 
			backButton = (Button)findViewById(R.id.tombolback);
			titleView.setText("Notifications");
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});	
			homeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(listhistorymsp.this, MainActivity.class);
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
			// The profile tab does the same as the back button here: it leaves this screen and
			// opens no other one.
			profileButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			
	        t1 = (TextView)findViewById(R.id.textView2);
	        SubjectListView = (ListView)findViewById(R.id.listview1);
	        progressBarSubject = (ProgressBar)findViewById(R.id.progressBar);
	        
	        // The first load starts only after the list and progress bar views are bound, because
	        // onPostExecute uses both of them.
	        new GetHttpResponse(listhistorymsp.this).execute();
	        
			refresh = (Button)findViewById(R.id.btnrefresh);
	            
			refresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					 progressBarSubject =  (ProgressBar)findViewById(R.id.progressBar);
					 new GetHttpResponse(listhistorymsp.this).execute();
					
				}
			
		});
			
			// A tap sends no request with the row position. The row's displayed textView5 text is
			// the only value that identifies the entry to the server.
			SubjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id)  {

               	 TextView urutan = (TextView)v.findViewById(R.id.textView5);
               	
                 // Stored in a field, which readnotif copies when it is made.
                 surutan = urutan.getText().toString() ;
                 
                 new readnotif(listhistorymsp.this).execute();	
                
                 
                 }
                           
        });
	        
	}
						
	
	
	/**
	 * Starts history with an empty kategori and the given text as cari. The one caller passes "New
	 * This Week".
	 */
	private void opensubmenunewthisweek(String ket) {
		Intent i = new Intent(listhistorymsp.this, history.class);
		i.putExtra("id", id);
		i.putExtra("tipe", tipe);
		i.putExtra("kategori", "");
		i.putExtra("cari", ket);
		startActivity(i);
	}






	/**
	 * Any tipe that merely contains "guest", and not only one equal to it, gets a toast instead of
	 * the gift screen.
	 */
	private void opensubmenugift(String ket) {
		
		if (tipe.contains("guest"))
		{
			Toast.makeText(listhistorymsp.this, "Guest Cannot See Gift!", Toast.LENGTH_LONG).show();
		}
		
		else
		{
		Intent i = new Intent(listhistorymsp.this, gift.class);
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
                httpServiceObject.AddParam("id", id);

                httpServiceObject.ExecutePostRequest();

                // Only status 200 is parsed. Any other status shows the helper's error message and
                // leaves subjectsList null.
                if(httpServiceObject.getResponseCode() == 200)
                {
                    ResultHolder = httpServiceObject.getResponse();

                    if(ResultHolder != null)
                    {
                        JSONArray jsonArray = null;
                        try {

                            jsonArray = new JSONArray(ResultHolder);

                            // The list is created before the loop. If element 3 of 5 lacks a key,
                            // getString throws, the loop stops, and elements 1 and 2 are still
                            // shown.
                            subjectsList = new ArrayList<subjects>();

                            subjects subjects;

                            for (int i = 0; i < jsonArray.length(); i++) {
                                subjects = new subjects();

                                JSONObject json = jsonArray.getJSONObject(i);
                                
                                // These assignments decide which server key lands in which field:
                                // username in s1 through tenant in s8, with urutan in s6.
                                subjects.s1 = json.getString("username");
                                subjects.s2 = json.getString("keterangan");
                                subjects.s3 = json.getString("jlhmsp");
                                subjects.s4 = json.getString("nilaicash");
                                subjects.s5 = json.getString("waktu");
                                subjects.s6 = json.getString("urutan");
                                subjects.s7 = json.getString("terbaca");
                                subjects.s8 = json.getString("tenant");
                                
                                
                                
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
                // Network or helper failures are only logged. onPostExecute still runs afterwards
                // with whatever subjectsList holds.
                e.printStackTrace();
            }
   
			return null;
      }

     @Override
     protected void onPostExecute(Void result) {

         // The bar is hidden whether or not data arrived, and the list is made visible even if no
         // adapter is set.
         progressBarSubject.setVisibility(View.GONE);
         SubjectListView.setVisibility(View.VISIBLE);
        

         // A null list means nothing was parsed, so any adapter from an earlier load is kept
         // rather than the view being cleared.
         if(subjectsList != null)
         {
         ListAdapterClass2 adapter = new ListAdapterClass2(subjectsList, context);
         
         SubjectListView.setAdapter(adapter);
         
         }
         
         
     }

   }  // Async Task Class Ends Here.
    
    
    /**
     * Marks one entry through the readnotif URL and, on a non-empty answer, triggers a reload of
     * the history list.
     */
    private class readnotif extends AsyncTask<Void, Void, Void>
    {  
    	String ResultHolder ;
    	// The tapped row's value, taken when the task is made, so a second tap cannot change it
    	String urutan = surutan;
    	
	    public Context context;

        public readnotif(Context context)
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

        	HttpServicesClass httpServiceObject = new HttpServicesClass(koneksireadnotif);
            try {
                httpServiceObject.AddParam("username", id);
                httpServiceObject.AddParam("urutan", urutan);

                httpServiceObject.ExecutePostRequest();

                if(httpServiceObject.getResponseCode() == 200)
                {
                    ResultHolder = httpServiceObject.getResponse();

                    if(ResultHolder != null)
                    {
                        JSONArray jsonArray = null;
                        try {
                        	
                            jsonArray = new JSONArray(ResultHolder);
                          
                            // Cleared before parsing. An empty array, or a first element without
                            // username, leaves it empty, so no reload follows.
                            lastlast = "" ;
                           
                            
                            if (jsonArray.length() > 0) {

                                // Only the first element counts. For
                                // [{"username":"x"},{"username":"y"}], lastlast becomes "x" and
                                // "y" is ignored.
                                JSONObject json = jsonArray.getJSONObject(0);
                              
                            	lastlast =  json.getString("username");
                            	
                            	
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
                e.printStackTrace();
            }
   
			return null;
      }

     @Override
     protected void onPostExecute(Void result) {

         progressBarSubject.setVisibility(View.GONE);
        
         // Only a non-empty lastlast starts a reload. Otherwise the list on screen stays as it
         // was.
         if (!lastlast.equals("")){
         progressBarSubject =  (ProgressBar)findViewById(R.id.progressBar);
         new GetHttpResponse(listhistorymsp.this).execute();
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

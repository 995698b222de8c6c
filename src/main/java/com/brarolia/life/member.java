/*
 * Drives the profile screen: it reads the signed-in user's username and role from
 * SharedPrefManager, draws the username as a QR bitmap, wires the tab bar and menu rows to other
 * activities, and starts background requests. Nested AsyncTask classes do the network work: one
 * refreshes the partner-registration link, one loads name, email, phone and points into the
 * header, one posts password changes, and one asks the server for a scan code and opens
 * showbarcode with it. Background threads write activity fields, and each onPostExecute reads them
 * on the UI thread, so results pass through shared fields such as kodescan, lastlast and the
 * profile strings rather than through return values. The role string tipe decides which buttons
 * show and which extra parameters a QR request carries.
 */
package com.brarolia.life;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class member extends Activity{
	RelativeLayout homeLayout;
	RelativeLayout newThisWeekLayout;
	RelativeLayout giftLayout;
	RelativeLayout profileLayout;
	/**
	 * Title text shown in the header; onCreate sets it again before putting it on titleView.
	 */
	String kategori = "Profile";
	TextView titleView;
	Button backButton;
	/**
	 * Role string from preferences; the code only tests it with contains for "member", "outlet"
	 * and "guest", so any role containing those words matches.
	 */
	String tipe;
	String earnback;
	String maxoutlet;
	ImageView showqr;
	RelativeLayout voucher;
	RelativeLayout historyvoucher;
	RelativeLayout historymsp;
	RelativeLayout merchantlogin;
	RelativeLayout userterm;
	RelativeLayout changepass;
	RelativeLayout logout;
	RelativeLayout partners;
	RelativeLayout lokasi;
	String koneksi;
	TextView lblmerchantlogin;
	ProgressBar progressBarSubject;
	/**
	 * Endpoint URLs are built in onCreate; lspass and nwpass are copied from the password dialog
	 * before changepass starts, because its doInBackground reads them on a worker thread.
	 */
	String koneksigenerateqr,koneksichangepassword,lspass,nwpass;
	TextView nama,email,mobileno,msppoin;
	Button scanqr,scanoutlet;
	String id;
	/**
	 * Gate for the password dialog's YES button: a request starts only while this is false.
	 * onCreate sets it to false.
	 */
	Boolean loadingchange;
	String statusmerchant;
	String slat,slng;
	String provider;
	/**
	 * Scan code from the last genqr reply; empty means no code, and genqr clears it before each
	 * request.
	 */
	String kodescan;
	/**
	 * Username echoed back by the change-password endpoint; changepass treats empty as failure and
	 * non-empty as success.
	 */
	String lastlast = "";
	String referral;
	/**
	 * Partner-link endpoint, assigned in onCreate before cekplink starts, since that task reads it
	 * in the background.
	 */
	String ServerURL = "";
	/**
	 * Page opened by the partners row; cekplink may replace it with the server's alamatwebsite
	 * value, and a tap uses whatever value is here at that moment.
	 */
	String alamatplink = "http://www.lifestyle-rewards.example/offline-merchant-registration-form.html";
	String diskon;
	/**
	 * Progress dialog created by SendPostReqAsyncTask.onPreExecute and dismissed in its
	 * onPostExecute.
	 */
	private ProgressDialog pDialog;
	LocationManager locationManager;
	 /**
	  * Opaque ARGB colours for QR modules and background, and the requested QR size in pixels.
	  */
	 public static final int WHITE = 0xFFFFFFFF;
	 public static final int BLACK = 0xFF000000;
	 public static final int WIDTH = 400;
	 public static final int HEIGHT = 400;
	 /**
	  * Name of the file that writeToFile writes under external storage on logout.
	  */
	 private static final String FILENAME = "log";
	 /**
	  * Profile values filled in by checkprofile in the background and shown on the UI thread; they
	  * start empty.
	  */
	 String repass = "";
	 String name = "";
	 String alamatemail = "";
	 String nomortelepon = "";
	 String kota = "";
	 String msp = "";
	 String ServerURLLoginNew = "";
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member);
		
		loadingchange = false;
		// Every endpoint is the base string resource lokasiawal followed by a path, so changing
		// that one resource moves all requests.
		koneksi = getResources().getString(R.string.lokasiawal)+"app_php/cekprofile.php";
		koneksigenerateqr = getResources().getString(R.string.lokasiawal)+"app_php/genqr.php";
		koneksichangepassword = getResources().getString(R.string.lokasiawal)+"app_php/changepass.php";
		ServerURLLoginNew = getResources().getString(R.string.lokasiawal)+"app_php/profilenew.php";
		
		// ServerURL has to be set before cekplink is executed, or its worker would post to an
		// empty URL.
		ServerURL = getResources().getString(R.string.lokasiawal)+"app_php/partnerlink.php";
		new cekplink(member.this).execute();

		SharedPrefManager sharedPrefManager = new SharedPrefManager(this);
		// The username serves as the QR content and as the "username" parameter of every request
		// in this class.
		id = sharedPrefManager.getUsername();
		tipe = sharedPrefManager.getTipe();
		statusmerchant = sharedPrefManager.getStatus();
		referral = sharedPrefManager.getReferral();
		earnback = sharedPrefManager.getEarnBack();
		maxoutlet = sharedPrefManager.getMaxOutlet();
		
		homeLayout = (RelativeLayout)findViewById(R.id.RLHome);
		newThisWeekLayout = (RelativeLayout)findViewById(R.id.RLNewThisWeek);
		giftLayout = (RelativeLayout)findViewById(R.id.RLGift);
		profileLayout = (RelativeLayout)findViewById(R.id.RLProfile);
		progressBarSubject = (ProgressBar) findViewById(R.id.progressBar);
		// Hidden until a QR or password request starts; genqr and changepass hide it again in
		// onPostExecute.
		progressBarSubject.setVisibility(ProgressBar.GONE);
		
		titleView = (TextView)findViewById(R.id.JudulView);
		lblmerchantlogin = (TextView)findViewById(R.id.tv3);
		backButton = (Button)findViewById(R.id.tombolback);
		kategori = "Profile";
		titleView.setText(kategori);
		
		// Back goes through onBackPressed, which launches MainActivity rather than finishing this
		// screen.
		backButton.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				onBackPressed();
			}
			
		});
		
		homeLayout.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				Intent i = new Intent(member.this,MainActivity.class);
                startActivity(i);
			}
			
		});
		
		newThisWeekLayout.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				opensubmenunewthisweek("New This Week");
			}
			
		});
		
		giftLayout.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				opensubmenugift("");
			}
			
		});
		
		// Already on the profile tab, so the tap does nothing.
		profileLayout.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				
			}
			
		});
		
		voucher = (RelativeLayout)findViewById(R.id.btnuserinbox);
		historyvoucher = (RelativeLayout)findViewById(R.id.btnhistoryvoucher);
		historymsp = (RelativeLayout)findViewById(R.id.btnuserhistory);
		
		scanqr = (Button)findViewById(R.id.btnscanqr);
		scanoutlet = (Button)findViewById(R.id.btnscanqroutlet);
		showqr = (ImageView)findViewById(R.id.gambaruser);
		partners = (RelativeLayout)findViewById(R.id.btnuserpartners);
		userterm =  (RelativeLayout)findViewById(R.id.btnuserterm);
		merchantlogin = (RelativeLayout)findViewById(R.id.btnusermerchant);
		changepass =  (RelativeLayout)findViewById(R.id.btnuserpassword);
		logout = (RelativeLayout)findViewById(R.id.btnuserlogout);
		
		// encodeAsBitmap returns null when the encoder rejects its input, and setImageBitmap(null)
		// then shows no image; a WriterException is only logged.
		try {
			Bitmap bitmap = encodeAsBitmap(id);
			showqr.setImageBitmap(bitmap); 
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// If the package lookup fails, version stays empty and the label reads "Versi : " with
		// nothing after it.
		String version = "";
		try {
			version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		TextView versionname = (TextView)findViewById(R.id.textName);
		versionname.setText("Versi : "+version);

		// Members lose the outlet-scan button. A member with no referral gets the merchant row
		// relabelled "Referral From", which is what its click handler tests; a member with a
		// referral loses the row. Any other role keeps both scan buttons and gets a different scan
		// button background.
		if(tipe.contains("member")){
			scanoutlet.setVisibility(View.GONE);
			if(referral.equals("")){
				lblmerchantlogin.setText("Referral From");
			}else{
				merchantlogin.setVisibility(View.GONE);
			}
		}else{
			scanqr.setBackgroundResource(R.drawable.scbar3);
		}
		
		 
		nama = (TextView)findViewById(R.id.namauser);
		email = (TextView)findViewById(R.id.emailuser);
		mobileno = (TextView)findViewById(R.id.teleponuser);
		msppoin = (TextView)findViewById(R.id.msppoin);
		// Tapping the points label reloads the profile through checkprofile.
		msppoin.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				new checkprofile(member.this).execute();
			}
			
		});
		 
		// Initial profile load; the header fields stay as laid out until it completes.
		new checkprofile(member.this).execute();
		
		// Outlets must enter a discount first; diskon is stored before genqr starts because its
		// worker reads it. Pressing NO cancels without a request, and other roles request a code
		// at once.
		showqr.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				if(tipe.contains("outlet")){
					  AlertDialog.Builder alertDialog = new AlertDialog.Builder(member.this);
	
					  alertDialog.setTitle("Diskon");
					  alertDialog.setMessage("Masukkan Jumlah Potongan");
					  final EditText input = new EditText(member.this);
					  // Number input limits the text to digits, so diskon is a digit string or
					  // empty, e.g. "5000" or "".
					  input.setInputType(InputType.TYPE_CLASS_NUMBER);
					  LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					        LinearLayout.LayoutParams.FILL_PARENT,
					        LinearLayout.LayoutParams.FILL_PARENT);
					  input.setLayoutParams(lp);
					  alertDialog.setView(input);
	
					  alertDialog.setIcon(R.drawable.ic_launcher);
					  alertDialog.setPositiveButton("YES",
					            new DialogInterface.OnClickListener() {
					                public void onClick(DialogInterface dialog, int which) {
					                    diskon = input.getText().toString();
					                    progressBarSubject.setVisibility(ProgressBar.VISIBLE);
										new genqr(member.this).execute();
					                }
					            });
	
					  alertDialog.setNegativeButton("NO",
					            new DialogInterface.OnClickListener() {
					                public void onClick(DialogInterface dialog, int which) {
					                dialog.cancel();
					                }
					            });
					 alertDialog.show(); 
	
		                
				}else{
					progressBarSubject.setVisibility(ProgressBar.VISIBLE);
					new genqr(member.this).execute();
				}
				
			}
			
		});
		
		// Only acts when the label was changed to "Referral From" in onCreate; in every other case
		// the tap does nothing.
		merchantlogin.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				if(lblmerchantlogin.getText().toString().contains("Referral From")){
					Intent i = new Intent(member.this,barcodereader.class);
	            	i.putExtra("id",id);
	            	i.putExtra("tipe",tipe);
	            	i.putExtra("Status","referral");
	                startActivity(i);
				}
			}
			
		});
		
		// The "Status" extra tells barcodereader which scan mode to use: "scanoutlet" here,
		// "referral" for the referral row, and no extra for the plain scan button.
		scanoutlet.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				
				Intent i = new Intent(member.this,barcodereader.class);
            	i.putExtra("id",id);
            	i.putExtra("tipe",tipe);
            	i.putExtra("Status","scanoutlet");
                startActivity(i);
				
			}
			
		});
		
		scanqr.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				
				Intent i = new Intent(member.this,barcodereader.class);
            	i.putExtra("id",id);
            	i.putExtra("tipe",tipe);
                startActivity(i);
				
			}
			
		});
		
		// Inbox and voucher history share listvoucher and differ only in the kategori extra.
		voucher.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				Intent i = new Intent(member.this,listvoucher.class);
				i.putExtra("id",id);
				i.putExtra("tipe",tipe);
				i.putExtra("kategori","Inbox");
		        startActivity(i); 
			}});
		
		historyvoucher.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				Intent i = new Intent(member.this,listvoucher.class);
				i.putExtra("id",id);
				i.putExtra("tipe",tipe);
				i.putExtra("kategori","History");
                startActivity(i);
			}});
		
		historymsp.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				Intent i = new Intent(member.this,listhistorymsp.class);
				i.putExtra("id",id);
				i.putExtra("tipe",tipe);
				i.putExtra("kategori","History");
                startActivity(i);
			}});
		
		userterm.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				Intent i = new Intent(member.this,termofservice.class);
                startActivity(i);
			}
			
		});
		
		
		// Opens alamatplink in a viewer for web links through ACTION_VIEW.
		partners.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				String sharerUrl = alamatplink;
		    	sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
		    	startActivity(sendIntent);
			}
			
		});
		
		// Builds a three-field password dialog in a vertical LinearLayout.
		changepass.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				AlertDialog.Builder alert = new AlertDialog.Builder(member.this);
            	
            	alert.setTitle("Change Password");
            	LinearLayout layout = new LinearLayout(member.this);
                layout.setOrientation(LinearLayout.VERTICAL);
            	
                final EditText lastpassword = new EditText(member.this);
                lastpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            	lastpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            	lastpassword.setHint("Last Password");
                layout.addView(lastpassword);

                final EditText newpassword = new EditText(member.this);
                newpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            	newpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            	newpassword.setHint("New Password");
                layout.addView(newpassword);
                

                final EditText repassword = new EditText(member.this);
                repassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            	repassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            	repassword.setHint("Re-New Password");
                layout.addView(repassword);
                
                alert.setView(layout);
                alert.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // All three texts are copied into fields before the task starts. A
                                // request is sent only when the new and repeated passwords match
                                // exactly: "abc1" and "abc2" give the mismatch toast, while two
                                // empty fields match and are sent.
                                if(!loadingchange){
                                	lspass = lastpassword.getText().toString();
                                	nwpass = newpassword.getText().toString();
                                	repass = repassword.getText().toString();
                					if(nwpass.equals(repass)){
                						progressBarSubject.setVisibility(ProgressBar.VISIBLE);
                						new changepass(member.this).execute();
                					}else{
                						Toast.makeText(member.this, "Password dan Repassword tidak sama!", Toast.LENGTH_LONG).show();
                					}
                                }
                            	
                            }
                        });

                alert.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
	                            dialog.cancel();
                            }
                        });
            	alert.show();
			}
			
		});
		
		// Both buttons share dialogClickListener, which tells them apart by the which argument.
		logout.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				new AlertDialog.Builder(member.this).setMessage("Log Out?").setPositiveButton("Yes", dialogClickListener)
		        .setNegativeButton("No", dialogClickListener).show();
			}
			
		});
			
	}
	
	/**
	 * Starts SendPostReqAsyncTask with no arguments; the task takes its input from the id field.
	 */
	public void cekprofile() {
		//Create an object for subclass of AsyncTask
		SendPostReqAsyncTask task = new SendPostReqAsyncTask();
		//Execute the task
		task.execute(new String[0]);	
	}
	
	/**
	 * Posts the username to the cekprofile endpoint through JSONParser and expects one JSON
	 * object. All keys are read before sukses is checked, so if any key is missing a JSONException
	 * is thrown and logged and no view changes. The locals shadow the fields of the same names, so
	 * those fields are left unchanged.
	 */
	class SendPostReqAsyncTask extends AsyncTask<String, String, JSONObject> {
	 	     
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        // Cancelable, so the user can dismiss it before the reply arrives.
	        pDialog = new ProgressDialog(member.this);
			pDialog.setMessage("Loading ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
	    }
	 
	    @Override
	    protected JSONObject doInBackground(String... params) {
	    	
	        List<NameValuePair> data = new ArrayList<NameValuePair>();
	        data.add(new BasicNameValuePair("username",id));
	 		
	        JSONParser jParser = new JSONParser();
	    	String url = koneksi;
			JSONObject json = jParser.getJSONFromUrl(url,data);	 
	            return json;
	    }
	 
	    @Override
	    protected void onPostExecute(JSONObject result) {
	        super.onPostExecute(result);
	        pDialog.dismiss();
	 
	        try {
	            int sukses      = result.getInt("sukses");
	            String pesan = result.getString("pesan");
	            
	            String alamatemail = result.getString("email");
	            String name = result.getString("name");
	            String nomortelepon = result.getString("mobileno");
	            String kota = result.getString("country");
	            String msp = result.getString("msp");
	            String tipe = result.getString("tipe");
	            
	            if(  sukses == 1 ){
	            	nama.setText(name);
					email.setText(alamatemail);
					mobileno.setText(nomortelepon);
					msppoin.setText(msp+" msp");
	            }
	 
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	    }
	}
	/**
	 * Starts SendPostReqAsyncTask1 with no arguments; it reads id, tipe and the outlet values from
	 * fields.
	 */
	public void generateqr() {
		//Create an object for subclass of AsyncTask
		SendPostReqAsyncTask1 task = new SendPostReqAsyncTask1();
		//Execute the task
		task.execute(new String[0]);	
	}
	
	/**
	 * Posts the QR request through JSONParser and expects one object; when sukses is 1 it opens
	 * showbarcode with the returned kodescan.
	 */
	class SendPostReqAsyncTask1 extends AsyncTask<String, String, JSONObject> {
	 	     
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	    }
	 
	    @Override
	    protected JSONObject doInBackground(String... params) {
	    	
	        List<NameValuePair> data = new ArrayList<NameValuePair>();
	        data.add(new BasicNameValuePair("username",id));
	        data.add(new BasicNameValuePair("tipe",tipe));
	        // Outlet requests also carry merchant status, the entered discount and the earn-back
	        // value from preferences.
	        if(tipe.contains("outlet")){
	        	data.add(new BasicNameValuePair("statusmerchant",statusmerchant));
		        data.add(new BasicNameValuePair("diskon",diskon));
		        data.add(new BasicNameValuePair("earnback",earnback));
	        }
	        	
	        JSONParser jParser = new JSONParser();
	    	String url = koneksigenerateqr;
			JSONObject json = jParser.getJSONFromUrl(url,data);	 
	            return json;
	    }
	 
	    @Override
	    protected void onPostExecute(JSONObject result) {
	        super.onPostExecute(result);
	        pDialog.dismiss();
	 
	        try {
	        	// As in the profile task, every key must exist, or the JSONException skips the
	        	// success branch.
	        	int sukses      = result.getInt("sukses");
		        String pesan = result.getString("pesan");
		            
		        String kodescan = result.getString("kodescan");
		        if(  sukses == 1 ){
			        
		        	Intent i = new Intent(member.this,showbarcode.class);
	                i.putExtra("id",kodescan);
	                i.putExtra("keterangan","Tunjukkan QR ini pada outlet yang bekerja sama untuk melakukan transaksi");
	                i.putExtra("kategori","Show QR");
	                startActivity(i);
		        }

	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	    }
	}
	
	/**
	 * Fetches the partner-registration address with a POST that has no parameters.
	 */
	private class cekplink extends AsyncTask<Void, Void, Void>
	{
		public Context context;
		 
		String ResultHolder;
		List<subjects> subjectsList;
		
	 
		public cekplink(Context context){
			this.context = context; 
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute(); 
		}
		
		@Override
	    protected Void doInBackground(Void... arg0) {

	      // Creating Object of HttpServicesClass
	      HttpServicesClass httpServiceObject = new HttpServicesClass(ServerURL);
	      
	      // Any failure in the request or the parsing is logged, and alamatplink keeps its earlier
	      // value.
	      try {  

	        // Executing POST Request to URL
	        httpServiceObject.ExecutePostRequest();

	        // Response Code get
	        if (httpServiceObject.getResponseCode() == 200) 
	        {

	            // Only read when the server answered HTTP 200.
	            ResultHolder = httpServiceObject.getResponse();

	          if (ResultHolder != null) 
	          { 
	        	  try {
	            		// The reply must be a JSON array. Each element overwrites alamatplink, so
	            		// the last element wins: with two elements, the second one's alamatwebsite
	            		// is kept. The list only gets one empty subjects object per element.
	            		JSONArray jsonArray = new JSONArray(ResultHolder);
	            		subjectsList = new ArrayList<subjects>();		
	            		
	            		for (int i = 0; i < jsonArray.length(); i++) {
	            			subjects subjects = new subjects(); 
	            			JSONObject jsonObject = jsonArray.getJSONObject(i);
	            			alamatplink = jsonObject.getString("alamatwebsite"); 
	            			subjectsList.add(subjects);
	        		    }  
	            		
	        		} catch (JSONException e) {
	        		    e.printStackTrace();
	        		} 

	          }
	        }

	      } catch (Exception e) {

	      e.printStackTrace();
	      }

	      return null;
	    }

		@Override
	    protected void onPostExecute(Void result) {  
	    	
	    }
	     
	}
	
	/**
	 * Loads the profile from the profilenew endpoint into fields, then copies them into the header
	 * views.
	 */
	private class checkprofile extends AsyncTask<Void, Void, Void>
	{
		public Context context;
		 
		String ResultHolder;
		List<subjects> subjectsList;
		
	 
		public checkprofile(Context context){
			this.context = context; 
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute(); 
		}
		
		@Override
	    protected Void doInBackground(Void... arg0) {

	      // Creating Object of HttpServicesClass
	      HttpServicesClass httpServiceObject = new HttpServicesClass(ServerURLLoginNew);
	      
	      // The username is the only POST parameter; failures are logged and leave the fields as
	      // they were.
	      try {  

	        //Adding value to POST params.
	        httpServiceObject.AddParam("username", id);
	        // Executing POST Request to URL
	        httpServiceObject.ExecutePostRequest();

	        // Response Code get
	        if (httpServiceObject.getResponseCode() == 200) 
	        {

	            ResultHolder = httpServiceObject.getResponse();

	          if (ResultHolder != null) 
	          { 
	        	  try {
	            		// Each element overwrites the five profile fields, so the last element's
	            		// values are shown.
	            		JSONArray jsonArray = new JSONArray(ResultHolder);
	            		subjectsList = new ArrayList<subjects>();		
	            		for (int i = 0; i < jsonArray.length(); i++) {
	            			subjects subjects = new subjects(); 
	            			JSONObject jsonObject = jsonArray.getJSONObject(i);
	            			alamatemail = jsonObject.getString("email");
	            			name = jsonObject.getString("name");
	            			nomortelepon = jsonObject.getString("mobileno");
	            			kota = jsonObject.getString("country");
	            			msp = jsonObject.getString("msp"); 
	            			subjectsList.add(subjects);
	        		    }  
	            		
	        		} catch (JSONException e) {
	        		    e.printStackTrace();
	        		} 

	          }
	        }

	      } catch (Exception e) {

	      e.printStackTrace();
	      }

	      return null;
	    }

		@Override
	    protected void onPostExecute(Void result) {  
			// subjectsList is only created once the reply parses as an array, so a failed request
			// changes nothing. An empty array still updates the views with the current fields,
			// e.g. on first load name becomes "" and the points label " msp".
			if(subjectsList != null){
				   nama.setText(name);
					email.setText(alamatemail);
					mobileno.setText(nomortelepon);
					msppoin.setText(msp+" msp");
			   }
	    	
	    }
	     
	}
	
	/**
	 * Posts the old, new and repeated passwords with the username and reports the result in a
	 * toast.
	 */
	private class changepass extends AsyncTask<Void, Void, Void>
	{
		public Context context;
		 
		String ResultHolder;
		List<subjects> subjectsList;
		
	 
		public changepass(Context context){
			this.context = context; 
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute(); 
			// A reply that fails must not find the previous change's username here
			lastlast = "";
		}
		
		@Override
	    protected Void doInBackground(Void... arg0) {

	      // Creating Object of HttpServicesClass
	      HttpServicesClass httpServiceObject = new HttpServicesClass(koneksichangepassword);
	      
	      try {  

	        //Adding value to POST params.
	        httpServiceObject.AddParam("username", id);
	        // lspass, nwpass and repass were set in the dialog handler before execute, so they
	        // hold this attempt's input.
	        httpServiceObject.AddParam("pass", lspass);
	        httpServiceObject.AddParam("newpassword", nwpass);
	        httpServiceObject.AddParam("repassword", repass);
	        
	        // Executing POST Request to URL
	        httpServiceObject.ExecutePostRequest();

	        // Response Code get
	        if (httpServiceObject.getResponseCode() == 200) 
	        {

	            ResultHolder = httpServiceObject.getResponse();

	          if (ResultHolder != null) 
	          { 
	        	  try {
	            		JSONArray jsonArray = new JSONArray(ResultHolder);
	            		// Cleared again before parsing, so a reply with an empty array counts as
	            		// failure; only the first element's username is read.
	            		lastlast = "";
	            		
	            		if(jsonArray.length()>0){
	            			JSONObject jsonObject = jsonArray.getJSONObject(0);
	            			lastlast = jsonObject.getString("username"); 
	            		}
	            		
	        		} catch (JSONException e) {
	        		    e.printStackTrace();
	        		} 

	          }
	        }

	      } catch (Exception e) {

	      e.printStackTrace();
	      }

	      return null;
	    }

		@Override
	    protected void onPostExecute(Void result) {  
	    	progressBarSubject.setVisibility(ProgressBar.GONE) ;
	    	// An empty lastlast covers every failure path: bad HTTP code, null body, bad JSON or
	    	// no username.
	    	if(lastlast.equals("")){
	    		String text = "Gagal Mengubah Password";
	     	   Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
	     	   toast.show();
	    	}else{
	    		String text = "Sukses Mengubah Password";
	     	   Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
	     	   toast.show();
	    	}
	    	
	    	
	    }
	     
	}
	
	/**
	 * Requests a scan code from the genqr endpoint and opens showbarcode when one comes back.
	 */
	private class genqr extends AsyncTask<Void, Void, Void>
	{
		public Context context;
		String ResultHolder;
		List<subjects> subjectsList;
		
	 
		public genqr(Context context){
			this.context = context; 
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute(); 
			// A request that fails must not show the previous code again
			kodescan = "";
		}
		
		@Override
	    protected Void doInBackground(Void... arg0) {

	      // Creating Object of HttpServicesClass
	      HttpServicesClass httpServiceObject = new HttpServicesClass(koneksigenerateqr);
	      
	      try {  

	        //Adding value to POST params.
	        httpServiceObject.AddParam("username", id);
	        // Same parameter rules as SendPostReqAsyncTask1: outlets add merchant status, discount
	        // and earn-back.
	        httpServiceObject.AddParam("tipe", tipe);
	        if(tipe.contains("outlet")){
	        	httpServiceObject.AddParam("statusmerchant",statusmerchant);
		        httpServiceObject.AddParam("diskon",diskon);
		        httpServiceObject.AddParam("earnback",earnback);
	        }
	               
	        // Executing POST Request to URL
	        httpServiceObject.ExecutePostRequest();

	        // Response Code get
	        if (httpServiceObject.getResponseCode() == 200) 
	        {

	            ResultHolder = httpServiceObject.getResponse();

	          if (ResultHolder != null) 
	          { 
	        	  try {
	            		JSONArray jsonArray = new JSONArray(ResultHolder);
	            		// Reset before parsing so an empty array gives no code; only the first
	            		// element is read.
	            		kodescan ="";
	            		if(jsonArray.length()>0){
	            			JSONObject jsonObject = jsonArray.getJSONObject(0);
	            			kodescan = jsonObject.getString("kodescan"); 
	            		}
	            		
	        		} catch (JSONException e) {
	        		    e.printStackTrace();
	        		} 

	          }
	        }

	      } catch (Exception e) {

	      e.printStackTrace();
	      }

	      return null;
	    }

		@Override
	    protected void onPostExecute(Void result) {  
			progressBarSubject.setVisibility(ProgressBar.GONE);
		    // Opens showbarcode only for a non-empty code, with a fixed caption and the "Show QR"
		    // title.
		    if(kodescan != null && !kodescan.equals("")){
				   Intent i = new Intent(member.this,showbarcode.class);
				   i.putExtra("id",kodescan);
				   i.putExtra("keterangan","Tunjukkan QR ini pada outlet yang bekerja sama untuk melakukan transaksi");
				   i.putExtra("kategori","Show QR");
				   startActivity(i);
			   }
	    	
	    }
	     
	}
	
	/**
	 * Handles both logout buttons: YES runs AppExit and then ends the process with System.exit(0);
	 * NO does nothing beyond the dialog's own dismissal.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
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
    
	/**
	 * finish only marks this activity for closing, so the file write and the login start still run
	 * in this call before the process exits.
	 */
	public void AppExit() { 
        this.finish();
        writeToFile(maxoutlet);
        Intent i = new Intent(member.this,login.class);
        startActivity(i);
	} 
	
	/**
	 * Writes data to FILENAME in the app's folder under external storage, replacing any earlier
	 * contents. An IOException, such as a missing folder, is ignored and nothing is written.
	 */
	private void writeToFile(String data) {
        try {
        	File direct = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.brarolia.life");
        	File image = new File(direct, FILENAME);

            FileOutputStream fOut = new FileOutputStream(image);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fOut);
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        }
        catch (IOException e) {
        } 
    }
	
	/**
	 * Launches MainActivity instead of the default finish.
	 */
	@Override
    public void onBackPressed() {
		Intent i = new Intent(member.this,MainActivity.class);
        startActivity(i);
   }
	
	/**
	 * Encodes str as a 400 by 400 QR code and turns the BitMatrix into an ARGB bitmap with one
	 * black pixel per set module and white elsewhere. It returns null if the encoder throws
	 * IllegalArgumentException.
	 */
	Bitmap encodeAsBitmap(String str) throws WriterException {
		BitMatrix result;
	  	try {
	   		result = new MultiFormatWriter().encode(str,
	    	BarcodeFormat.QR_CODE,
	    	WIDTH, HEIGHT, null);
	  	} catch (IllegalArgumentException iae) {
	   		// Unsupported format
	   		return null;
	  	}
	  	int w = result.getWidth();
	  	int h = result.getHeight();
	  	int[] pixels = new int[w * h];
	  	for (int y = 0; y < h; y++) {
	   		// Row-major layout: pixel (x=3, y=2) in a 400-wide matrix goes to index 2*400+3 = 803.
	   		int offset = y * w;
	   		for (int x = 0; x < w; x++) {
			    pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
	   		}
	  	}
	  	Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	  	bitmap.setPixels(pixels, 0, WIDTH, 0, 0, w, h);
	   		return bitmap;
	}
	
	/**
	 * The New This Week tab opens history with an empty kategori and the given text as the search
	 * term.
	 */
	private void opensubmenunewthisweek(String ket){
	    Intent i = new Intent(member.this,history.class);
	    i.putExtra("id",id);
	    i.putExtra("tipe",tipe);
	    i.putExtra("kategori","");
	    i.putExtra("cari", ket);
	    startActivity(i);
	}
	
	private void opensubmenugift(String ket){
		// Guests get a toast instead of the gift screen; all other roles open gift with their id
		// and role.
		if(tipe.contains("guest")){
			Toast.makeText(member.this, "Guest Cannot See Gift!", Toast.LENGTH_LONG).show();
		}else{
			Intent i = new Intent(member.this,gift.class);
			i.putExtra("id",id);
			i.putExtra("tipe",tipe);
		    startActivity(i);
		}
	}

}

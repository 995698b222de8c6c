/*
 * Scans a QR code, sends it with the stored user id and type to a server check, and turns the
 * reply into a single action on the pay button, plus an amount form when the action is a payment.
 * Data flows from the scanner result through onActivityResult and showDialog into cekVoucher.
 * cekVoucher runs an AsyncTask that posts to an endpoint chosen by btnpay's label, and its
 * onPostExecute sets the next label and fields. That label, together with diskon, earnback,
 * statusmerchant and kodeQR, is state shared across requests: one reply fills these values and the
 * next request sends them. The first request always goes to the check endpoint, because the label
 * starts empty.
 */
package com.brarolia.life;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.integration.android.IntentIntegrator;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class barcodereader extends Activity {

	TextView refno,nilairasio,namaclient,gruptipe,barcodeView,lblpotongan,lblbayar,jdl;
	EditText et,reftxt;
	LinearLayout pot,isipay,byr,LYrasio,LYRefno;

	/**
	 * btnpay's label acts as the screen's state: it is empty until a successful reply sets Claim,
	 * Use, Receive, Pay, Bonus or Get. The scan area's click handler and cekVoucher's endpoint
	 * choice both read it.
	 */
	Button btnpay, btncancel, btnverify, bb1;

	RelativeLayout scanbarcode;

	String kategori;
	
	/**
	 * Shared by the task's onPreExecute, which creates and shows it, and onPostExecute, which
	 * dismisses it.
	 */
	private ProgressDialog pDialog;

	/**
	 * Derived by the amount watcher from the typed amount, diskon and earnback. They keep their
	 * last values until the watcher recomputes them, and a Pay or Receive request sends
	 * jlhtransaksi, potong and earn.
	 */
	int jlhtransaksi,disk,jlhbayar,potong,earn,earnpoin;
	double datapotong,dataearn;
	/**
	 * The first six hold endpoint URLs. diskon, earnback and statusmerchant are filled from server
	 * replies, kodeQR keeps the raw scanned text, and tipescan is the type sent as "tipe".
	 */
	String koneksi, koneksiuse, koneksiclaim, koneksipay, koneksiget, koneksigetreferral, jumlahtransaksi, diskon, earnback, statusmerchant, kodeQR,id,tipe,stts,tipescan;
	
	SharedPrefManager sharedPrefManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcodereader);

		// Every endpoint shares the base address from the lokasiawal string resource, and
		// cekVoucher picks one of these six for each request.
		koneksi = getResources().getString(R.string.lokasiawal)+"app_php/cek.php";
		koneksiuse = getResources().getString(R.string.lokasiawal)+"app_php/usevoucher.php";
		koneksiclaim = getResources().getString(R.string.lokasiawal)+"app_php/claim.php";
		koneksipay = getResources().getString(R.string.lokasiawal)+"app_php/pay.php";
		koneksiget = getResources().getString(R.string.lokasiawal)+"app_php/get.php";
		koneksigetreferral = getResources().getString(R.string.lokasiawal)+"app_php/getreferral.php";

		jdl = (TextView) findViewById(R.id.JudulView);
		bb1=(Button)findViewById(R.id.tombolback);
		
		kategori = "Scan QR";
		jdl.setText(kategori);
		
		bb1.setOnClickListener(new Button.OnClickListener() {
			@Override                       
			public void onClick(View v) {                        
		 		onBackPressed();                       
			}       
		});

		sharedPrefManager = new SharedPrefManager(this);
		// diskon and earnback stay empty until a reply fills them, so before that the amount
		// watcher's parseInt on them throws and lands in its catch.
		statusmerchant="";diskon="";jumlahtransaksi="";kodeQR="";tipescan="";

		id = sharedPrefManager.getUsername();
		tipe = sharedPrefManager.getTipe();
		
		// The stored user type is sent as "tipe" unless the Status extra below contains
		// "scanoutlet", which forces "member".
		tipescan = tipe;

		// A null Status is treated as empty, so the mode checks below can call equals and contains
		// on it.
		stts = getIntent().getExtras().getString("Status");
		
		if(stts==null){
			stts="";
		}
		
		if(!stts.equals("")){
			
			if(stts.contains("referral")){
				Toast.makeText(this, "Arahkan Scanner QR pengajak anda",Toast.LENGTH_SHORT).show();
			}
			else if(stts.contains("scanoutlet")){
				tipescan="member";
			}
		}
		
		barcodeView = (TextView) findViewById(R.id.Judul);
		barcodeView.setText("");
		
		scanbarcode = (RelativeLayout) findViewById(R.id.scan_qr_code);
		
		pot= (LinearLayout) findViewById(R.id.RLPotongan);
		isipay= (LinearLayout) findViewById(R.id.RLisipayment);
		byr= (LinearLayout) findViewById(R.id.RLBayar);
		LYrasio = (LinearLayout) findViewById(R.id.RLRasio);
		LYRefno = (LinearLayout) findViewById(R.id.RLisirefno);
		
		btnpay=(Button)findViewById(R.id.btnpay);
		btncancel=(Button)findViewById(R.id.btncancel);
		btnverify=(Button)findViewById(R.id.btnverify);

		lblpotongan = (TextView) findViewById(R.id.nilaimsptxt);
		lblbayar =(TextView) findViewById(R.id.nilaicashtxt);
		
		nilairasio =(TextView) findViewById(R.id.nilairasiotxt);
		
		refno= (TextView) findViewById(R.id.refnotxt);
		
		refno.setText("");
		
		et= (EditText) findViewById(R.id.amounttxt);

		reftxt= (EditText) findViewById(R.id.refnoinputtxt);
		
		namaclient= (TextView) findViewById(R.id.namaclientxt);
		gruptipe= (TextView) findViewById(R.id.gruptxt);
		namaclient.setText(id);
		
		if(tipe.contains("member")){
			gruptipe.setText("client_");
		}else
		{gruptipe.setText("");}

		// The empty label marks that no server action has been chosen yet.
		btnpay.setText("");
		
		// These sections stay hidden until a reply of the outlet-with-user or member-without-user
		// kind reveals them.
		btnpay.setVisibility(View.GONE);
		pot.setVisibility(View.GONE);
		isipay.setVisibility(View.GONE);
		byr.setVisibility(View.GONE);
		LYrasio.setVisibility(View.GONE);
		LYRefno.setVisibility(View.GONE);
		
		et.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void afterTextChanged(Editable s) {
				// detach while reformatting to avoid re-entering this listener
				et.removeTextChangedListener(this);
		
				try {
		         if(et.getText().toString().equals("")){
		        	 et.setText("0");
		         }

		         // Commas from the previous formatting are stripped before parsing. For example,
		         // "150,000" becomes 150000.
		         jlhtransaksi = Integer.parseInt(et.getText().toString().replaceAll(",", ""));
				 // At zero the derived values are not recomputed and keep their previous results.
				 if(jlhtransaksi>0){
					 disk = Integer.parseInt(diskon);
					 // The long cast keeps the product from overflowing int. With 150000 and disk
					 // 20 this gives 80*150000/100 = 120000.
					 jlhbayar =  (int) ((100-disk)*(long) jlhtransaksi/100);
					 datapotong = (double) jlhtransaksi*disk/300000;
					 // With 150000 and disk 20, datapotong is 150000*20/300000 = 10.0, and ceil
					 // rounds any fraction up, so potong is 10.
					 potong = (int)Math.ceil(datapotong);

					 earnpoin =Integer.parseInt(earnback);
					 // With 150000, earnback 5 and disk 20, this is 150000*5*80/30000000 = 2.0, so
					 // earn is 2.
					 dataearn = (double) jlhtransaksi*earnpoin*(100-disk)/30000000;
					 earn = (int)Math.ceil(dataearn);
				 }
		
		         // Locale.US with this pattern turns 150000 back into "150,000", which the next
		         // edit strips again at the parse step.
		         DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
		         formatter.applyPattern("#,###,###,###");
		         String jlhtransaksiFS = formatter.format(jlhtransaksi);
		
		        //setting text after format to EditText
		       et.setText(jlhtransaksiFS);
		       // Moves the cursor to the end, since setText would otherwise reset it.
		       et.setSelection(et.getText().length());
		
		     } catch (Exception nfe) {
		    	 // An empty diskon or earnback, or an amount beyond int range, ends up here. The
		    	 // text is then left unformatted, but the listener is still reattached below.
		    	 Toast toast = Toast.makeText(getApplicationContext(),
		    			 nfe.toString()+"\n"+datapotong+"\n"+jlhtransaksi+"\n"+disk+"\n"+potong,
		    			 Toast.LENGTH_SHORT);
		    	 toast.show();
		     }
		
		    et.addTextChangedListener(this);
		
		 }
		
		 @Override
		 public void beforeTextChanged(CharSequence s, int start, int count,
		   int after) {
		 }
		
		 @Override
		 public void onTextChanged(CharSequence s, int start, int before,
		  int count) {
		 }
		});
		
		reftxt.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void afterTextChanged(Editable s) {
		
				reftxt.removeTextChangedListener(this);
		
				// Mirrors the typed reference into refno, whose text is what a Pay or Receive
				// request sends as "refno".
				refno.setText(reftxt.getText().toString());
		
		    reftxt.addTextChangedListener(this);
		
		 }
		
		 @Override
		 public void beforeTextChanged(CharSequence s, int start, int count,
		   int after) {
		 }
		
		 @Override
		 public void onTextChanged(CharSequence s, int start, int before,
		  int count) {
		 }
		});
		
		scanbarcode.setOnClickListener( new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {
	        	String textbtn= btnpay.getText().toString();
	        	// The area only rescans while no action has been assigned, so a second scan cannot
	        	// replace a code the server has already accepted.
	        	if(textbtn.equals(""))
	        	{
	        		scanQR();
	        	}
	        	}

	        });
		
		btncancel.setOnClickListener( new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {
	        	
	    		onBackPressed();
	        	}

	        });
		
		btnverify.setOnClickListener( new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {
	           	// Shows the cash part jlhbayar with thousands separators and the rounded-up
	           	// potong, both as last computed by the amount watcher.
	           	DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
	        	formatter.applyPattern("#,###,###,###");
	      
	        	String jlhbayarFS = formatter.format(jlhbayar);
	        	lblbayar.setText(jlhbayarFS);
	           
	        	String ptg = String.valueOf(potong);
	        	
	        	lblpotongan.setText(ptg);
	        	}

	        });
		
		btnpay.setOnClickListener( new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {
	       
	       // The request goes to whichever endpoint matches the current label.
	       cekVoucher();
	        	
	        	}

	        });
		scanQR();
	}

	public void scanQR()
    {
        // Starts the bundled ZXing capture screen with request code 0, which onActivityResult
        // checks. SAVE_HISTORY false asks it not to keep the scan.
        Intent intent = new Intent(getApplicationContext(),CaptureActivity.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("SAVE_HISTORY",false);
        startActivityForResult(intent, 0);
    }
    
	public void submitlama()
    {

	// Acts only when the label is "PayLama". It asks for a number, stores it in jumlahtransaksi,
	// then runs cekVoucher.
	if(btnpay.getText().toString().equals("PayLama"))
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(barcodereader.this);


		alertDialog.setTitle("Diskon");

		final EditText input = new EditText(barcodereader.this);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		input.setLayoutParams(lp);
		alertDialog.setView(input);

		alertDialog.setMessage("Masukkan Jumlah Pembayaran");
		alertDialog.setIcon(R.drawable.ic_launcher);

		alertDialog.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						jumlahtransaksi = input.getText().toString();
						
						cekVoucher();
					 }
				});

		alertDialog.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

					}
				});

		alertDialog.show();

	}}
    
	public void scanQRCode(){
		
		// Starts a scan through the ZXing integration helper rather than the bundled capture
		// screen.
		IntentIntegrator integrator = new IntentIntegrator(this);
		integrator.initiateScan();
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	    {
	            // Only the scan started by scanQR uses request code 0.
	            if (requestCode == 0) {
	         
	                if (resultCode == RESULT_OK) {
	                    	// SCAN_RESULT holds the decoded text, which is passed on with the
	                    	// success title so that showDialog continues to the server check.
	                    	showDialog(R.string.result_succeeded, intent.getStringExtra("SCAN_RESULT").toString());
	                	
	                } else if (resultCode == RESULT_CANCELED) {
	                    showDialog(R.string.result_failed, getString(R.string.result_failed_why));
	                }
	            }
	        }
	            private void showDialog(int title, CharSequence message) {
	            AlertDialog.Builder builder = new AlertDialog.Builder(this);


	            builder.setTitle(title);
	            builder.setMessage(message);
	            builder.setPositiveButton(R.string.ok_button, null);


	            // the dialog is built but not shown; a scan result goes straight to the server check,
	            // and a cancelled scan sends nothing
	            if (title != R.string.result_succeeded) return;
	            // barcodeView's text is what the request sends as "kode". kodeQR keeps the
	            // original scan because a member reply later overwrites barcodeView with the
	            // outlet code.
	            barcodeView.setText(message);
	            kodeQR =  barcodeView.getText().toString();
	            cekVoucher();

	        }
	            
		        private void cekVoucher() {
		        	
		        	// Posts on a background thread and applies the reply on the UI thread, so each
		        	// press of the pay button or each scan starts one request.
		        	class SendPostReqAsyncTask extends AsyncTask<String, String, JSONObject> {
		                 @Override
		   			 	protected void onPreExecute() {

		   			 		super.onPreExecute();
		   			 		pDialog = new ProgressDialog(barcodereader.this);
		   			 		pDialog.setMessage("Loading ...");
		   			 		pDialog.setIndeterminate(false);
		   			 		pDialog.setCancelable(true);
		   			 		pDialog.show();
		   			 	}		

	                @Override
	                protected JSONObject doInBackground(String... params) {
	                   
	                    // Every request carries id, tipe and kode, and the label below decides
	                    // what is added.
	                    List<NameValuePair> x = new ArrayList<NameValuePair>();
	                    x.add(new BasicNameValuePair("id", id));
	                    x.add(new BasicNameValuePair("tipe", tipescan));
	        	 	      x.add(new BasicNameValuePair("kode", barcodeView.getText().toString()));
	        	 	      
	        	 	     String kon ;
	        	 	     
	        	 	    JSONParser jParser = new JSONParser();
	        	 	     
	        	 	    // the button label decides which endpoint is called
	        	 	    if(btnpay.getText().toString().equals("Use"))
		        	 	  kon = koneksiuse;
	        	 	    else if(btnpay.getText().toString().equals("Claim"))
		        	 	  kon = koneksiclaim;
	        	 	    else if(btnpay.getText().toString().equals("Pay") || btnpay.getText().toString().equals("Receive")){
		        	 	  // Pay and Receive share one endpoint and send the values derived from
		        	 	  // the amount form plus what the earlier reply stored.
		        	 	  kon = koneksipay;
		        	 	 x.add(new BasicNameValuePair("jumlahtransaksi", String.valueOf(jlhtransaksi)));
		     	 	      x.add(new BasicNameValuePair("diskon", diskon));
		     	 	      x.add(new BasicNameValuePair("status", statusmerchant));
		     	 	      x.add(new BasicNameValuePair("earnback", earnback));
		     	 	      x.add(new BasicNameValuePair("kodeQR", kodeQR));
		     	 	      x.add(new BasicNameValuePair("refno", refno.getText().toString()));
		     	 	      x.add(new BasicNameValuePair("potong", String.valueOf(potong)));
		     	 	      x.add(new BasicNameValuePair("earn", String.valueOf(earn)));

	        	 	    }
	        	 	    else if(btnpay.getText().toString().equals("Get")){
	        	 	  kon = koneksiget;
	        	 	 x.add(new BasicNameValuePair("kodeQR", kodeQR));
	        	 	    
	        	 	}
	        	 	   else if(btnpay.getText().toString().equals("Bonus")){
	        	 	  kon = koneksigetreferral;
	        	 	}
	        	 	  else
	        	 	  kon = koneksi;
	        	 	     // The reply is expected to be a JSON object that onPostExecute reads.
	        	 	     JSONObject json = jParser.getJSONFromUrl(kon, x);
	        	 	  
	        	 	     	return json;
	                }


		 @Override
		 protected void onPostExecute(JSONObject json) {
		        super.onPostExecute(json);
		        pDialog.dismiss();
		           
		    	try {

		    	    // All four keys are read before any branching, so a reply missing any of them
		    	    // throws JSONException and leaves the screen unchanged apart from a stack
		    	    // trace.
		    	    int sukses = json.getInt("sukses");  
		    		String pesan = json.getString("pesan");

		    		String beda = json.getString("beda");
		    		String usr = json.getString("usr");
		    		
		    		if (sukses == 1) {
		    			
						Toast toast = Toast.makeText(getApplicationContext(), pesan , Toast.LENGTH_SHORT); 
						toast.show();
						
				    	btnpay.setVisibility(Button.VISIBLE);
						// Each contains check is tried in order, and the first match decides the
						// next label.
						if(beda.contains("admin")){
							
							btnpay.setText("Claim");

						}else if(beda.contains("outlet")){
							// An empty usr from the server selects Use, while a non-empty one
							// starts a Receive with the amount form.
							if(usr.equals(""))
								btnpay.setText("Use");
							else
							{
								btnpay.setText("Receive");
								statusmerchant = json.getString("status");
								earnback = json.getString("earnb");
								
								AlertDialog.Builder alertDialog = new AlertDialog.Builder(barcodereader.this);


								alertDialog.setTitle("Diskon");

								final EditText input = new EditText(barcodereader.this);
								input.setInputType(InputType.TYPE_CLASS_NUMBER);

								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								        LinearLayout.LayoutParams.FILL_PARENT,
								        LinearLayout.LayoutParams.FILL_PARENT);
								input.setLayoutParams(lp);
								alertDialog.setView(input);

								alertDialog.setMessage("Masukkan Jumlah Potongan");
								alertDialog.setIcon(R.drawable.ic_launcher);

								// The answer becomes diskon, which the amount watcher parses as
								// the percentage disk. NO sets it to "0", so the amount should be
								// typed only after this dialog is answered.
								alertDialog.setPositiveButton("YES",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												diskon = input.getText().toString();
												 }
										});

								alertDialog.setNegativeButton("NO",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.cancel();
												diskon="0";
											}
										});

								alertDialog.show();

						    	pot.setVisibility(RelativeLayout.VISIBLE);
						    	LYrasio.setVisibility(RelativeLayout.VISIBLE);
						    	LYRefno.setVisibility(RelativeLayout.VISIBLE);
								isipay.setVisibility(RelativeLayout.VISIBLE);
								byr.setVisibility(RelativeLayout.VISIBLE);
								et.requestFocus();
							}
						}else if(beda.contains("member")){
							if(usr.equals("")){
								btnpay.setText("Pay");
								// From here on, kode carries the outlet code returned by the
								// server, while kodeQR still holds the scanned text.
								barcodeView.setText(json.getString("koutlet"));
								statusmerchant = json.getString("status");
								earnback = json.getString("earnb");
								
								diskon = json.getString("diskon");
								// The server's diskon splits the payment. For example, "20" shows
								// "20% MSP + 80 % Cash".
								int disk = Integer.parseInt(diskon);
								int sisadis = 100 - disk;
								nilairasio.setText(diskon+"% MSP + "+sisadis+" % Cash");
						    	pot.setVisibility(RelativeLayout.VISIBLE);
						    	LYrasio.setVisibility(RelativeLayout.VISIBLE);
						    	LYRefno.setVisibility(RelativeLayout.VISIBLE);
								isipay.setVisibility(RelativeLayout.VISIBLE);
								byr.setVisibility(RelativeLayout.VISIBLE);
								et.requestFocus();}
							else
								btnpay.setText("Bonus");

						}else if(beda.contains("getmsp")){
							btnpay.setText("Get");
							// Get needs no amount, so the amount field is disabled.
							et.setEnabled(false);
						}else if(beda.contains("getpay")){
							Toast.makeText(barcodereader.this, pesan, Toast.LENGTH_SHORT).show();
							// Opens the rating screen with the outlet code currently shown in
							// barcodeView.
							Intent i = new Intent(barcodereader.this,rating.class);
							i.putExtra("kodeoutlet", barcodereader.this.barcodeView.getText().toString());
							startActivity(i);
						}
						else{
							// A reply matching none of the words above ends the flow. After a
							// Bonus request, the scanned code is first stored as spReferral in
							// preferences.
							if(btnpay.getText().toString().equals("Bonus"))
							sharedPrefManager.saveSPString("spReferral", barcodeView.getText().toString());
							Toast.makeText(barcodereader.this, pesan, Toast.LENGTH_SHORT).show();
							
							onBackPressed();
						}

		    		}
		    		else
		    		{
						// On failure only the server's message is shown, and the label stays as it
						// was, so the same action can be retried.
						Toast toast = Toast.makeText(getApplicationContext(), pesan , Toast.LENGTH_SHORT); 
						toast.show();
		    				    			
		    		}
		        	
		    	} catch (JSONException e) {
		    		e.printStackTrace();
		    	
		    	}
		      
		    }
		}
	            	
	            	// A new task is created for each call, since an AsyncTask instance can be
	            	// executed only once.
	            	SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
			 	
			 		sendPostReqAsyncTask.execute();
		    	           
		    }

		    	@Override
		    	public boolean onOptionsItemSelected(MenuItem item) {
		    		int id = item.getItemId();
		    		// The settings item is consumed without any action, and all other items go to
		    		// the default handling.
		    		if (id == R.id.action_settings) {
		    			return true;
		    		}
		    		return super.onOptionsItemSelected(item);
		    	}
		    
		    
}

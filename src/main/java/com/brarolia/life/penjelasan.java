/*
 * Shows the detail screen for one outlet, filled from intent extras in onCreate, with a bottom tab
 * bar and four detail buttons that switch between a description panel (LN1) and a list panel
 * (LN2). Product, comment and rating data come from AsyncTasks that POST to server scripts whose
 * URLs are built from the lokasiawal string resource. Products fill both the ListView and the
 * ViewPager slider, while reviews fill the ListView and four rating scores. A Timer posts to a
 * main-thread Handler to advance the slider, and a call-state listener relaunches the app after a
 * call ends; onDestroy stops both. The score fields hrg, brsh, plyn and nymn are written by
 * cekrating and drawn as five stars per category by setbgbutton.
 */
package com.brarolia.life;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects its starting intent to carry string extras for the outlet. jlhbintang must hold a
 * decimal integer because displaystar parses it during onCreate, and urutan names the cached
 * picture and is sent with the like, comment and rating requests.
 */
public class penjelasan extends ActionBarActivity {
	Context context;

	ListView SubjectListView;
	ProgressBar progressBarSubject;

	/**
	 * bt1 to bt4 form the bottom tab bar. rlkomentar and lykomentar are hidden in onCreate and are
	 * not shown again by any code in this class.
	 */
	RelativeLayout bt1,bt2,bt3,bt4,rlkomentar;
	/**
	 * LN1 is the description panel and LN2 the list panel. Every handler that changes one of them
	 * also sets the other, so exactly one is visible after each switch.
	 */
	LinearLayout LN1,LN2,LYRating,lykomentar;
	Button btd1,btd2,btd3,btd4,bb1;
	ImageView btg1,btg2,btg3,btg4,btg5 ,btrate,btncall,btnfavorite,btnwa,btnshare,
	harga1,harga2,harga3,harga4,harga5,kenyamanan1,kenyamanan2,kenyamanan3,kenyamanan4,kenyamanan5,
	pelayanan1,pelayanan2,pelayanan3,pelayanan4,pelayanan5,kebersihan1,kebersihan2,kebersihan3,kebersihan4,kebersihan5;

	TextView nama_outlet,alamat_outlet,contact_outlet,keterangan_outlet,jam_operasional,qtyliketv,lbljam,tvkomentar,
	n1,n2,n3,n4,jdlview;
	ImageView iv;

	/**
	 * id holds the username and tipe the account type from SharedPrefManager. The other strings
	 * are copied from intent extras and kept so that tabs can restore or forward them without
	 * rereading the intent.
	 */
	String id,tipe,lat,lng,urutan,qtylike,jam_op,ket_outlet,product,services;
	String koneksi;
	String jlhbintang;
	/**
	 * Rating scores on a 0 to 10 scale, where each point is one step of half a star. They are set
	 * to 0 in onCreate before the first setbgbutton call, so a null unboxing cannot occur there.
	 */
	Integer hrg,brsh,plyn,nymn;

	private ImageLoader imageLoader;
	private ProgressDialog pDialog;

	RequestQueue rq;
	List<SliderUtils> sliderImg;
	/**
	 * 0 until slider data arrives. The auto-advance wraps when currentPage reaches or passes it.
	 */
	int NUM_PAGES = 0;
	/**
	 * Index of the next page the slider moves to. The Update runnable reads it and post-increments
	 * it on the main thread, and resets it to 0 once it reaches NUM_PAGES.
	 */
	int currentPage = 0;
	/**
	 * Created in onCreate and cancelled in onDestroy. Its thread only posts to the Handler, so the
	 * ViewPager is changed only on the main thread.
	 */
	Timer timer;
	MyPhoneListener phoneListener;
	/**
	 * The first slider tick comes 500 ms after onCreate, and later ticks follow every 3000 ms.
	 */
	final long DELAY_MS = 500;
	final long PERIOD_MS = 3000;

	ViewPager viewPager;
	ViewPagerProduct viewPagerProduct;

	/**
	 * These stay empty until onCreate appends the script names to the lokasiawal resource, so the
	 * request tasks must only start after onCreate has run.
	 */
	String ServerURLComment="";
	String ServerURLRating="";
	String ServerURLProduct="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.penjelasan);

		// Each endpoint is the lokasiawal base followed by a path under app_php. koneksi is the
		// like script that ceklike posts to.
		ServerURLComment = getResources().getString(R.string.lokasiawal)+"app_php/comment.php";
		ServerURLProduct = getResources().getString(R.string.lokasiawal)+"app_php/produk.php";
		koneksi = getResources().getString(R.string.lokasiawal)+"app_php/like.php";
		ServerURLRating = getResources().getString(R.string.lokasiawal)+"app_php/nilairating.php";

		rq = CustomVolleyRequest.getInstance(this).getRequestQueue();
		sliderImg = new ArrayList<SliderUtils>();
		viewPager = (ViewPager) findViewById(R.id.viewPageAndroid);

		// tipe is later matched by substring ("guest", "admin", "member", "outlet") to decide
		// which gift and profile screens may open.
		SharedPrefManager sharedPrefManager = new SharedPrefManager(this);
		id = sharedPrefManager.getUsername();
		tipe = sharedPrefManager.getTipe();	 

		LN1=(LinearLayout)findViewById(R.id.RL1);
		LN2=(LinearLayout)findViewById(R.id.RL2);
		// The screen opens on the description panel. The list panel appears only after the product
		// or review tab is tapped.
		LN1.setVisibility(View.VISIBLE);
		LN2.setVisibility(View.GONE);

		bt1=(RelativeLayout)findViewById(R.id.RLHome);
		bt2=(RelativeLayout)findViewById(R.id.RLNewThisWeek);
		bt3=(RelativeLayout)findViewById(R.id.RLGift);
		bt4=(RelativeLayout)findViewById(R.id.RLProfile);
		LYRating= (LinearLayout)findViewById(R.id.LYRating);
		rlkomentar=(RelativeLayout)findViewById(R.id.RLKomentar);
		lykomentar=(LinearLayout)findViewById(R.id.LYKomentar);

		btd1=(Button)findViewById(R.id.buttond1);
		btd2=(Button)findViewById(R.id.buttond2);
		btd3=(Button)findViewById(R.id.buttond3);
		btd4=(Button)findViewById(R.id.buttond4);
		btg1=(ImageView)findViewById(R.id.btg1);
		btg2=(ImageView)findViewById(R.id.btg2);
		btg3=(ImageView)findViewById(R.id.btg3);
		btg4=(ImageView)findViewById(R.id.btg4);
		btg5=(ImageView)findViewById(R.id.btg5);
		btrate=(ImageView)findViewById(R.id.btnrateus);
		// The rate button and the comment box start hidden.
		btrate.setVisibility(View.GONE);
		rlkomentar.setVisibility(View.GONE);
		lykomentar.setVisibility(View.GONE);
		tvkomentar=(TextView)findViewById(R.id.tvkomentar);
		bb1=(Button)findViewById(R.id.tombolback);
		jdlview=(TextView)findViewById(R.id.JudulView);
		jdlview.setText("Details");

		// Back finishes this screen through the normal back handling rather than starting a new
		// activity.
		bb1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Starts a new MainActivity without flags, so this detail screen stays on the back
				// stack beneath it.
				Intent i = new Intent(penjelasan.this,MainActivity.class);
				startActivity(i);	
			}
		});

		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				opensubmenugift("");
			}
		});
		bt4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The account type becomes the ket argument that opensubmenuprofile branches on.
				opensubmenuprofile(tipe);			 

			}
		});

		nama_outlet= (TextView)findViewById(R.id.nama_outlet);
		alamat_outlet= (TextView)findViewById(R.id.alamat_outlet);
		contact_outlet=(TextView)findViewById(R.id.contact_outlet);
		keterangan_outlet= (TextView)findViewById(R.id.keterangan_outlet);
		jam_operasional=(TextView)findViewById(R.id.jam_operasional);
		lbljam=(TextView)findViewById(R.id.label_jam);		
		qtyliketv=(TextView)findViewById(R.id.qtylike);

		iv=(ImageView)findViewById(R.id.imageView1);

		// Every field below comes from the intent as a string. A missing jlhbintang or a
		// non-numeric jlhbintang makes displaystar throw NumberFormatException at the end of
		// onCreate.
		Intent i = getIntent();
		nama_outlet.setText(i.getStringExtra("nama_outlet"));
		alamat_outlet.setText(i.getStringExtra("alamat_outlet"));
		contact_outlet.setText(i.getStringExtra("contact_outlet"));
		ket_outlet=i.getStringExtra("keterangan_outlet");
		keterangan_outlet.setText(ket_outlet);
		jam_op=i.getStringExtra("jam_operasional");
		jam_operasional.setText(jam_op);
		jlhbintang=i.getStringExtra("jlhbintang");
		urutan=i.getStringExtra("urutan");
		lat= i.getStringExtra("lat");
		lng= i.getStringExtra("lng");
		qtylike=i.getStringExtra("qtylike");
		qtyliketv.setText(qtylike);
		services=i.getStringExtra("services");
		product=i.getStringExtra("product");		

		SubjectListView =(ListView)findViewById(R.id.listview1);
		progressBarSubject=(ProgressBar)findViewById(R.id.progressBar);

		// Restores the description from ket_outlet and jam_op, which were saved in onCreate, so
		// this tab needs no network call.
		btd1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				keterangan_outlet.setText(ket_outlet);
				jam_operasional.setText(jam_op);
				lbljam.setText("Jam Operasional");
				LN1.setVisibility(View.VISIBLE);
				LN2.setVisibility(View.GONE);
			}
		});
		btd2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both tasks POST the same nama_outlet to the product script. cekproduk fills the
				// ListView, and GetHttpResponse fills the slider and shows it again. The panels
				// switch at once, before any data arrives, and cekproduk's onPostExecute can
				// switch back to LN1 when its list stays null.
				new cekproduk(penjelasan.this).execute();
				new GetHttpResponse(penjelasan.this).execute();

				// The rating block and the comment heading belong to the review tab, so they are
				// hidden here.
				LYRating.setVisibility(View.GONE);
				tvkomentar.setVisibility(View.GONE);
				LN2.setVisibility(View.VISIBLE);
				LN1.setVisibility(View.GONE);
			}
		});   
		btd3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The map screen receives lat and lng exactly as they came from the intent, still
				// as strings.
				Intent i = new Intent(penjelasan.this,webviewmap.class);
				i.putExtra("lat", lat);
				i.putExtra("lng", lng);
				startActivity(i);
			}
		});    
		btd4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// cekcomment fills the list and hides the slider. cekrating fills the four score
				// labels and the star images. Both use urutan and nama_outlet as request
				// parameters.
				new cekcomment(penjelasan.this).execute();
				new cekrating(penjelasan.this).execute();

				LYRating.setVisibility(View.VISIBLE);
				tvkomentar.setVisibility(View.VISIBLE);
				LN2.setVisibility(View.VISIBLE);
				LN1.setVisibility(View.GONE);
			}
		});   
		// Must run after jlhbintang is read from the intent above. Otherwise Integer.parseInt
		// would receive null.
		displaystar();
		String dir = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.brarolia.life/";
		// The picture path is the external storage root, then the app data folder, then urutan,
		// then "Pf.jpg". For urutan "12" the file name is 12Pf.jpg. decodeFile returns null when
		// the file is absent or undecodable, and the ImageView is then given no bitmap.
		String path = new StringBuilder(dir).append(urutan).append("Pf.jpg").toString();
		Bitmap bmp=BitmapFactory.decodeFile(path);
		iv.setImageBitmap(bmp);


		// Registered for call-state changes only, and delivered through MyPhoneListener until
		// onDestroy removes it.
		phoneListener = new MyPhoneListener();
		// The listener stays registered for call-state changes until onDestroy calls listen with
		// LISTEN_NONE.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);

		btncall=(ImageView)findViewById(R.id.btcall);
		btncall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// Builds a tel: URI from the displayed contact text. ACTION_DIAL opens the
					// dialer with the number filled in and does not place the call. If no activity
					// can handle the intent, the catch shows a toast.
					String contactcall="tel:"+contact_outlet.getText().toString();
					Intent dialIntent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(contactcall));
					startActivity(dialIntent);}   
				catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"Your call has failed...",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}

			}
		});

		btnfavorite=(ImageView)findViewById(R.id.btfavorite);
		btnfavorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The like request runs in the background and reports the server's message in a
				// toast.
				ceklike();
			}
		});

		btnwa=(ImageView)findViewById(R.id.btwa);
		btnwa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) { 
				try {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, "" );
					// The jid extra is the contact text with every plus sign removed, followed by
					// a fixed suffix. For example, "+12" becomes "12" before the suffix is
					// appended.
					sendIntent.putExtra("jid",contact_outlet.getText().toString().replace("+", "") + "@s.whatsapp.net");
					sendIntent.setType("text/plain");
					// Targets one named activity in the messaging package. If that package is
					// absent, startActivity throws and the catch below shows a toast instead.
					sendIntent.setComponent(new ComponentName("com.whatsapp","com.whatsapp.Conversation"));
					startActivity(sendIntent);

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"Whatsapp is failed...",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		});

		btnshare=(ImageView)findViewById(R.id.btshare);
		btnshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The share screen gets the outlet name under "kategori", urutan under
				// "detailoutlet" and the address under "alamat".
				Intent i= new Intent(penjelasan.this,shareapp.class);
				i.putExtra("kategori", nama_outlet.getText().toString());
				i.putExtra("detailoutlet",urutan);
				i.putExtra("alamat", alamat_outlet.getText().toString());
				startActivity(i);			
			}
		}); 

		// Auto-advances the product slider
		final Handler handler = new Handler();
		final Runnable Update = new Runnable() {
			@Override
			public void run() {
				// NUM_PAGES stays 0 until the slider data loads. The post-increment shows
				// currentPage and then advances it. With NUM_PAGES = 3, the pages shown are 0, 1,
				// 2, 0, 1, 2 and so on; ticks before the data loads may have passed it.
				if (currentPage >= NUM_PAGES) {
					currentPage = 0;
				}
				viewPager.setCurrentItem(currentPage++, true);
			}
		};

		// Timer runs its tasks on its own background thread, not on the UI thread.
		timer = new Timer(); // This will create a new Thread
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// The TimerTask runs on the timer thread, so the slider change is handed to the
				// main-thread Handler rather than done here.
				handler.post(Update);
			}
		}, DELAY_MS, PERIOD_MS);   

		// Starting every score at 0 makes the first setbgbutton call draw only ratingkosong images
		// until cekrating delivers real scores.
		hrg=0;
		brsh=0;
		plyn=0;
		nymn=0;
		harga1=(ImageView)findViewById(R.id.btharga1);
		harga2=(ImageView)findViewById(R.id.btharga2);
		harga3=(ImageView)findViewById(R.id.btharga3);
		harga4=(ImageView)findViewById(R.id.btharga4);
		harga5=(ImageView)findViewById(R.id.btharga5);
		kebersihan1=(ImageView)findViewById(R.id.btkebersihan1);
		kebersihan2=(ImageView)findViewById(R.id.btkebersihan2);
		kebersihan3=(ImageView)findViewById(R.id.btkebersihan3);
		kebersihan4=(ImageView)findViewById(R.id.btkebersihan4);
		kebersihan5=(ImageView)findViewById(R.id.btkebersihan5);

		pelayanan1=(ImageView)findViewById(R.id.btpelayanan1);
		pelayanan2=(ImageView)findViewById(R.id.btpelayanan2);
		pelayanan3=(ImageView)findViewById(R.id.btpelayanan3);
		pelayanan4=(ImageView)findViewById(R.id.btpelayanan4);
		pelayanan5=(ImageView)findViewById(R.id.btpelayanan5);

		kenyamanan1=(ImageView)findViewById(R.id.btkenyamanan1);
		kenyamanan2=(ImageView)findViewById(R.id.btkenyamanan2);
		kenyamanan3=(ImageView)findViewById(R.id.btkenyamanan3);
		kenyamanan4=(ImageView)findViewById(R.id.btkenyamanan4);
		kenyamanan5=(ImageView)findViewById(R.id.btkenyamanan5);	
		// These four labels show the scores halved: price, cleanliness, service and comfort, in
		// that order.
		n1=(TextView)findViewById(R.id.nilaihargatxt);
		n2=(TextView)findViewById(R.id.nilaikebersihantxt);
		n3=(TextView)findViewById(R.id.nilaipelayanantxt);
		n4=(TextView)findViewById(R.id.nilaikenyamanantxt);

		// Must follow the findViewById calls above, because setbgbutton sets images on all twenty
		// star views.
		setbgbutton();
	}

	/**
	 * Opens the send API URL with the raw contact text as the phone query and restricts the intent
	 * to the messaging package. The contact text is appended without URL encoding.
	 */
	private void walama()
	{	
		try 
		{
			Intent i = new Intent(Intent.ACTION_VIEW);   
			String url = "https://api.whatsapp.com/send?phone="+ contact_outlet.getText().toString();
			i.setPackage("com.whatsapp");
			i.setData(Uri.parse(url));
			startActivity(i);
		} 
		catch (Exception e) 
		{
			Toast.makeText(getApplicationContext(),
					"Whatsapp is failed...",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} 
	}
	/**
	 * Sends one plain-text body that joins the phone, outlet name, address and contact with
	 * newlines, restricted to the messaging package. A failure to start the activity is reported
	 * by toast.
	 */
	private void sharewa()
	{	
		try 
		{
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "phone="+ contact_outlet.getText().toString()+ 
					"&Text="+nama_outlet.getText().toString() +"\n"+ 
					alamat_outlet.getText().toString() +"\n"+
					contact_outlet.getText().toString() +"\n" +
					"Share From Sample App" +"\n" +
					"https://play.google.com/store/apps/details?id=com.example.sampleapp");

			sendIntent.setType("text/plain");
			sendIntent.setPackage("com.whatsapp");
			startActivity(sendIntent);

		} 
		catch (Exception e) 
		{
			Toast.makeText(getApplicationContext(),
					"Whatsapp is failed...",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	/**
	 * Shows the first N of the five star images, where N is jlhbintang. For N = 3, the checks 5 >
	 * 3 and 4 > 3 hide btg5 and btg4, while btg1 to btg3 stay visible. A value of 5 or more shows
	 * all five, and a value of 0 or less hides all five.
	 */
	private void displaystar(){
		if(5 > Integer.parseInt(jlhbintang))
		{
			btg5.setVisibility(View.GONE);
		}
		else
		{
			btg5.setVisibility(View.VISIBLE);
		}
		if(4 > Integer.parseInt(jlhbintang))
		{
			btg4.setVisibility(View.GONE);
		}
		else
		{
			btg4.setVisibility(View.VISIBLE);
		}
		if(3 > Integer.parseInt(jlhbintang))
		{
			btg3.setVisibility(View.GONE);
		}
		else
		{
			btg3.setVisibility(View.VISIBLE);
		}
		if(2 > Integer.parseInt(jlhbintang))
		{
			btg2.setVisibility(View.GONE);
		}
		else
		{
			btg2.setVisibility(View.VISIBLE);
		}
		if(1 > Integer.parseInt(jlhbintang))
		{
			btg1.setVisibility(View.GONE);
		}
		else
		{
			btg1.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Any tipe containing "guest" is refused with a toast. Every other type opens the gift screen
	 * with id and tipe. The ket argument is not read.
	 */
	private void opensubmenugift(String ket){
		if ( tipe.contains("guest"))
		{
			Toast.makeText(this,"Guest Cannot See Gift!",Toast.LENGTH_LONG).show();	
		}
		else
		{
			Intent i = new Intent(this,gift.class);
			i.putExtra("id", id); 
			i.putExtra("tipe", tipe);
			startActivity(i);
		}
		return;	
	}
	/**
	 * The checks run in order, so a type containing both "admin" and "member" opens the admin
	 * screen. Types containing "outlet" open the member screen as well. A type matching none of
	 * the three, such as a guest, gets a toast.
	 */
	private void opensubmenuprofile(String ket){
		if ( ket.contains("admin"))
		{	
			Intent i = new Intent(this,admin.class);
			i.putExtra("id", id); 
			i.putExtra("tipe", tipe);
			startActivity(i);
		}
		else if ( ket.contains("member"))
		{	
			Intent i = new Intent(this,member.class);
			i.putExtra("id", id); 
			i.putExtra("tipe", tipe);
			startActivity(i);
		}
		else if ( ket.contains("outlet"))
		{	
			Intent i = new Intent(this,member.class);
			i.putExtra("id", id); 
			i.putExtra("tipe", tipe);
			startActivity(i);
		}
		else
		{
			Toast.makeText(this,"Guest Cannot See Profile!",Toast.LENGTH_LONG).show();
		}
		return; 
	}

	/**
	 * Stopping the timer and unregistering the listener keep them from touching this activity
	 * after it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		// The slider timer and the call listener end with the screen.
		timer.cancel();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	/**
	 * onCall records that the phone went off-hook, so the app relaunches only on an idle state
	 * that follows a call. It is reset afterwards so that a second idle event does nothing.
	 */
	private class MyPhoneListener extends PhoneStateListener {
		private boolean onCall = false;	  

		@Override
		public void onCallStateChanged(int state,String incomingNumber){
			switch(state){
			case TelephonyManager.CALL_STATE_RINGING:
				//phone ringing
				Toast.makeText(penjelasan.this, incomingNumber + " calls you", Toast.LENGTH_LONG).show();		        			        	
				break;	  
			case TelephonyManager.CALL_STATE_OFFHOOK:
				//active
				Toast.makeText(penjelasan.this, "on call...", Toast.LENGTH_LONG).show();
				onCall = true;
				break;			        		  
			case TelephonyManager.CALL_STATE_IDLE:
				//run when class initial and phone call ended, 
				//need detect flag from CALL_STATE_OFFHOOK			        	  
				if (onCall == true) {
					//restart app
					Toast.makeText(penjelasan.this, "restart app after call", Toast.LENGTH_LONG).show();	    				    				    				
					// Starts the package's launch activity with FLAG_ACTIVITY_CLEAR_TOP, which
					// clears the activities above it if it is already in the task.
					Intent restart = getBaseContext().getPackageManager().
							getLaunchIntentForPackage(getBaseContext().getPackageName());
					restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(restart);
					onCall = false;
				}	    			    		  
				break;	  
			default:
				break;	  
			}  
		}
	}

	/**
	 * Posts username and urutan to the like script through JSONParser on a background thread. A
	 * progress dialog is shown before the request and dismissed in onPostExecute. The server's
	 * pesan is shown whether sukses is 1 or not, and a reply lacking either key is caught as a
	 * JSONException.
	 */
	public void ceklike(){
		class SendPostReqAsyncTask extends AsyncTask<String, String, JSONObject> {


			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// pDialog is a shared field, so a second tap before the first reply replaces the
				// reference to the first dialog.
				pDialog = new ProgressDialog(penjelasan.this);
				pDialog.setMessage("Loading ...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(true);
				pDialog.show();
			}

			@Override
			protected JSONObject doInBackground(String... param) {
				List<NameValuePair> data = new ArrayList<NameValuePair>();
				data.add(new BasicNameValuePair("username",id));
				data.add(new BasicNameValuePair("urutan",urutan));	

				JSONParser jParser = new JSONParser();
				String url =koneksi;					

				JSONObject json = jParser.getJSONFromUrl(url, data);
				return json;
			}


			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				pDialog.dismiss();
				try{
					// The reply must be a JSON object with an integer sukses and a string pesan.
					int sukses = result.getInt("sukses");
					String pesan = result.getString("pesan");
					if(sukses == 1){				

						Toast toast = Toast.makeText(getApplicationContext(), pesan,
								Toast.LENGTH_SHORT);
						toast.show();
					} else {
						Toast toast = Toast.makeText(getApplicationContext(), pesan,
								Toast.LENGTH_SHORT);
						toast.show();

					}
				} catch (JSONException e){
					e.printStackTrace();
				}
			}
		}
		SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
		sendPostReqAsyncTask.execute();
	}

	/**
	 * Draws each score as five images. Score / 2 of them get ratingstar, an odd score adds one
	 * ratingstarstgh, and the rest get ratingkosong. For a score of 7, harga1 to harga3 get
	 * ratingstar, harga4 gets ratingstarstgh and harga5 gets ratingkosong. Scores of 10 or more
	 * show five ratingstar, and scores of 0 or less show five ratingkosong.
	 */
	public void setbgbutton() {
		if(hrg >= 10)
		{
			harga1.setImageResource(R.drawable.ratingstar);
			harga2.setImageResource(R.drawable.ratingstar);
			harga3.setImageResource(R.drawable.ratingstar);
			harga4.setImageResource(R.drawable.ratingstar);
			harga5.setImageResource(R.drawable.ratingstar);
		}
		else if(hrg >= 9)
		{
			harga1.setImageResource(R.drawable.ratingstar);
			harga2.setImageResource(R.drawable.ratingstar);
			harga3.setImageResource(R.drawable.ratingstar);
			harga4.setImageResource(R.drawable.ratingstar);
			harga5.setImageResource(R.drawable.ratingstarstgh);
		}
		else if(hrg >= 8)
		{
			harga1.setImageResource(R.drawable.ratingstar);
			harga2.setImageResource(R.drawable.ratingstar);
			harga3.setImageResource(R.drawable.ratingstar);
			harga4.setImageResource(R.drawable.ratingstar);
			harga5.setImageResource(R.drawable.ratingkosong);
		}
		else if(hrg >= 7)
		{
			harga1.setImageResource(R.drawable.ratingstar);
			harga2.setImageResource(R.drawable.ratingstar);
			harga3.setImageResource(R.drawable.ratingstar);
			harga4.setImageResource(R.drawable.ratingstarstgh);
			harga5.setImageResource(R.drawable.ratingkosong);
		}	
		else if(hrg >= 6)
		{
			harga1.setImageResource(R.drawable.ratingstar);
			harga2.setImageResource(R.drawable.ratingstar);
			harga3.setImageResource(R.drawable.ratingstar);
			harga4.setImageResource(R.drawable.ratingkosong);
			harga5.setImageResource(R.drawable.ratingkosong);
		}
		else if(hrg >= 5)
		{
			harga1.setImageResource(R.drawable.ratingstar);
			harga2.setImageResource(R.drawable.ratingstar);
			harga3.setImageResource(R.drawable.ratingstarstgh);
			harga4.setImageResource(R.drawable.ratingkosong);
			harga5.setImageResource(R.drawable.ratingkosong);
		}
		else if(hrg >= 4)
		{
			harga1.setImageResource(R.drawable.ratingstar);
			harga2.setImageResource(R.drawable.ratingstar);
			harga3.setImageResource(R.drawable.ratingkosong);
			harga4.setImageResource(R.drawable.ratingkosong);
			harga5.setImageResource(R.drawable.ratingkosong);
		}
		else if(hrg >= 3)
		{
			harga1.setImageResource(R.drawable.ratingstar);
			harga2.setImageResource(R.drawable.ratingstarstgh);
			harga3.setImageResource(R.drawable.ratingkosong);
			harga4.setImageResource(R.drawable.ratingkosong);
			harga5.setImageResource(R.drawable.ratingkosong);
		}
		else if(hrg >= 2)
		{
			harga1.setImageResource(R.drawable.ratingstar);
			harga2.setImageResource(R.drawable.ratingkosong);
			harga3.setImageResource(R.drawable.ratingkosong);
			harga4.setImageResource(R.drawable.ratingkosong);
			harga5.setImageResource(R.drawable.ratingkosong);
		}
		else if(hrg >= 1)
		{
			harga1.setImageResource(R.drawable.ratingstarstgh);
			harga2.setImageResource(R.drawable.ratingkosong);
			harga3.setImageResource(R.drawable.ratingkosong);
			harga4.setImageResource(R.drawable.ratingkosong);
			harga5.setImageResource(R.drawable.ratingkosong);
		}
		else
		{
			harga1.setImageResource(R.drawable.ratingkosong);
			harga2.setImageResource(R.drawable.ratingkosong);
			harga3.setImageResource(R.drawable.ratingkosong);
			harga4.setImageResource(R.drawable.ratingkosong);
			harga5.setImageResource(R.drawable.ratingkosong);	
		}

		// The same ladder as the price stars, applied to the cleanliness score brsh. For example,
		// 4 gives two ratingstar and three ratingkosong.
		if(brsh >= 10)
		{
			kebersihan1.setImageResource(R.drawable.ratingstar);
			kebersihan2.setImageResource(R.drawable.ratingstar);
			kebersihan3.setImageResource(R.drawable.ratingstar);
			kebersihan4.setImageResource(R.drawable.ratingstar);
			kebersihan5.setImageResource(R.drawable.ratingstar);
		}
		else if(brsh >= 9)
		{
			kebersihan1.setImageResource(R.drawable.ratingstar);
			kebersihan2.setImageResource(R.drawable.ratingstar);
			kebersihan3.setImageResource(R.drawable.ratingstar);
			kebersihan4.setImageResource(R.drawable.ratingstar);
			kebersihan5.setImageResource(R.drawable.ratingstarstgh);
		}
		else if(brsh >= 8)
		{
			kebersihan1.setImageResource(R.drawable.ratingstar);
			kebersihan2.setImageResource(R.drawable.ratingstar);
			kebersihan3.setImageResource(R.drawable.ratingstar);
			kebersihan4.setImageResource(R.drawable.ratingstar);
			kebersihan5.setImageResource(R.drawable.ratingkosong);
		}
		else if(brsh >= 7)
		{
			kebersihan1.setImageResource(R.drawable.ratingstar);
			kebersihan2.setImageResource(R.drawable.ratingstar);
			kebersihan3.setImageResource(R.drawable.ratingstar);
			kebersihan4.setImageResource(R.drawable.ratingstarstgh);
			kebersihan5.setImageResource(R.drawable.ratingkosong);
		}	
		else if(brsh >= 6)
		{
			kebersihan1.setImageResource(R.drawable.ratingstar);
			kebersihan2.setImageResource(R.drawable.ratingstar);
			kebersihan3.setImageResource(R.drawable.ratingstar);
			kebersihan4.setImageResource(R.drawable.ratingkosong);
			kebersihan5.setImageResource(R.drawable.ratingkosong);
		}
		else if(brsh >= 5)
		{
			kebersihan1.setImageResource(R.drawable.ratingstar);
			kebersihan2.setImageResource(R.drawable.ratingstar);
			kebersihan3.setImageResource(R.drawable.ratingstarstgh);
			kebersihan4.setImageResource(R.drawable.ratingkosong);
			kebersihan5.setImageResource(R.drawable.ratingkosong);
		}
		else if(brsh >= 4)
		{
			kebersihan1.setImageResource(R.drawable.ratingstar);
			kebersihan2.setImageResource(R.drawable.ratingstar);
			kebersihan3.setImageResource(R.drawable.ratingkosong);
			kebersihan4.setImageResource(R.drawable.ratingkosong);
			kebersihan5.setImageResource(R.drawable.ratingkosong);
		}
		else if(brsh >= 3)
		{
			kebersihan1.setImageResource(R.drawable.ratingstar);
			kebersihan2.setImageResource(R.drawable.ratingstarstgh);
			kebersihan3.setImageResource(R.drawable.ratingkosong);
			kebersihan4.setImageResource(R.drawable.ratingkosong);
			kebersihan5.setImageResource(R.drawable.ratingkosong);
		}
		else if(brsh >= 2)
		{
			kebersihan1.setImageResource(R.drawable.ratingstar);
			kebersihan2.setImageResource(R.drawable.ratingkosong);
			kebersihan3.setImageResource(R.drawable.ratingkosong);
			kebersihan4.setImageResource(R.drawable.ratingkosong);
			kebersihan5.setImageResource(R.drawable.ratingkosong);
		}
		else if(brsh >= 1)
		{
			kebersihan1.setImageResource(R.drawable.ratingstarstgh);
			kebersihan2.setImageResource(R.drawable.ratingkosong);
			kebersihan3.setImageResource(R.drawable.ratingkosong);
			kebersihan4.setImageResource(R.drawable.ratingkosong);
			kebersihan5.setImageResource(R.drawable.ratingkosong);
		}
		else
		{
			kebersihan1.setImageResource(R.drawable.ratingkosong);
			kebersihan2.setImageResource(R.drawable.ratingkosong);
			kebersihan3.setImageResource(R.drawable.ratingkosong);
			kebersihan4.setImageResource(R.drawable.ratingkosong);
			kebersihan5.setImageResource(R.drawable.ratingkosong);	
		}

		// The same ladder for the service score plyn. For example, 9 gives four ratingstar and one
		// ratingstarstgh.
		if(plyn >= 10)
		{
			pelayanan1.setImageResource(R.drawable.ratingstar);
			pelayanan2.setImageResource(R.drawable.ratingstar);
			pelayanan3.setImageResource(R.drawable.ratingstar);
			pelayanan4.setImageResource(R.drawable.ratingstar);
			pelayanan5.setImageResource(R.drawable.ratingstar);
		}
		else if(plyn >= 9)
		{
			pelayanan1.setImageResource(R.drawable.ratingstar);
			pelayanan2.setImageResource(R.drawable.ratingstar);
			pelayanan3.setImageResource(R.drawable.ratingstar);
			pelayanan4.setImageResource(R.drawable.ratingstar);
			pelayanan5.setImageResource(R.drawable.ratingstarstgh);
		}
		else if(plyn >= 8)
		{
			pelayanan1.setImageResource(R.drawable.ratingstar);
			pelayanan2.setImageResource(R.drawable.ratingstar);
			pelayanan3.setImageResource(R.drawable.ratingstar);
			pelayanan4.setImageResource(R.drawable.ratingstar);
			pelayanan5.setImageResource(R.drawable.ratingkosong);
		}
		else if(plyn >= 7)
		{
			pelayanan1.setImageResource(R.drawable.ratingstar);
			pelayanan2.setImageResource(R.drawable.ratingstar);
			pelayanan3.setImageResource(R.drawable.ratingstar);
			pelayanan4.setImageResource(R.drawable.ratingstarstgh);
			pelayanan5.setImageResource(R.drawable.ratingkosong);
		}	
		else if(plyn >= 6)
		{
			pelayanan1.setImageResource(R.drawable.ratingstar);
			pelayanan2.setImageResource(R.drawable.ratingstar);
			pelayanan3.setImageResource(R.drawable.ratingstar);
			pelayanan4.setImageResource(R.drawable.ratingkosong);
			pelayanan5.setImageResource(R.drawable.ratingkosong);
		}
		else if(plyn >= 5)
		{
			pelayanan1.setImageResource(R.drawable.ratingstar);
			pelayanan2.setImageResource(R.drawable.ratingstar);
			pelayanan3.setImageResource(R.drawable.ratingstarstgh);
			pelayanan4.setImageResource(R.drawable.ratingkosong);
			pelayanan5.setImageResource(R.drawable.ratingkosong);
		}
		else if(plyn >= 4)
		{
			pelayanan1.setImageResource(R.drawable.ratingstar);
			pelayanan2.setImageResource(R.drawable.ratingstar);
			pelayanan3.setImageResource(R.drawable.ratingkosong);
			pelayanan4.setImageResource(R.drawable.ratingkosong);
			pelayanan5.setImageResource(R.drawable.ratingkosong);
		}
		else if(plyn >= 3)
		{
			pelayanan1.setImageResource(R.drawable.ratingstar);
			pelayanan2.setImageResource(R.drawable.ratingstarstgh);
			pelayanan3.setImageResource(R.drawable.ratingkosong);
			pelayanan4.setImageResource(R.drawable.ratingkosong);
			pelayanan5.setImageResource(R.drawable.ratingkosong);
		}
		else if(plyn >= 2)
		{
			pelayanan1.setImageResource(R.drawable.ratingstar);
			pelayanan2.setImageResource(R.drawable.ratingkosong);
			pelayanan3.setImageResource(R.drawable.ratingkosong);
			pelayanan4.setImageResource(R.drawable.ratingkosong);
			pelayanan5.setImageResource(R.drawable.ratingkosong);
		}
		else if(plyn >= 1)
		{
			pelayanan1.setImageResource(R.drawable.ratingstarstgh);
			pelayanan2.setImageResource(R.drawable.ratingkosong);
			pelayanan3.setImageResource(R.drawable.ratingkosong);
			pelayanan4.setImageResource(R.drawable.ratingkosong);
			pelayanan5.setImageResource(R.drawable.ratingkosong);
		}
		else
		{
			pelayanan1.setImageResource(R.drawable.ratingkosong);
			pelayanan2.setImageResource(R.drawable.ratingkosong);
			pelayanan3.setImageResource(R.drawable.ratingkosong);
			pelayanan4.setImageResource(R.drawable.ratingkosong);
			pelayanan5.setImageResource(R.drawable.ratingkosong);	
		}

		// The same ladder for the comfort score nymn. For example, 1 gives one ratingstarstgh
		// followed by four ratingkosong.
		if(nymn >= 10)
		{
			kenyamanan1.setImageResource(R.drawable.ratingstar);
			kenyamanan2.setImageResource(R.drawable.ratingstar);
			kenyamanan3.setImageResource(R.drawable.ratingstar);
			kenyamanan4.setImageResource(R.drawable.ratingstar);
			kenyamanan5.setImageResource(R.drawable.ratingstar);
		}
		else if(nymn >= 9)
		{
			kenyamanan1.setImageResource(R.drawable.ratingstar);
			kenyamanan2.setImageResource(R.drawable.ratingstar);
			kenyamanan3.setImageResource(R.drawable.ratingstar);
			kenyamanan4.setImageResource(R.drawable.ratingstar);
			kenyamanan5.setImageResource(R.drawable.ratingstarstgh);
		}
		else if(nymn >= 8)
		{
			kenyamanan1.setImageResource(R.drawable.ratingstar);
			kenyamanan2.setImageResource(R.drawable.ratingstar);
			kenyamanan3.setImageResource(R.drawable.ratingstar);
			kenyamanan4.setImageResource(R.drawable.ratingstar);
			kenyamanan5.setImageResource(R.drawable.ratingkosong);
		}
		else if(nymn >= 7)
		{
			kenyamanan1.setImageResource(R.drawable.ratingstar);
			kenyamanan2.setImageResource(R.drawable.ratingstar);
			kenyamanan3.setImageResource(R.drawable.ratingstar);
			kenyamanan4.setImageResource(R.drawable.ratingstarstgh);
			kenyamanan5.setImageResource(R.drawable.ratingkosong);
		}	
		else if(nymn >= 6)
		{
			kenyamanan1.setImageResource(R.drawable.ratingstar);
			kenyamanan2.setImageResource(R.drawable.ratingstar);
			kenyamanan3.setImageResource(R.drawable.ratingstar);
			kenyamanan4.setImageResource(R.drawable.ratingkosong);
			kenyamanan5.setImageResource(R.drawable.ratingkosong);
		}
		else if(nymn >= 5)
		{
			kenyamanan1.setImageResource(R.drawable.ratingstar);
			kenyamanan2.setImageResource(R.drawable.ratingstar);
			kenyamanan3.setImageResource(R.drawable.ratingstarstgh);
			kenyamanan4.setImageResource(R.drawable.ratingkosong);
			kenyamanan5.setImageResource(R.drawable.ratingkosong);
		}
		else if(nymn >= 4)
		{
			kenyamanan1.setImageResource(R.drawable.ratingstar);
			kenyamanan2.setImageResource(R.drawable.ratingstar);
			kenyamanan3.setImageResource(R.drawable.ratingkosong);
			kenyamanan4.setImageResource(R.drawable.ratingkosong);
			kenyamanan5.setImageResource(R.drawable.ratingkosong);
		}
		else if(nymn >= 3)
		{
			kenyamanan1.setImageResource(R.drawable.ratingstar);
			kenyamanan2.setImageResource(R.drawable.ratingstarstgh);
			kenyamanan3.setImageResource(R.drawable.ratingkosong);
			kenyamanan4.setImageResource(R.drawable.ratingkosong);
			kenyamanan5.setImageResource(R.drawable.ratingkosong);
		}
		else if(nymn >= 2)
		{
			kenyamanan1.setImageResource(R.drawable.ratingstar);
			kenyamanan2.setImageResource(R.drawable.ratingkosong);
			kenyamanan3.setImageResource(R.drawable.ratingkosong);
			kenyamanan4.setImageResource(R.drawable.ratingkosong);
			kenyamanan5.setImageResource(R.drawable.ratingkosong);
		}
		else if(nymn >= 1)
		{
			kenyamanan1.setImageResource(R.drawable.ratingstarstgh);
			kenyamanan2.setImageResource(R.drawable.ratingkosong);
			kenyamanan3.setImageResource(R.drawable.ratingkosong);
			kenyamanan4.setImageResource(R.drawable.ratingkosong);
			kenyamanan5.setImageResource(R.drawable.ratingkosong);
		}
		else
		{
			kenyamanan1.setImageResource(R.drawable.ratingkosong);
			kenyamanan2.setImageResource(R.drawable.ratingkosong);
			kenyamanan3.setImageResource(R.drawable.ratingkosong);
			kenyamanan4.setImageResource(R.drawable.ratingkosong);
			kenyamanan5.setImageResource(R.drawable.ratingkosong);	
		}
	}

	/**
	 * Loads product images for the ViewPager slider from the product script, keyed by the
	 * displayed outlet name.
	 */
	private class GetHttpResponse extends AsyncTask<Void, Void, Void>
	{
		public Context context;
		String ResultHolder;
		/**
		 * slides starts as the current slider list. If the request fails or the reply is not a
		 * JSON array, onPostExecute reattaches the old slides under a new adapter.
		 */
		List<SliderUtils> slides = sliderImg;

		public GetHttpResponse(Context context)
		{
			this.context = context;   
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			HttpServicesClass httpServiceObject = new HttpServicesClass(ServerURLProduct);
			try {
				httpServiceObject.AddParam("nama_outlet",nama_outlet.getText().toString());
				httpServiceObject.ExecutePostRequest();

				// Only an HTTP 200 reply is parsed. Any other code shows the service's error
				// message and leaves the slides unchanged.
				if(httpServiceObject.getResponseCode() == 200)
				{
					ResultHolder = httpServiceObject.getResponse();

					if(ResultHolder != null)
					{
						JSONArray jsonArray = null;
						try {
							jsonArray = new JSONArray(ResultHolder);
							// Each load fills a new list, so repeated taps on the product tab do
							// not append duplicate slides or change the list the shown adapter
							// reads. It is handed to the adapter in onPostExecute.
							slides = new ArrayList<SliderUtils>();

							for (int i = 0; i < jsonArray.length(); i++) {
								SliderUtils sliderUtils = new SliderUtils();
								JSONObject json = null;
								try 
								{  
									json = jsonArray.getJSONObject(i);									
									// Each element needs lokasi_gambar and nama_produk, and
									// nama_produk is stored through setSliderUrl. An element
									// missing a key is still added, holding whatever was set
									// before the exception.
									sliderUtils.setSliderImageUrl(json.getString("lokasi_gambar"));
									sliderUtils.setSliderUrl(json.getString("nama_produk"));
									// NUM_PAGES becomes the array length once any element parses,
									// and the Update runnable reads it to wrap the slider. An
									// empty array leaves the previous value in place.
									NUM_PAGES = jsonArray.length();
								} 
								catch (JSONException e) 
								{  
									e.printStackTrace();   
								}    
								slides.add(sliderUtils);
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
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			// A new adapter is built on every load, wrapping the list filled above, and the slider
			// that the reviews tab hid shows again.
			sliderImg = slides;
			viewPager.setVisibility(View.VISIBLE);
			viewPagerProduct = new ViewPagerProduct(sliderImg,penjelasan.this);
			viewPager.setAdapter(viewPagerProduct);
		}
	}

	/**
	 * Loads the outlet's product list for the ListView from the same product script that the
	 * slider uses.
	 */
	private class cekproduk extends AsyncTask<Void, Void, Void>
	{
		public Context context;
		String ResultHolder;

		List<subjects> subjectsList;

		public cekproduk(Context context)
		{
			this.context = context;	   
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			HttpServicesClass httpServiceObject = new HttpServicesClass(ServerURLProduct);
			try {
				httpServiceObject.AddParam("nama_outlet",nama_outlet.getText().toString());

				httpServiceObject.ExecutePostRequest();

				if(httpServiceObject.getResponseCode() == 200)
				{
					ResultHolder = httpServiceObject.getResponse();

					if(ResultHolder != null)
					{
						JSONArray jsonArray = null;
						try {
							jsonArray = new JSONArray(ResultHolder);

							// The list is created only after the reply parses as an array. Because
							// the key reads sit outside any per-element try, one malformed element
							// ends the loop and keeps only the items before it.
							subjectsList = new ArrayList<subjects>();

							for(int i=0; i<jsonArray.length(); i++)
							{
								subjects subjects1 = new subjects();

								JSONObject json = jsonArray.getJSONObject(i);
								// Copies urutan and four more string fields into the subjects
								// record for ListAdapterClass3. A missing key throws a
								// JSONException and stops the loop.
								subjects1.urutan = json.getString("urutan");
								subjects1.s1 = json.getString("nama_outlet");	  
								subjects1.s2 = json.getString("nama_produk"); 
								subjects1.s3 = json.getString("lokasi_gambar");
								subjects1.s4 = json.getString("keterangan");
								subjectsList.add(subjects1);  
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
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			// The spinner is hidden whether or not the load succeeded.
			progressBarSubject.setVisibility(View.GONE);
			SubjectListView.setVisibility(View.VISIBLE);

			// subjectsList stays null after a non-200 reply, a null response, an exception or a
			// reply that is not a JSON array, and then the description panel returns. An empty
			// array still yields an empty list and keeps LN2 showing.
			if (subjectsList !=null)
			{	 
				ListAdapterClass3 adapter = new ListAdapterClass3(subjectsList, context); 

				SubjectListView.setAdapter(adapter);

				LN2.setVisibility(View.VISIBLE);
				LN1.setVisibility(View.GONE);
			}
			else
			{
				LN2.setVisibility(View.GONE);
				LN1.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Loads the outlet's comments for the ListView, posting both urutan and nama_outlet to the
	 * comment script.
	 */
	private class cekcomment extends AsyncTask<Void, Void, Void>
	{
		public Context context;
		String ResultHolder;
		List<subjects> subjectsList;

		public cekcomment(Context context)
		{
			this.context = context;	   
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			HttpServicesClass httpServiceObject = new HttpServicesClass(ServerURLComment);
			try {
				httpServiceObject.AddParam("urutan",urutan.toString());
				httpServiceObject.AddParam("nama_outlet",nama_outlet.getText().toString());
				httpServiceObject.ExecutePostRequest();

				if(httpServiceObject.getResponseCode() == 200)
				{
					ResultHolder = httpServiceObject.getResponse();

					if(ResultHolder != null)
					{
						JSONArray jsonArray = null;
						try {
							jsonArray = new JSONArray(ResultHolder);

							subjectsList = new ArrayList<subjects>();

							for(int i=0; i<jsonArray.length(); i++)
							{
								subjects subjects1 = new subjects();

								JSONObject json = jsonArray.getJSONObject(i);
								subjects1.s1 = json.getString("urutanoutlet");
								subjects1.s2 = json.getString("username");	  
								// s3 joins the username and the comment text with a newline, so
								// "user1" and "good" become "user1\ngood".
								subjects1.s3 = json.getString("username")+"\n"+json.getString("isikomentar"); 
								subjectsList.add(subjects1);  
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
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			progressBarSubject.setVisibility(View.GONE);
			SubjectListView.setVisibility(View.VISIBLE);
			// Hides the product slider while comments are shown. GetHttpResponse's onPostExecute
			// makes it visible again.
			viewPager.setVisibility(View.GONE);

			if (subjectsList !=null)
			{	 
				ListAdapterComment adapter = new ListAdapterComment(subjectsList, context); 

				SubjectListView.setAdapter(adapter);
				LN2.setVisibility(View.VISIBLE);
				LN1.setVisibility(View.GONE);
			}
			else
			{
				LN2.setVisibility(View.GONE);
				LN1.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Loads the four rating scores from the rating script and redraws the labels and stars.
	 */
	private class cekrating extends AsyncTask<Void, Void, Void>
	{
		public Context context;
		String ResultHolder;
		List<subjects> subjectsList;

		public cekrating(Context context)
		{
			this.context = context;	   
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			HttpServicesClass httpServiceObject = new HttpServicesClass(ServerURLRating);
			try {
				httpServiceObject.AddParam("urutan",urutan.toString());
				httpServiceObject.AddParam("nama_outlet",nama_outlet.getText().toString());
				httpServiceObject.ExecutePostRequest();

				if(httpServiceObject.getResponseCode() == 200)
				{
					ResultHolder = httpServiceObject.getResponse();

					if(ResultHolder != null)
					{
						JSONArray jsonArray = null;
						try {
							jsonArray = new JSONArray(ResultHolder);

							// subjectsList only marks that the reply parsed. Its subjects entries
							// are empty and serve as a non-null check in onPostExecute.
							subjectsList = new ArrayList<subjects>();

							for(int i=0; i<jsonArray.length(); i++)
							{
								subjects subjects1 = new subjects();

								JSONObject json = jsonArray.getJSONObject(i);
								// Each element overwrites the shared scores, so with two rows the
								// second row's values are the ones shown. An element missing a key
								// or holding a non-integer value ends the loop at that point.
								hrg=json.getInt("harga");
								brsh=json.getInt("kebersihan");
								plyn=json.getInt("pelayanan");
								nymn=json.getInt("kenyamanan");
								subjectsList.add(subjects1);  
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
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			progressBarSubject.setVisibility(View.GONE);
			if (subjectsList !=null)
			{
				// Halves each score for display. A score of 7 becomes "3.5" and a score of 10
				// becomes "5.0".
				Double hrgd = hrg/2.0;
				Double brshd =brsh /2.0;
				Double plynd =plyn /2.0;
				Double nymnd =nymn /2.0;

				n1.setText(hrgd.toString());
				n2.setText(brshd.toString());
				n3.setText(plynd.toString());
				n4.setText(nymnd.toString());
				// Redraws the stars only after the scores have been updated, so the images and the
				// labels agree.
				setbgbutton();
			}
			else
			{
				// Shown when no array was parsed, for example after a non-200 reply or an invalid
				// body. In that case the earlier scores and stars stay on screen.
				Toast toast = Toast.makeText(getApplicationContext(), "Rating Tidak Berhasil",Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
}

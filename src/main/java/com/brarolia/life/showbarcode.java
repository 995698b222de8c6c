/*
 * Shows the code passed in the launching intent as a QR image beside its description, and for
 * members on a "Show QR" screen polls the server every 3 s with that code. A successful
 * notification reply opens a Yes/No dialog with the server's message. Yes makes the next poll post
 * to the confirmation endpoint instead, and a successful confirmation closes the screen. The
 * Timer, the per-poll AsyncTask and the dialog buttons coordinate through the munculpesan and
 * konfirmasi fields, all on the main thread. The timer has to be cancelled on leaving, which
 * onBackPressed and onDestroy both do.
 */
package com.brarolia.life;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class showbarcode extends Activity {
	public static final int WHITE = 0xFFFFFFFF;
	public static final int BLACK = 0xFF000000;

	/**
	 * Size requested from the encoder for the QR matrix; the stride in encodeAsBitmap also uses
	 * WIDTH.
	 */
	public static final int WIDTH = 400;
	public static final int HEIGHT = 400;
	/**
	 * The code this screen shows, and the id its poller posts.
	 */
	public String kodeid = "";
	String keterangan = "";
	TextView titleView,idView,descriptionView;
	Button backButton;
	Boolean backPressedToExitOnce = false;
	/**
	 * Cancelled in onBackPressed and onDestroy. A cancelled Timer can never schedule again, so a
	 * screen only polls from its own onCreate.
	 */
	Timer timer = new Timer();
	
	String pesan;
	String id;
	int sukses,sukseskonfirm;
	int detikwaktu;
	
	String kategori;
	RelativeLayout mainLayout;
	
	String koneksinotif;
	String koneksikonfirm;
	
	/**
	 * True while a notification dialog is on screen; set when one is built and cleared by either
	 * button.
	 */
	Boolean munculpesan = false;
	Boolean munculkonfirm = false;
	/**
	 * Chooses the endpoint for the next poll: false polls koneksinotif, true posts to
	 * koneksikonfirm. Set by Yes, and cleared when a confirmation reply is not sukses 1.
	 */
	Boolean konfirmasi = false;
	
	String pesankonfirm;
	String tipe;
	
	private ProgressDialog pDialog;
	
    /**
     * Delay before the first poll.
     */
    final long DELAY_MS = 500;
    final long PERIOD_MS = 2000;
    
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showbarcode);
		ImageView imageView = (ImageView) findViewById(R.id.qrCode);
		
		// Both endpoints share the base location from the lokasiawal string resource; notif()
		// picks one of them per request.
		koneksinotif = getResources().getString(R.string.lokasiawal)+"app_php/notiflama.php";
		koneksikonfirm = getResources().getString(R.string.lokasiawal)+"app_php/konfirm.php";
		
		munculpesan = false;
		munculkonfirm = false;
		konfirmasi = false;
		
		SharedPrefManager sharedPrefManager = new SharedPrefManager(this);
		id = sharedPrefManager.getUsername();
		tipe = sharedPrefManager.getTipe();
		
		detikwaktu = 0;
		
		titleView = (TextView) findViewById(R.id.JudulView);
		backButton = (Button) findViewById(R.id.tombolback);
		
		mainLayout = (RelativeLayout) findViewById(R.id.RL1);
		
		mainLayout.setVisibility(RelativeLayout.GONE);
		
		
		
		
		backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onBackPressed();

            }
        });
		
		
		
		Intent i = getIntent();
		// kodeid is both drawn as the QR code and posted as the id field of every poll, so the
		// code shown and the code checked are the same value.
		kodeid = i.getStringExtra("id");
		keterangan = i.getStringExtra("keterangan");
		kategori = i.getStringExtra("kategori");
		titleView.setText(kategori);
		
		idView = (TextView) findViewById(R.id.tv1);
		descriptionView = (TextView) findViewById(R.id.tv2);
		idView.setText(kodeid);
		descriptionView.setText(keterangan);
		
		
		try {
            
      	   
        	// encodeAsBitmap returns null when the encoder throws IllegalArgumentException, which
        	// leaves the image view without a bitmap.
        	Bitmap bitmap = encodeAsBitmap(kodeid);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
		
		// Members showing their QR code poll the server for a pending scan
		timer.schedule(new TimerTask() {
      	  public void run() {
      		 // Timer ticks run on the Timer's own thread. Posting to the UI thread means notif(),
      		 // the dialog callbacks and onPostExecute all read and write munculpesan and
      		 // konfirmasi on the main thread.
      		 runOnUiThread(new Runnable() {
                   public void run() {
                	   
                	   
        				detikwaktu = detikwaktu + 1;
        				
        				// Both checks use contains, so any tipe holding "member" and any title
        				// holding "Show QR" match. On other screens the timer keeps ticking but
        				// sends nothing.
        				if(tipe.contains("member") && kategori.contains("Show QR") )
        				{
        					
            					notif();	
        					
        				}
                	   
                   }
               });
		         }
		      }, DELAY_MS, 3000);
	}
	
	@Override
	public void onBackPressed() {
    	// Cancelling here also covers the path where a successful confirmation calls
    	// onBackPressed, so no poll follows a finished scan.
    	timer.cancel();
        super.onBackPressed();
        
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
	
	public void notif() {
		   class SendPostReqAsyncTask extends AsyncTask<String, String, JSONObject> {
			   // Which request this is, fixed when the poll starts, so a "Yes" tapped while it is
			   // in flight does not turn its reply into a confirmation.
			   final boolean kirimkonfirm = konfirmasi;

		        @Override
		        protected void onPreExecute() {
		        super.onPreExecute();
		        pDialog = new ProgressDialog(showbarcode.this);
	            pDialog.setMessage("Loading ...");
	            pDialog.setIndeterminate(false);
	            pDialog.setCancelable(true);
		        }

		        @Override
		        protected JSONObject doInBackground(String... params) {

		        	 // The request carries one field, id, for both endpoints.
		        	 List<NameValuePair> dataToSend = new ArrayList<NameValuePair>();

						dataToSend.add(new BasicNameValuePair("id", kodeid));
						
						JSONParser jParser = new JSONParser();
						
						String koneksisubmit = "";
						
						if(kirimkonfirm == false)
						{
							koneksisubmit = koneksinotif;
						}
						else
						{
							
							koneksisubmit = koneksikonfirm;
						}
						
						// Runs on the background thread; the reply goes unchanged to
						// onPostExecute.
						JSONObject json = jParser.getJSONFromUrl(koneksisubmit, dataToSend);

						return json;

		        }

		        @Override
		        protected void onPostExecute(JSONObject json) {
		        super.onPostExecute(json);
		        pDialog.dismiss();
					try {
						
						// The reply is read as the request that was sent.
						if(kirimkonfirm == false)
						{
							// A reply missing sukses or pesan throws JSONException, which is
							// caught below and leaves both flags as they were.
							sukses = json.getInt("sukses");
							pesan = json.getString("pesan");
							
							
							
							
							if(sukses==1)
							{
								
								// Polls keep arriving every 3 s while the dialog is open. Without
								// this flag each sukses==1 reply would stack another dialog. Once
								// "Yes" was tapped, a notification reply asks nothing more.
								if(!munculpesan && !konfirmasi)
								{
									munculpesan = true;
									
									// "Yes" switches the next poll to the confirmation request
									DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
									    @Override
									    public void onClick(DialogInterface dialog, int which) {
									        switch (which){
									        // Yes sets konfirmasi, so the task started by the next
									        // tick captures true and posts to the confirmation
									        // endpoint. Clearing munculpesan does not reopen the
									        // dialog, because the guard also checks konfirmasi.
									        case DialogInterface.BUTTON_POSITIVE:
									        	
									        	konfirmasi = true;
									        	munculpesan = false;
									            
									            break;

									        case DialogInterface.BUTTON_NEGATIVE:
									        	
									        	// No only clears munculpesan, so the next sukses==1
									        	// reply shows the question again.
									        	munculpesan = false;
									            break;
									        }
									    }
									};

									AlertDialog.Builder builder = new AlertDialog.Builder(showbarcode.this);
									builder.setMessage(pesan).setPositiveButton("Yes", dialogClickListener)
									    .setNegativeButton("No", dialogClickListener).show();
									
									
								}
								
								
								
							}
							else
							{
								// Any sukses other than 1 shows pesan as a short toast, once per
								// poll.
								Toast pesani = Toast.makeText(getApplicationContext(),pesan, Toast.LENGTH_SHORT);pesani.show();
							}
						}
						else
						{
							sukseskonfirm = json.getInt("sukses");
							pesankonfirm = json.getString("pesan");
							Toast pesan = Toast.makeText(getApplicationContext(),pesankonfirm, Toast.LENGTH_SHORT);pesan.show();
							
							if(sukseskonfirm==1)
							{
								// Confirmed: onBackPressed cancels the timer and leaves the
								// screen.
								onBackPressed();
							}
							else
							{
								// Failed confirmation: polling goes back to the notification
								// endpoint. Since munculpesan is already false, the next sukses==1
								// reply asks again.
								konfirmasi = false;
								
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
		        }

       }

       SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
       sendPostReqAsyncTask.execute();
       }
    
    /**
     * Renders str as a QR code bitmap through ZXing. The encoder returns a BitMatrix; each set bit
     * becomes an opaque black pixel and each clear bit an opaque white one, and the int array is
     * copied into an ARGB_8888 bitmap. Returns null only when encode throws
     * IllegalArgumentException.
     */
    Bitmap encodeAsBitmap(String str) throws WriterException {
        BitMatrix result;
        Bitmap bitmap = null;
        
        try {
            result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, WIDTH, HEIGHT, null);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return bitmap;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            // Row-major layout: pixel (x, y) goes to index y*w + x, so with w = 400 the module at
            // x=5, y=2 lands at 805.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The stride is WIDTH. Rows line up only while w equals WIDTH, and setPixels needs a
        // stride of at least w.
        bitmap.setPixels(pixels, 0, WIDTH, 0, 0, w, h);
        return bitmap;
    }
	
}

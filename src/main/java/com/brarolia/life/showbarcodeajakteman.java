/*
 * Shows the signed-in user's stored username as text and as a QR code under a fixed invite title,
 * with a four-item bottom bar. onCreate reads id and tipe from SharedPrefManager once, and the QR
 * renderer and both navigation helpers use those values. Home opens MainActivity and the
 * new-this-week item opens history filtered by "New This Week". The gift item just closes this
 * screen, and the profile item routes by user type.
 */
package com.brarolia.life;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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

public class showbarcodeajakteman extends Activity {
	public static final int WHITE = 0xFFFFFFFF;
	public static final int BLACK = 0xFF000000;
	
	public static final int WIDTH = 400;
	public static final int HEIGHT = 400;
	
	String id;
	/**
	 * Starts as "Gift", but onCreate replaces it before it is shown.
	 */
	String kategori = "Gift";
	String tipe;
	RelativeLayout homeLayout,newThisWeekLayout,giftLayout,profileLayout;
	TextView titleView,referralView;
	Button backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showbarcodeajakteman);
        ImageView imageView = (ImageView) findViewById(R.id.qrCode);
        
        SharedPrefManager sharedPrefManager = new SharedPrefManager(this);
        // The username doubles as the referral code: it is shown in referralView and encoded into
        // the QR image.
        id = sharedPrefManager.getUsername();
        tipe = sharedPrefManager.getTipe();
        
        homeLayout = (RelativeLayout) findViewById(R.id.RLHome);
		newThisWeekLayout = (RelativeLayout) findViewById(R.id.RLNewThisWeek);
		giftLayout = (RelativeLayout) findViewById(R.id.RLGift);
		profileLayout = (RelativeLayout) findViewById(R.id.RLProfile);
		
		titleView = (TextView) findViewById(R.id.JudulView);
		referralView = (TextView) findViewById(R.id.koderefferal);
		backButton = (Button) findViewById(R.id.tombolback);
		
		kategori = "Ajak Teman - 5 MSP";
		
		titleView.setText(kategori);
		referralView.setText(id);
		
        try {
            
      	   
        	// A null from encodeAsBitmap, returned when the encoder throws
        	// IllegalArgumentException, leaves the image empty.
        	Bitmap bitmap = encodeAsBitmap(id);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }


		backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onBackPressed();

            }
        });
		
		homeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                

				Intent i = new Intent(showbarcodeajakteman.this, MainActivity.class);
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
                
            	onBackPressed();

            }
        });
		
		profileLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                
            	opensubmenuprofile(tipe);

            }
        });
		
	}

	/**
	 * Same conversion as the other QR screen: set bits become opaque black and clear bits opaque
	 * white, copied into an ARGB_8888 bitmap. Returns null when encode throws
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
            // Rows are laid out one after another; for example, with w = 400 row 3 starts at index
            // 1200.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The stride is WIDTH, so rows line up only while w equals WIDTH.
        bitmap.setPixels(pixels, 0, WIDTH, 0, 0, w, h);
        return bitmap;
    }

	/**
	 * Opens history with kategori empty and cari set to ket; the only caller passes "New This
	 * Week".
	 */
	private void opensubmenunewthisweek(String ket) {
		
		
		Intent i; 
		
		i = new Intent(showbarcodeajakteman.this, history.class);
		
		i.putExtra("id", id);	
		i.putExtra("tipe", tipe);
		i.putExtra("kategori", "");
		i.putExtra("cari", ket);
		
		startActivity(i);

	}
	
	private void opensubmenuprofile(String ket) {
		
		// The checks run in order with contains, so a tipe containing both "admin" and "member"
		// goes to admin.
		if(ket.contains("admin"))
		{
			Intent i = new Intent(showbarcodeajakteman.this, admin.class);
			
			i.putExtra("id", id);	
			i.putExtra("tipe", tipe);
			
			startActivity(i);
		}
		else if(ket.contains("member"))
		{
			Intent i = new Intent(showbarcodeajakteman.this, member.class);
			
			i.putExtra("id", id);	
			i.putExtra("tipe", tipe);
			
			startActivity(i);
		}
		else if(ket.contains("outlet"))
		{
			Intent i = new Intent(showbarcodeajakteman.this, member.class);
			
			i.putExtra("id", id);	
			i.putExtra("tipe", tipe);
			
			startActivity(i);
		}
		else
		{
			
			Toast teks = Toast.makeText(this, "Guest Cannot See Profile!", Toast.LENGTH_LONG);
			teks.show();
			
		}
		
		
	}
}

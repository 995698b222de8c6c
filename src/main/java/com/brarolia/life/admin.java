/*
 * Reads the id and tipe extras once in onCreate and keeps them in fields. Each button's click
 * handler builds a new intent from those fields and starts the next activity.
 */
package com.brarolia.life;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Screen with two buttons. Both forward the incoming id and tipe extras unchanged, to
 * barcodereader or to listvoucher.
 */
public class admin extends Activity {
	Button showqr,history;
	/**
	 * Null when the launching intent lacked the extra; a null is then passed on as is.
	 */
	String id,tipe;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin);
		Intent i = getIntent();
		id=i.getStringExtra("id");
		tipe=i.getStringExtra("tipe");
		showqr = (Button) findViewById(R.id.btnscan);
		history = (Button) findViewById(R.id.btnhistory);
		// The listeners read the fields when clicked, so they always send the values read in
		// onCreate.
		showqr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    Intent i = new Intent(admin.this, barcodereader.class);
			    i.putExtra("id", id);
			    i.putExtra("tipe", tipe);
				startActivity(i);
			}
        });
		history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(admin.this, listvoucher.class);
				i.putExtra("id", id);
				i.putExtra("tipe", tipe);
				startActivity(i);
			}
		});
		
	}

}

/*
 * Builds the home screen: a button for each name in KATEGORI is added to the LYKategori layout,
 * and fixed views open history, gift, the notification list or a profile screen. The stored
 * username and type are read once in onCreate and passed on as the "id" and "tipe" extras. The
 * type string also decides, by substring match, whether a guest is blocked and which profile
 * screen opens.
 */
package com.brarolia.life;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * The home screen: one button per category, each opening menu1, and the bottom tabs.
 */
public class MainActivity extends Activity {
    /**
     * Array order is the button order on screen, and each entry is also the exact "kategori" extra
     * that menu1 receives.
     */
    static final String[] KATEGORI = {"Fashion", "Hotel", "Beauty", "Healthy", "Accessories", "Sport",
            "Electronic Equipment", "Home Appliances", "Handphone & Digital", "Otomotif", "Services"};
    String id, tipe;
    RelativeLayout newThisWeekButton, giftButton, profileButton;
    Button notifButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SharedPrefManager sharedPrefManager = new SharedPrefManager(this);
        // These are read once in onCreate, so every handler below uses these values until the
        // activity is created again.
        id = sharedPrefManager.getUsername();
        tipe = sharedPrefManager.getTipe();

        LinearLayout menu = (LinearLayout) findViewById(R.id.LYKategori);
        // The loop variable is final, so each listener captures its own category; clicking "Hotel"
        // sends kategori "Hotel".
        for (final String kategori : KATEGORI) {
            Button button = new Button(this);
            button.setText(kategori);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MainActivity.this, menu1.class);
                    i.putExtra("kategori", kategori);
                    startActivity(i);
                }
            });
            menu.addView(button);
        }

        newThisWeekButton = (RelativeLayout) findViewById(R.id.RLNewThisWeek);
        giftButton = (RelativeLayout) findViewById(R.id.RLGift);
        profileButton = (RelativeLayout) findViewById(R.id.RLProfile);
        notifButton = (Button) findViewById(R.id.btnnotif);

        newThisWeekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, history.class);
                i.putExtra("id", id);
                i.putExtra("tipe", tipe);
                // history gets no category and the fixed search term "New This Week".
                i.putExtra("kategori", "");
                i.putExtra("cari", "New This Week");
                startActivity(i);
            }
        });
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is a substring match, so any type containing "guest" gets a toast instead
                // of opening gift.
                if (tipe.contains("guest")) {
                    Toast.makeText(MainActivity.this, "Guest Cannot See Gift!", Toast.LENGTH_LONG).show();
                } else {
                    Intent i = new Intent(MainActivity.this, gift.class);
                    i.putExtra("id", id);
                    i.putExtra("tipe", tipe);
                    startActivity(i);
                }
            }
        });
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opensubmenuprofile(tipe);
            }
        });
        notifButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipe.contains("guest")) {
                    Toast.makeText(MainActivity.this, "Guest Cannot See Notif!", Toast.LENGTH_LONG).show();
                } else {
                    // The notification list is started with no extras.
                    startActivity(new Intent(MainActivity.this, listhistorymsp.class));
                }
            }
        });
    }

    /**
     * admin opens admin, member and outlet open member; anyone else is asked to log in.
     */
    private void opensubmenuprofile(String ket) {
        // admin is tested first, so a type containing both "admin" and "member" opens admin;
        // "member" opens member, and "guest" gives null and the login prompt.
        Class<?> screen = ket.contains("admin") ? admin.class
                : ket.contains("member") || ket.contains("outlet") ? member.class : null;
        if (screen != null) {
            Intent i = new Intent(this, screen);
            i.putExtra("id", id);
            i.putExtra("tipe", tipe);
            startActivity(i);
        } else {
            // No is given a null listener, so it only dismisses the dialog.
            new AlertDialog.Builder(this).setMessage("Login")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes closes home and opens login with jns=logout, which clears the
                            // saved session keys before the form shows.
                            finish();
                            Intent i = new Intent(MainActivity.this, login.class);
                            i.putExtra("jns", "logout");
                            startActivity(i);
                        }
                    })
                    .setNegativeButton("No", null).show();
        }
    }
}

/*
 * Shows the Gift menu, a bottom bar of tabs plus four tiles, each tile starting another activity.
 * onCreate reads the username and account type once from SharedPrefManager, and the two helper
 * methods pass them on as extras. The Profile tab picks its screen from the type string. The New
 * This Week tab opens the history screen with a fixed search label.
 */
package com.brarolia.life;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class gift extends Activity {
    String id,tipe;
    TextView titleView;
    RelativeLayout homeLayout,newThisWeekLayout,giftLayout,profileLayout,menuLayout1,menuLayout2,menuLayout3,menuLayout4;
    Button backButton;

    /**
     * Shown as the screen title in onCreate.
     */
    String kategori = "Gift";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift);

        // id and tipe are read once here; the helper methods pass these stored values, not fresh
        // session reads.
        SharedPrefManager session = new SharedPrefManager(this);
        id = session.getUsername();
        tipe=session.getTipe();

        homeLayout = (RelativeLayout)findViewById(R.id.RLHome);
        newThisWeekLayout = (RelativeLayout)findViewById(R.id.RLNewThisWeek);
        giftLayout = (RelativeLayout)findViewById(R.id.RLGift);
        profileLayout = (RelativeLayout)findViewById(R.id.RLProfile);
        titleView = (TextView)findViewById(R.id.JudulView);
        backButton = (Button)findViewById(R.id.tombolback);
        kategori = "Gift";
        titleView.setText(kategori);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new MainActivity with no flags, so it is pushed on top of this screen.
                Intent intent = new Intent(gift.this, MainActivity.class);
                startActivity(intent);
            }
        });

        newThisWeekLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                opensubmenunewthisweek("New This Week");
            }
        });
        // The listener body is empty, so tapping this tab has no effect.
        giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the stored session type, which decides the profile screen.
                opensubmenuprofile(tipe);
            }
        });

        menuLayout1 = (RelativeLayout)findViewById(R.id.relativeLayout1);
        menuLayout2 = (RelativeLayout)findViewById(R.id.relativeLayout2);
        menuLayout3 = (RelativeLayout)findViewById(R.id.relativeLayout3);
        menuLayout4 = (RelativeLayout)findViewById(R.id.relativeLayout4);

        menuLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(gift.this, showbarcodeajakteman.class);
                startActivity(intent);
            }
        });

        menuLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(gift.this, shareapp.class);
                // The kategori extra carries this label to the share screen.
                intent.putExtra("kategori","Share Social Media - 1 MSP");
                startActivity(intent);

            }
        });

        menuLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(gift.this, welcomegift.class);
                startActivity(intent);
            }
        });

        menuLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(gift.this, videocheckin.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Opens history with an empty kategori and the given label as cari, plus the session id and
     * type.
     */
    private void opensubmenunewthisweek(String ket){
        Intent intent = new Intent(this, history.class);
        intent.putExtra("id", id);
        intent.putExtra("tipe", tipe);
        intent.putExtra("kategori","");
        intent.putExtra("cari",ket);
        startActivity(intent);
    }

    /**
     * Substrings are checked in order, so a type such as "outlet_admin" goes to admin. Both
     * "member" and "outlet" open member. Anything else, for example "guest", only shows a toast.
     */
    private void opensubmenuprofile(String ket) {
        if(ket.contains("admin")){
            Intent intent = new Intent(this, admin.class);
            intent.putExtra("id", id);
            intent.putExtra("tipe", tipe);
            startActivity(intent);
        }else if(ket.contains("member")){
            Intent intent = new Intent(this, member.class);
            intent.putExtra("id", id);
            intent.putExtra("tipe", tipe);
            startActivity(intent);
        }else if(ket.contains("outlet")){
            Intent intent = new Intent(this, member.class);
            intent.putExtra("id", id);
            intent.putExtra("tipe", tipe);
            startActivity(intent);
        }else {
            Toast.makeText(this, "Guest Cannot See Profile!", Toast.LENGTH_LONG).show();
        }
    }

}

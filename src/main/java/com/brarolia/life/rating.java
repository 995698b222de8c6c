/*
 * Lets a signed-in user rate one outlet on four rows of five tappable stars, in half-star steps,
 * and posts the scores and a comment to a server script. onCreate reads the username from
 * SharedPrefManager and the outlet code from the launching intent, builds the script URL, binds
 * the views and wires one click handler per star. Each handler changes only its row's integer and
 * label text, then calls setbgbutton, which repaints all twenty stars from the four integers. The
 * submit button starts the nilairating task. It clears lastlast, posts the form off the UI thread,
 * stores the username from the reply in lastlast, and then picks a success or failure toast from
 * it; on success it moves to MainActivity.
 */
package com.brarolia.life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views and state for one rating screen. The four rating integers are read both by
 * setbgbutton and by the background submit, and the star views only ever reflect them.
 */
public class rating extends Activity {
    ImageView submit;
    // Ratings are kept in half-star units (0..10)
    Integer hrg, brsh, plyn, nymn;
    /**
     * Each row has five star views, numbered from the left. Star k covers half-units 2k-1 and 2k,
     * so star 3 shows values 5 and 6.
     */
    ImageView harga1,harga2,harga3,harga4,harga5;
    ImageView kebersihan1,kebersihan2,kebersihan3,kebersihan4,kebersihan5;
    ImageView pelayanan1,pelayanan2,pelayanan3,pelayanan4,pelayanan5;
    ImageView kenyamanan1,kenyamanan2,kenyamanan3,kenyamanan4,kenyamanan5;
    /**
     * The comment text is read when the request is built in doInBackground, so it holds whatever
     * the user typed by the time the task runs.
     */
    EditText komentar;
    /**
     * Text labels for the four rows, in the order harga, kebersihan, pelayanan, kenyamanan. Only
     * the click handlers set them, writing the row value halved (7 shows "3.5"). setbgbutton never
     * touches them, so the starting label text comes from the layout.
     */
    TextView n1,n2,n3,n4;
    /**
     * lastlast is written by the background task and read in onPostExecute, where a non-empty
     * value means the submit succeeded. koneksidaftar is the full URL the form is posted to.
     */
    String lastlast, koneksidaftar;
    /**
     * The username read from SharedPrefManager. It is sent as the "idmember" parameter.
     */
    String id;
    String tipe;
    /**
     * Filled from the launching intent's "kodeoutlet" extra. If the extra is absent,
     * getStringExtra returns null and that null goes to AddParam as it is.
     */
    String kodeoutlet;
    TextView koutlet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rating);
        // Starts as an empty string rather than null, so the equals call in onPostExecute can
        // always run.
        lastlast="";
        SharedPrefManager sharedPrefManager = new SharedPrefManager(this);
        id = sharedPrefManager.getUsername();
        tipe= sharedPrefManager.getTipe();
        // The script path is appended directly to the string resource, so that resource must end
        // with a separator for the URL to be well formed.
        koneksidaftar = getResources().getString(R.string.lokasiawal)+"app_php/rating.php";

        Intent myIntents = getIntent();
        kodeoutlet = myIntents.getStringExtra("kodeoutlet");

        // All four rows start at 0, which setbgbutton draws as five empty stars. Submitting
        // without tapping anything sends "0" for every row.
        hrg=0;
        brsh=0;
        plyn=0;
        nymn=0;

        // An ImageView is used as the submit button. Only its click listener gives it that role.
        submit=(ImageView)findViewById(R.id.btnrateus);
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

        komentar=(EditText)findViewById(R.id.editText1);
        n1=(TextView)findViewById(R.id.nilaihargatxt);
        n2=(TextView)findViewById(R.id.nilaikebersihantxt);
        n3=(TextView)findViewById(R.id.nilaipelayanantxt);
        n4=(TextView)findViewById(R.id.nilaikenyamanantxt);
        // Paints the initial star state once all views are bound. Calling it earlier would
        // dereference star views that are still null.
        setbgbutton();



        submit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Each tap builds a new task, because an AsyncTask instance can be executed only
                // once. rating.this is passed as the context for the error toast.
                new nilairating(rating.this).execute();
            }
        });

        // Tapping a star toggles between its half and full value
        harga1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Worked example: star 1 owns units 1 and 2. From any value other than 1, the
                // first tap sets 1 ("0.5"). Tapping again sets 2 ("1"), and a third tap goes back
                // to 1. A row at 8 (four stars) drops straight to 1 when star 1 is tapped.
                if (hrg==1){
                    hrg=2;
                    n1.setText("1");
                } else {
                    hrg=1;
                    n1.setText("0.5");
                }
                setbgbutton();
            }
        });

        harga2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Same rule for star 2 with units 3 and 4. A row at 3 moves to 4; any other value,
                // lower or higher, becomes 3.
                if (hrg==3){
                    hrg=4;
                    n1.setText("2");
                } else {
                    hrg=3;
                    n1.setText("1.5");
                }
                setbgbutton();
            }
        });


        harga3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Star 3 flips between 5 and 6. The label always shows the new value halved, so it
                // matches what setbgbutton then draws.
                if (hrg==5){
                    hrg=6;
                    n1.setText("3");
                } else {
                    hrg=5;
                    n1.setText("2.5");
                }
                setbgbutton();
            }
        });

        harga4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Star 4 flips between 7 and 8. Coming from 10, for example, the row drops to 7
                // and shows three full stars plus one at the odd value.
                if (hrg==7){
                    hrg=8;
                    n1.setText("4");
                } else {
                    hrg=7;
                    n1.setText("3.5");
                }
                setbgbutton();
            }
        });

        harga5.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Star 5 flips between 9 and 10. Ten is the highest value any handler sets, and it
                // is the first case setbgbutton tests.
                if (hrg==9){
                    hrg=10;
                    n1.setText("5");
                } else {
                    hrg=9;
                    n1.setText("4.5");
                }
                setbgbutton();
            }
        });

        kebersihan1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // The kebersihan row repeats the harga scheme on brsh and n2. Star k sets 2k-1
                // unless the row already holds exactly that value, in which case it sets 2k.
                if (brsh==1){
                    brsh=2;
                    n2.setText("1");
                } else {
                    brsh=1;
                    n2.setText("0.5");
                }
                setbgbutton();
            }
        });

        kebersihan2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Star 2 of this row: 3 becomes 4, and any other brsh becomes 3.
                if (brsh==3){
                    brsh=4;
                    n2.setText("2");
                } else {
                    brsh=3;
                    n2.setText("1.5");
                }
                setbgbutton();
            }
        });


        kebersihan3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Star 3 of this row flips brsh between 5 and 6.
                if (brsh==5){
                    brsh=6;
                    n2.setText("3");
                } else {
                    brsh=5;
                    n2.setText("2.5");
                }
                setbgbutton();
            }
        });

        kebersihan4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Star 4 of this row flips brsh between 7 and 8.
                if (brsh==7){
                    brsh=8;
                    n2.setText("4");
                } else {
                    brsh=7;
                    n2.setText("3.5");
                }
                setbgbutton();
            }
        });

        kebersihan5.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Star 5 of this row flips brsh between 9 and 10.
                if (brsh==9){
                    brsh=10;
                    n2.setText("5");
                } else {
                    brsh=9;
                    n2.setText("4.5");
                }
                setbgbutton();
            }
        });

        pelayanan1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // The pelayanan row uses the same scheme on plyn and n3. Star 1 gives 1, or 2 if
                // plyn is already 1.
                if (plyn==1){
                    plyn=2;
                    n3.setText("1");
                } else {
                    plyn=1;
                    n3.setText("0.5");
                }
                setbgbutton();
            }
        });

        pelayanan2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Star 2 of this row: 3 becomes 4, and any other plyn becomes 3.
                if (plyn==3){
                    plyn=4;
                    n3.setText("2");
                } else {
                    plyn=3;
                    n3.setText("1.5");
                }
                setbgbutton();
            }
        });


        pelayanan3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Star 3 of this row flips plyn between 5 and 6.
                if (plyn==5){
                    plyn=6;
                    n3.setText("3");
                } else {
                    plyn=5;
                    n3.setText("2.5");
                }
                setbgbutton();
            }
        });

        pelayanan4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Star 4 of this row flips plyn between 7 and 8.
                if (plyn==7){
                    plyn=8;
                    n3.setText("4");
                } else {
                    plyn=7;
                    n3.setText("3.5");
                }
                setbgbutton();
            }
        });

        pelayanan5.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Star 5 of this row flips plyn between 9 and 10.
                if (plyn==9){
                    plyn=10;
                    n3.setText("5");
                } else {
                    plyn=9;
                    n3.setText("4.5");
                }
                setbgbutton();
            }
        });

        kenyamanan1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // The kenyamanan row uses the same scheme on nymn and n4. Star 1 gives 1, or 2 if
                // nymn is already 1.
                if (nymn==1){
                    nymn=2;
                    n4.setText("1");
                } else {
                    nymn=1;
                    n4.setText("0.5");
                }
                setbgbutton();
            }
        });

        kenyamanan2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Star 2 of this row: 3 becomes 4, and any other nymn becomes 3.
                if (nymn==3){
                    nymn=4;
                    n4.setText("2");
                } else {
                    nymn=3;
                    n4.setText("1.5");
                }
                setbgbutton();
            }
        });


        kenyamanan3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Star 3 of this row flips nymn between 5 and 6.
                if (nymn==5){
                    nymn=6;
                    n4.setText("3");
                } else {
                    nymn=5;
                    n4.setText("2.5");
                }
                setbgbutton();
            }
        });

        kenyamanan4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Star 4 of this row flips nymn between 7 and 8.
                if (nymn==7){
                    nymn=8;
                    n4.setText("4");
                } else {
                    nymn=7;
                    n4.setText("3.5");
                }
                setbgbutton();
            }
        });

        kenyamanan5.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Star 5 of this row flips nymn between 9 and 10, the last handler in onCreate.
                if (nymn==9){
                    nymn=10;
                    n4.setText("5");
                } else {
                    nymn=9;
                    n4.setText("4.5");
                }
                setbgbutton();
            }
        });

    }

    /**
     * Back does not use the default handling. It starts MainActivity with a fresh intent.
     * onPostExecute calls this same method after a successful submit, so both paths lead to
     * MainActivity.
     */
    @Override
    public void onBackPressed(){
        Intent i = new Intent(this, MainActivity.class);
        this.startActivity(i);
    }

    /**
     * Redraws all four rows from their integers, whichever star was tapped. Each row is a ladder
     * tested from 10 downward, so exactly one branch runs per row; a value above 10 draws as 10,
     * and anything below 1 draws as empty. In each branch, stars fully covered by the value get
     * ratingstar, the star holding an odd value gets ratingstarstgh, and the rest get
     * ratingkosong. Example: hrg 7 fails the 10, 9 and 8 tests and matches 7, so stars 1 to 3 are
     * full, star 4 gets ratingstarstgh and star 5 gets ratingkosong.
     */
    public void setbgbutton(){
        // The harga row. Every branch sets all five star images, so no star keeps an image from an
        // earlier, higher value.
        if (hrg>=10) {
            harga1.setImageResource(R.drawable.ratingstar);
            harga2.setImageResource(R.drawable.ratingstar);
            harga3.setImageResource(R.drawable.ratingstar);
            harga4.setImageResource(R.drawable.ratingstar);
            harga5.setImageResource(R.drawable.ratingstar);
        } else if (hrg>=9){
            harga1.setImageResource(R.drawable.ratingstar);
            harga2.setImageResource(R.drawable.ratingstar);
            harga3.setImageResource(R.drawable.ratingstar);
            harga4.setImageResource(R.drawable.ratingstar);
            harga5.setImageResource(R.drawable.ratingstarstgh);
        } else if (hrg>=8){
            harga1.setImageResource(R.drawable.ratingstar);
            harga2.setImageResource(R.drawable.ratingstar);
            harga3.setImageResource(R.drawable.ratingstar);
            harga4.setImageResource(R.drawable.ratingstar);
            harga5.setImageResource(R.drawable.ratingkosong);
        } else if (hrg>=7){
            harga1.setImageResource(R.drawable.ratingstar);
            harga2.setImageResource(R.drawable.ratingstar);
            harga3.setImageResource(R.drawable.ratingstar);
            harga4.setImageResource(R.drawable.ratingstarstgh);
            harga5.setImageResource(R.drawable.ratingkosong);
        } else if (hrg>=6){
            harga1.setImageResource(R.drawable.ratingstar);
            harga2.setImageResource(R.drawable.ratingstar);
            harga3.setImageResource(R.drawable.ratingstar);
            harga4.setImageResource(R.drawable.ratingkosong);
            harga5.setImageResource(R.drawable.ratingkosong);
        } else if (hrg>=5){
            harga1.setImageResource(R.drawable.ratingstar);
            harga2.setImageResource(R.drawable.ratingstar);
            harga3.setImageResource(R.drawable.ratingstarstgh);
            harga4.setImageResource(R.drawable.ratingkosong);
            harga5.setImageResource(R.drawable.ratingkosong);
        } else if (hrg>=4){
            harga1.setImageResource(R.drawable.ratingstar);
            harga2.setImageResource(R.drawable.ratingstar);
            harga3.setImageResource(R.drawable.ratingkosong);
            harga4.setImageResource(R.drawable.ratingkosong);
            harga5.setImageResource(R.drawable.ratingkosong);
        } else if (hrg>=3){
            harga1.setImageResource(R.drawable.ratingstar);
            harga2.setImageResource(R.drawable.ratingstarstgh);
            harga3.setImageResource(R.drawable.ratingkosong);
            harga4.setImageResource(R.drawable.ratingkosong);
            harga5.setImageResource(R.drawable.ratingkosong);
        } else if (hrg>=2){
            harga1.setImageResource(R.drawable.ratingstar);
            harga2.setImageResource(R.drawable.ratingkosong);
            harga3.setImageResource(R.drawable.ratingkosong);
            harga4.setImageResource(R.drawable.ratingkosong);
            harga5.setImageResource(R.drawable.ratingkosong);
        } else if (hrg>=1){
            harga1.setImageResource(R.drawable.ratingstarstgh);
            harga2.setImageResource(R.drawable.ratingkosong);
            harga3.setImageResource(R.drawable.ratingkosong);
            harga4.setImageResource(R.drawable.ratingkosong);
            harga5.setImageResource(R.drawable.ratingkosong);
        } else{
            harga1.setImageResource(R.drawable.ratingkosong);
            harga2.setImageResource(R.drawable.ratingkosong);
            harga3.setImageResource(R.drawable.ratingkosong);
            harga4.setImageResource(R.drawable.ratingkosong);
            harga5.setImageResource(R.drawable.ratingkosong);
        }

        // The kebersihan row uses the same ladder on brsh. It runs regardless of the harga result
        // because the rows are separate if chains.
        if (brsh>=10) {
            kebersihan1.setImageResource(R.drawable.ratingstar);
            kebersihan2.setImageResource(R.drawable.ratingstar);
            kebersihan3.setImageResource(R.drawable.ratingstar);
            kebersihan4.setImageResource(R.drawable.ratingstar);
            kebersihan5.setImageResource(R.drawable.ratingstar);
        } else if (brsh>=9){
            kebersihan1.setImageResource(R.drawable.ratingstar);
            kebersihan2.setImageResource(R.drawable.ratingstar);
            kebersihan3.setImageResource(R.drawable.ratingstar);
            kebersihan4.setImageResource(R.drawable.ratingstar);
            kebersihan5.setImageResource(R.drawable.ratingstarstgh);
        } else if (brsh>=8){
            kebersihan1.setImageResource(R.drawable.ratingstar);
            kebersihan2.setImageResource(R.drawable.ratingstar);
            kebersihan3.setImageResource(R.drawable.ratingstar);
            kebersihan4.setImageResource(R.drawable.ratingstar);
            kebersihan5.setImageResource(R.drawable.ratingkosong);
        } else if (brsh>=7){
            kebersihan1.setImageResource(R.drawable.ratingstar);
            kebersihan2.setImageResource(R.drawable.ratingstar);
            kebersihan3.setImageResource(R.drawable.ratingstar);
            kebersihan4.setImageResource(R.drawable.ratingstarstgh);
            kebersihan5.setImageResource(R.drawable.ratingkosong);
        } else if (brsh>=6){
            kebersihan1.setImageResource(R.drawable.ratingstar);
            kebersihan2.setImageResource(R.drawable.ratingstar);
            kebersihan3.setImageResource(R.drawable.ratingstar);
            kebersihan4.setImageResource(R.drawable.ratingkosong);
            kebersihan5.setImageResource(R.drawable.ratingkosong);
        } else if (brsh>=5){
            kebersihan1.setImageResource(R.drawable.ratingstar);
            kebersihan2.setImageResource(R.drawable.ratingstar);
            kebersihan3.setImageResource(R.drawable.ratingstarstgh);
            kebersihan4.setImageResource(R.drawable.ratingkosong);
            kebersihan5.setImageResource(R.drawable.ratingkosong);
        } else if (brsh>=4){
            kebersihan1.setImageResource(R.drawable.ratingstar);
            kebersihan2.setImageResource(R.drawable.ratingstar);
            kebersihan3.setImageResource(R.drawable.ratingkosong);
            kebersihan4.setImageResource(R.drawable.ratingkosong);
            kebersihan5.setImageResource(R.drawable.ratingkosong);
        } else if (brsh>=3){
            kebersihan1.setImageResource(R.drawable.ratingstar);
            kebersihan2.setImageResource(R.drawable.ratingstarstgh);
            kebersihan3.setImageResource(R.drawable.ratingkosong);
            kebersihan4.setImageResource(R.drawable.ratingkosong);
            kebersihan5.setImageResource(R.drawable.ratingkosong);
        } else if (brsh>=2){
            kebersihan1.setImageResource(R.drawable.ratingstar);
            kebersihan2.setImageResource(R.drawable.ratingkosong);
            kebersihan3.setImageResource(R.drawable.ratingkosong);
            kebersihan4.setImageResource(R.drawable.ratingkosong);
            kebersihan5.setImageResource(R.drawable.ratingkosong);
        } else if (brsh>=1){
            kebersihan1.setImageResource(R.drawable.ratingstarstgh);
            kebersihan2.setImageResource(R.drawable.ratingkosong);
            kebersihan3.setImageResource(R.drawable.ratingkosong);
            kebersihan4.setImageResource(R.drawable.ratingkosong);
            kebersihan5.setImageResource(R.drawable.ratingkosong);
        } else{
            kebersihan1.setImageResource(R.drawable.ratingkosong);
            kebersihan2.setImageResource(R.drawable.ratingkosong);
            kebersihan3.setImageResource(R.drawable.ratingkosong);
            kebersihan4.setImageResource(R.drawable.ratingkosong);
            kebersihan5.setImageResource(R.drawable.ratingkosong);
        }

        // The pelayanan row uses the same ladder on plyn. For example, plyn 4 matches the 4 test:
        // two full stars and three ratingkosong.
        if (plyn>=10) {
            pelayanan1.setImageResource(R.drawable.ratingstar);
            pelayanan2.setImageResource(R.drawable.ratingstar);
            pelayanan3.setImageResource(R.drawable.ratingstar);
            pelayanan4.setImageResource(R.drawable.ratingstar);
            pelayanan5.setImageResource(R.drawable.ratingstar);
        } else if (plyn>=9){
            pelayanan1.setImageResource(R.drawable.ratingstar);
            pelayanan2.setImageResource(R.drawable.ratingstar);
            pelayanan3.setImageResource(R.drawable.ratingstar);
            pelayanan4.setImageResource(R.drawable.ratingstar);
            pelayanan5.setImageResource(R.drawable.ratingstarstgh);
        } else if (plyn>=8){
            pelayanan1.setImageResource(R.drawable.ratingstar);
            pelayanan2.setImageResource(R.drawable.ratingstar);
            pelayanan3.setImageResource(R.drawable.ratingstar);
            pelayanan4.setImageResource(R.drawable.ratingstar);
            pelayanan5.setImageResource(R.drawable.ratingkosong);
        } else if (plyn>=7){
            pelayanan1.setImageResource(R.drawable.ratingstar);
            pelayanan2.setImageResource(R.drawable.ratingstar);
            pelayanan3.setImageResource(R.drawable.ratingstar);
            pelayanan4.setImageResource(R.drawable.ratingstarstgh);
            pelayanan5.setImageResource(R.drawable.ratingkosong);
        } else if (plyn>=6){
            pelayanan1.setImageResource(R.drawable.ratingstar);
            pelayanan2.setImageResource(R.drawable.ratingstar);
            pelayanan3.setImageResource(R.drawable.ratingstar);
            pelayanan4.setImageResource(R.drawable.ratingkosong);
            pelayanan5.setImageResource(R.drawable.ratingkosong);
        } else if (plyn>=5){
            pelayanan1.setImageResource(R.drawable.ratingstar);
            pelayanan2.setImageResource(R.drawable.ratingstar);
            pelayanan3.setImageResource(R.drawable.ratingstarstgh);
            pelayanan4.setImageResource(R.drawable.ratingkosong);
            pelayanan5.setImageResource(R.drawable.ratingkosong);
        } else if (plyn>=4){
            pelayanan1.setImageResource(R.drawable.ratingstar);
            pelayanan2.setImageResource(R.drawable.ratingstar);
            pelayanan3.setImageResource(R.drawable.ratingkosong);
            pelayanan4.setImageResource(R.drawable.ratingkosong);
            pelayanan5.setImageResource(R.drawable.ratingkosong);
        } else if (plyn>=3){
            pelayanan1.setImageResource(R.drawable.ratingstar);
            pelayanan2.setImageResource(R.drawable.ratingstarstgh);
            pelayanan3.setImageResource(R.drawable.ratingkosong);
            pelayanan4.setImageResource(R.drawable.ratingkosong);
            pelayanan5.setImageResource(R.drawable.ratingkosong);
        } else if (plyn>=2){
            pelayanan1.setImageResource(R.drawable.ratingstar);
            pelayanan2.setImageResource(R.drawable.ratingkosong);
            pelayanan3.setImageResource(R.drawable.ratingkosong);
            pelayanan4.setImageResource(R.drawable.ratingkosong);
            pelayanan5.setImageResource(R.drawable.ratingkosong);
        } else if (plyn>=1){
            pelayanan1.setImageResource(R.drawable.ratingstarstgh);
            pelayanan2.setImageResource(R.drawable.ratingkosong);
            pelayanan3.setImageResource(R.drawable.ratingkosong);
            pelayanan4.setImageResource(R.drawable.ratingkosong);
            pelayanan5.setImageResource(R.drawable.ratingkosong);
        } else{
            pelayanan1.setImageResource(R.drawable.ratingkosong);
            pelayanan2.setImageResource(R.drawable.ratingkosong);
            pelayanan3.setImageResource(R.drawable.ratingkosong);
            pelayanan4.setImageResource(R.drawable.ratingkosong);
            pelayanan5.setImageResource(R.drawable.ratingkosong);
        }

        // The kenyamanan row uses the same ladder on nymn. For example, nymn 1 matches only the 1
        // test, so star 1 gets ratingstarstgh and the other four are empty.
        if (nymn>=10) {
            kenyamanan1.setImageResource(R.drawable.ratingstar);
            kenyamanan2.setImageResource(R.drawable.ratingstar);
            kenyamanan3.setImageResource(R.drawable.ratingstar);
            kenyamanan4.setImageResource(R.drawable.ratingstar);
            kenyamanan5.setImageResource(R.drawable.ratingstar);
        } else if (nymn>=9){
            kenyamanan1.setImageResource(R.drawable.ratingstar);
            kenyamanan2.setImageResource(R.drawable.ratingstar);
            kenyamanan3.setImageResource(R.drawable.ratingstar);
            kenyamanan4.setImageResource(R.drawable.ratingstar);
            kenyamanan5.setImageResource(R.drawable.ratingstarstgh);
        } else if (nymn>=8){
            kenyamanan1.setImageResource(R.drawable.ratingstar);
            kenyamanan2.setImageResource(R.drawable.ratingstar);
            kenyamanan3.setImageResource(R.drawable.ratingstar);
            kenyamanan4.setImageResource(R.drawable.ratingstar);
            kenyamanan5.setImageResource(R.drawable.ratingkosong);
        } else if (nymn>=7){
            kenyamanan1.setImageResource(R.drawable.ratingstar);
            kenyamanan2.setImageResource(R.drawable.ratingstar);
            kenyamanan3.setImageResource(R.drawable.ratingstar);
            kenyamanan4.setImageResource(R.drawable.ratingstarstgh);
            kenyamanan5.setImageResource(R.drawable.ratingkosong);
        } else if (nymn>=6){
            kenyamanan1.setImageResource(R.drawable.ratingstar);
            kenyamanan2.setImageResource(R.drawable.ratingstar);
            kenyamanan3.setImageResource(R.drawable.ratingstar);
            kenyamanan4.setImageResource(R.drawable.ratingkosong);
            kenyamanan5.setImageResource(R.drawable.ratingkosong);
        } else if (nymn>=5){
            kenyamanan1.setImageResource(R.drawable.ratingstar);
            kenyamanan2.setImageResource(R.drawable.ratingstar);
            kenyamanan3.setImageResource(R.drawable.ratingstarstgh);
            kenyamanan4.setImageResource(R.drawable.ratingkosong);
            kenyamanan5.setImageResource(R.drawable.ratingkosong);
        } else if (nymn>=4){
            kenyamanan1.setImageResource(R.drawable.ratingstar);
            kenyamanan2.setImageResource(R.drawable.ratingstar);
            kenyamanan3.setImageResource(R.drawable.ratingkosong);
            kenyamanan4.setImageResource(R.drawable.ratingkosong);
            kenyamanan5.setImageResource(R.drawable.ratingkosong);
        } else if (nymn>=3){
            kenyamanan1.setImageResource(R.drawable.ratingstar);
            kenyamanan2.setImageResource(R.drawable.ratingstarstgh);
            kenyamanan3.setImageResource(R.drawable.ratingkosong);
            kenyamanan4.setImageResource(R.drawable.ratingkosong);
            kenyamanan5.setImageResource(R.drawable.ratingkosong);
        } else if (nymn>=2){
            kenyamanan1.setImageResource(R.drawable.ratingstar);
            kenyamanan2.setImageResource(R.drawable.ratingkosong);
            kenyamanan3.setImageResource(R.drawable.ratingkosong);
            kenyamanan4.setImageResource(R.drawable.ratingkosong);
            kenyamanan5.setImageResource(R.drawable.ratingkosong);
        } else if (nymn>=1){
            kenyamanan1.setImageResource(R.drawable.ratingstarstgh);
            kenyamanan2.setImageResource(R.drawable.ratingkosong);
            kenyamanan3.setImageResource(R.drawable.ratingkosong);
            kenyamanan4.setImageResource(R.drawable.ratingkosong);
            kenyamanan5.setImageResource(R.drawable.ratingkosong);
        } else{
            kenyamanan1.setImageResource(R.drawable.ratingkosong);
            kenyamanan2.setImageResource(R.drawable.ratingkosong);
            kenyamanan3.setImageResource(R.drawable.ratingkosong);
            kenyamanan4.setImageResource(R.drawable.ratingkosong);
            kenyamanan5.setImageResource(R.drawable.ratingkosong);
        }
    }

    /**
     * Posts the rating off the UI thread. As an inner class, it reads the outer activity's fields
     * directly and returns its result through lastlast rather than through the AsyncTask result
     * type.
     */
    private class nilairating extends AsyncTask<Void, Void, Void> {
        String ResultHolder;
        List<subjects> subjectsList;
        public Context context;

        /**
         * The context given here is used only for the error toast raised from doInBackground.
         */
        public nilairating(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A submit that fails must not find the previous submit's username here
            lastlast = "";
        }

        @Override
        protected Void doInBackground(Void... params) {
            // One HttpServicesClass per submit, built for the script URL prepared in onCreate.
            HttpServicesClass httpServiceObject =
                    new HttpServicesClass(koneksidaftar);
            try {
                // Parameters are added before ExecutePostRequest. Ratings go out as integer
                // half-units, not stars, so 3.5 stars is sent as "7" and a full 5 stars as "10".
                httpServiceObject.AddParam("idmember", id);
                httpServiceObject.AddParam("kodeoutlet", kodeoutlet);
                httpServiceObject.AddParam("komentar", komentar.getText().toString());
                httpServiceObject.AddParam("harga", hrg.toString());
                httpServiceObject.AddParam("kebersihan", brsh.toString());
                httpServiceObject.AddParam("pelayanan", plyn.toString());
                httpServiceObject.AddParam("kenyamanan", nymn.toString());
                // The response code and body are read only after this call returns.
                httpServiceObject.ExecutePostRequest();
                // Only a 200 reply is parsed. Any other code skips parsing and leaves lastlast
                // empty.
                if (httpServiceObject.getResponseCode() == 200) {
                    // The raw body is kept in ResultHolder so it can be null-checked before
                    // parsing.
                    ResultHolder = httpServiceObject.getResponse();
                    // A null body is skipped, which also leaves lastlast empty.
                    if (ResultHolder != null) {
                        try{
                            // The body must be a JSON array. A JSON object or plain text throws
                            // JSONException here, and that is caught below with lastlast still
                            // empty.
                            JSONArray jsonArray = new JSONArray(ResultHolder);
                            lastlast = "";
                            // Success depends on this step. lastlast is cleared before each
                            // submit and again once the reply parses, and it is set only when the first
                            // element has a "username" string. An empty array leaves it "", which
                            // onPostExecute reports as a failed rating. A missing key throws
                            // JSONException before the assignment.
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                String nama = jsonObject.getString("username");
                                lastlast = nama;
                            }
                        }catch (JSONException e){
                            // Catching here lets doInBackground return normally, so onPostExecute
                            // still runs and shows the failure toast.
                            e.printStackTrace();
                        }

                    }
                } else {
                    // Toasts must be shown from the UI thread
                    final String errorMessage = httpServiceObject.getErrorMessage();
                    // runOnUiThread comes from the outer activity. After this error toast,
                    // onPostExecute also shows the failure toast, because lastlast was left empty.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception e) {
                // Any other exception thrown while building or sending the request ends up here.
                // The task still completes, and onPostExecute reports failure from the empty
                // lastlast.
                e.printStackTrace();
            }
            // There is no result to pass on, since the outcome travels through lastlast.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground. A reply such as [{"username":"a"}] sets
            // lastlast and takes the success branch; a reply of [] or any failed request leaves it
            // "" and takes the failure branch.
            if (lastlast.equals("")) {
                Toast toast = Toast.makeText(getApplicationContext(), "Gagal Rating", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // The application context is used for both toasts, so they do not depend on this
                // activity, which leaves on success.
                Toast toast = Toast.makeText(getApplicationContext(), "Sukses Rating", Toast.LENGTH_SHORT);
                toast.show();
                // After a success this reuses the back handling, which starts MainActivity.
                onBackPressed();
            }
        }
    }
}

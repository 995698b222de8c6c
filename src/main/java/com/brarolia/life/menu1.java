/*
 * Shows one category screen. It reads the category from the launching intent and the user id and
 * type from shared preferences. From the server it loads banner slides, sub-type labels, up to ten
 * featured outlets and a location list, and each tap opens another screen with the matching
 * extras. onCreate looks up the views, themes the six shortcut images through settingmenu and
 * starts four AsyncTasks. Each task's doInBackground fills fields and its onPostExecute pushes
 * them into views on the UI thread. The featured outlets live in ten parallel sets of numbered
 * fields: httpnewthisweek writes them and the ten image listeners read them, so JSON index n feeds
 * image slot n+1.
 */
package com.brarolia.life;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner AsyncTask classes are non-static, so they read and write this activity's fields
 * directly and hold a reference to the activity while they run.
 */
public class menu1 extends ActionBarActivity {
    /**
     * Six images whose backgrounds settingmenu picks per category. No listener is set on them
     * here; the btd1 to btd6 layouts carry the shortcut taps.
     */
    ImageView lgd1,lgd2,lgd3,lgd4,lgd5,lgd6;
    /**
     * Ten featured-outlet images. Slot n shows the picture keyed by urutan(n) and, when tapped,
     * sends the n-th set of outlet fields to penjelasan.
     */
    ImageView tp1,tp2,tp3,tp4,tp5,tp6,tp7,tp8,tp9,tp10;
    Timer timer;
    /**
     * Endpoint URLs. onCreate replaces the empty initial values by appending a php path to the
     * lokasiawal string resource, before any task is started.
     */
    String koneksinewthisweek="";
    /**
     * kategori comes from the launching intent and is sent with three of the four requests.
     * settingmenu calls contains on it, so it must not be null. tipe and id come from
     * SharedPrefManager, and tipe is matched by substring (guest, admin, member, outlet) to decide
     * access.
     */
    String kategori="",tipe,id;
    TextView jdl,katakunci;
    String request_url="",request_url_kategori="";

    LinearLayout sliderDotspanel;
    /**
     * bt1 to bt4 are the bottom tabs and btd1 to btd6 the category shortcut areas. btd7 to btd12
     * are not looked up in onCreate.
     */
    RelativeLayout bt1,bt2,bt3,bt4,btd1,btd2,btd3,btd4,btd5,btd6,btd7,btd8,btd9,btd10,btd11,btd12;
    /**
     * btm1 to btm10 are sub-type buttons whose labels come from cekSetting. A tap sends the
     * button's current label as tipeoutlet, so the shown text is also the value passed to history.
     */
    Button bb1,cari,btm1,btm2,btm3,btm4,btm5,btm6,btm7,btm8,btm9,btm10,btnnotif;
    ViewPager viewPager;
    /**
     * Built in GetHttpResponse.onPostExecute from sliderImg and installed on viewPager. Until then
     * the pager has no adapter.
     */
    ViewPagerAdapter viewPagerAdapter;
    List<SliderUtils> sliderImg;
    /**
     * These start as empty strings, unlike the other outlet fields, because
     * httpnewthisweek.onPostExecute calls equals on them. An empty value means the slot got no
     * outlet, and its image is left as it is.
     */
    String urutan1="",urutan2="",urutan3="",urutan4="",urutan5="",urutan6="",urutan7="",urutan8="",urutan9="",urutan10="";
    int NUM_PAGES =0;
    /**
     * Sub-type labels parsed by cekSetting. They stay null when the request or parsing fails, and
     * TextView.setText shows null as empty text.
     */
    String s1,s2,s3,s4,s5,s6,s7,s8,s9,s10;
    int currentPage = 0;
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;
    RequestQueue rq;
    /**
     * Location picker. ceklokasi.onPostExecute fills it from the server list.
     */
    Spinner spinner1;
    String koneksilokasi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters in onCreate. The views must be looked up and kategori read before
        // settingmenu runs, because settingmenu touches lgd1 to lgd6 at once. The same holds
        // before each task starts, because the tasks' onPostExecute methods write to viewPager,
        // btm1 to btm10, tp1 to tp10 and spinner1.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu1);
        // Resets the ten slot keys so the image loader treats every slot as empty until the outlet
        // request fills it.
        urutan1="";urutan2="";urutan3="";urutan4="";urutan5="";urutan6="";urutan7="";urutan8="";urutan9="";urutan10="";

        // The stored username and user type drive the checks below. tipe is tested by substring,
        // and id is forwarded to the history, gift and profile screens.
        SharedPrefManager sharedPrefManager = new SharedPrefManager(this);
        id=sharedPrefManager.getUsername();
        tipe=sharedPrefManager.getTipe();
        // No separator is inserted between lokasiawal and the php path, so the resource value has
        // to end with one for these URLs to resolve.
        koneksinewthisweek=getResources().getString(R.string.lokasiawal)+"app_php/listnewthisweek.php";
        request_url=getResources().getString(R.string.lokasiawal)+"app_php/listbanner.php";
        request_url_kategori=getResources().getString(R.string.lokasiawal)+"app_php/listkategori.php";
        koneksilokasi=getResources().getString(R.string.lokasiawal)+"app_php/listlokasi.php";

        rq = CustomVolleyRequest.getInstance(this).getRequestQueue();
        // GetHttpResponse fills this list on the background thread and hands it to
        // ViewPagerAdapter in onPostExecute. onPostExecute runs only after doInBackground returns,
        // so the adapter sees the finished list.
        sliderImg = new ArrayList<SliderUtils>();
        viewPager = (ViewPager) findViewById(R.id.viewPageAndroid);

        cari=(Button)findViewById(R.id.searchbtn);
        katakunci=(TextView)findViewById(R.id.keywordtxt);
        btnnotif=(Button)findViewById(R.id.btnnotif);
        bt1=(RelativeLayout)findViewById(R.id.RLHome);
        bt2=(RelativeLayout)findViewById(R.id.RLNewThisWeek);
        bt3=(RelativeLayout)findViewById(R.id.RLGift);
        bt4=(RelativeLayout)findViewById(R.id.RLProfile);
        lgd1=(ImageView)findViewById(R.id.buttond1);
        lgd2=(ImageView)findViewById(R.id.buttond2);
        lgd3=(ImageView)findViewById(R.id.buttond3);
        lgd4=(ImageView)findViewById(R.id.buttond4);
        lgd5=(ImageView)findViewById(R.id.buttond5);
        lgd6=(ImageView)findViewById(R.id.buttond6);

        btd1=(RelativeLayout)findViewById(R.id.RLNew);
        btd2=(RelativeLayout)findViewById(R.id.RLPromotion);
        btd3=(RelativeLayout)findViewById(R.id.RLBestRate);
        btd4=(RelativeLayout)findViewById(R.id.RLNearMe);
        btd5=(RelativeLayout)findViewById(R.id.RLBestService);
        btd6=(RelativeLayout)findViewById(R.id.RLFavorite);

        btm1=(Button)findViewById(R.id.buttonmini1);
        btm2=(Button)findViewById(R.id.buttonmini2);
        btm3=(Button)findViewById(R.id.buttonmini3);
        btm4=(Button)findViewById(R.id.buttonmini4);
        btm5=(Button)findViewById(R.id.buttonmini5);
        btm6=(Button)findViewById(R.id.buttonmini6);
        btm7=(Button)findViewById(R.id.buttonmini7);
        btm8=(Button)findViewById(R.id.buttonmini8);
        btm9=(Button)findViewById(R.id.buttonmini9);
        btm10=(Button)findViewById(R.id.buttonmini10);

        // Title view. It shows kategori as received, or empty text if the extra is missing.
        jdl=(TextView)findViewById(R.id.JudulView);
        bb1=(Button)findViewById(R.id.tombolback);

        // getStringExtra returns null when the extra is absent. jdl.setText accepts that, but
        // settingmenu a few lines later would throw on kategori.contains, so every caller must
        // pass kategori.
        kategori=getIntent().getStringExtra("kategori");
        // With execute() the four tasks in onCreate share AsyncTask's default serial executor.
        // They therefore run one at a time in the order started: banners, sub-types, outlets,
        // locations.
        new GetHttpResponse(this).execute();
        jdl.setText(kategori);

        // Only the six shortcut images are themed here. The sub-type labels wait for cekSetting.
        settingmenu();

        // Until this task finishes, btm1 to btm10 show whatever text the layout gives them, and a
        // tap sends that text as tipeoutlet.
        new cekSetting(this).execute();

        // The back button and the home tab (bt1 below) both leave this screen through
        // onBackPressed.
        bb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The listeners below read the outlet fields when an image is tapped. A tap before
        // httpnewthisweek finishes passes nulls for most extras and an empty urutan.
        tp1=(ImageView)findViewById(R.id.toppick);
        tp2=(ImageView)findViewById(R.id.toppick1);
        tp3=(ImageView)findViewById(R.id.toppick2);
        tp4=(ImageView)findViewById(R.id.toppick3);
        tp5=(ImageView)findViewById(R.id.toppick4);
        tp6=(ImageView)findViewById(R.id.toppick5);
        tp7=(ImageView)findViewById(R.id.toppick6);
        tp8=(ImageView)findViewById(R.id.toppick7);
        tp9=(ImageView)findViewById(R.id.toppick8);
        tp10=(ImageView)findViewById(R.id.toppick9);

        // Fills the numbered outlet fields and then sets the images. Its onPostExecute reads tp1
        // to tp10, so it is started only after those views are looked up above.
        new httpnewthisweek(this).execute();


        // Each listener packs the n-th set of outlet fields into an intent for penjelasan, using
        // the same extra keys for every slot. For example, tp3 sends nama_outlet3 under
        // nama_outlet and urutan3 under urutan.
        tp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(menu1.this,penjelasan.class);
                i.putExtra("nama_outlet",nama_outlet1);
                i.putExtra("alamat_outlet",alamat_outlet1);
                i.putExtra("contact_outlet",contact_outlet1);
                i.putExtra("keterangan_outlet",ket_outlet1);
                i.putExtra("jam_operasional",jam_op1);
                i.putExtra("jlhbintang", jlhbintang1);
                // urutan is also the key of the slot's image file. lat and lng are passed on as
                // the strings the server returned.
                i.putExtra("urutan", urutan1);
                i.putExtra("lat", lat1);
                i.putExtra("lng", lng1);
                i.putExtra("qtylike",qtylike1);
                i.putExtra("services",services1);
                i.putExtra("product",product1);
                startActivity(i);
            }
        });

        // Slot 2 is fed by JSON index 1. The other slots follow the same offset of one.
        tp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(menu1.this,penjelasan.class);
                i.putExtra("nama_outlet",nama_outlet2);
                i.putExtra("alamat_outlet",alamat_outlet2);
                i.putExtra("contact_outlet",contact_outlet2);
                i.putExtra("keterangan_outlet",ket_outlet2);
                i.putExtra("jam_operasional",jam_op2);
                i.putExtra("jlhbintang", jlhbintang2);
                i.putExtra("urutan", urutan2);
                i.putExtra("lat", lat2);
                i.putExtra("lng",lng2);
                i.putExtra("qtylike",qtylike2);
                i.putExtra("services",services2);
                i.putExtra("product",product2);
                startActivity(i);
            }
        });

        tp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(menu1.this,penjelasan.class);
                i.putExtra("nama_outlet",nama_outlet3);
                i.putExtra("alamat_outlet",alamat_outlet3);
                i.putExtra("contact_outlet",contact_outlet3);
                i.putExtra("keterangan_outlet",ket_outlet3);
                i.putExtra("jam_operasional",jam_op3);
                i.putExtra("jlhbintang", jlhbintang3);
                i.putExtra("urutan", urutan3);
                i.putExtra("lat", lat3);
                i.putExtra("lng",lng3);
                i.putExtra("qtylike",qtylike3);
                i.putExtra("services",services3);
                i.putExtra("product",product3);
                startActivity(i);
            }
        });

        tp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(menu1.this,penjelasan.class);
                i.putExtra("nama_outlet",nama_outlet4);
                i.putExtra("alamat_outlet",alamat_outlet4);
                i.putExtra("contact_outlet",contact_outlet4);
                i.putExtra("keterangan_outlet",ket_outlet4);
                i.putExtra("jam_operasional",jam_op4);
                i.putExtra("jlhbintang", jlhbintang4);
                i.putExtra("urutan", urutan4);
                i.putExtra("lat", lat4);
                i.putExtra("lng",lng4);
                i.putExtra("qtylike",qtylike4);
                i.putExtra("services",services4);
                i.putExtra("product",product4);
                startActivity(i);
            }
        });

        tp5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(menu1.this,penjelasan.class);
                i.putExtra("nama_outlet",nama_outlet5);
                i.putExtra("alamat_outlet",alamat_outlet5);
                i.putExtra("contact_outlet",contact_outlet5);
                i.putExtra("keterangan_outlet",ket_outlet5);
                i.putExtra("jam_operasional",jam_op5);
                i.putExtra("jlhbintang", jlhbintang5);
                i.putExtra("urutan", urutan5);
                i.putExtra("lat", lat5);
                i.putExtra("lng",lng5);
                i.putExtra("qtylike",qtylike5);
                i.putExtra("services",services5);
                i.putExtra("product",product5);
                startActivity(i);
            }
        });

        tp6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(menu1.this,penjelasan.class);
                i.putExtra("nama_outlet",nama_outlet6);
                i.putExtra("alamat_outlet",alamat_outlet6);
                i.putExtra("contact_outlet",contact_outlet6);
                i.putExtra("keterangan_outlet",ket_outlet6);
                i.putExtra("jam_operasional",jam_op6);
                i.putExtra("jlhbintang", jlhbintang6);
                i.putExtra("urutan", urutan6);
                i.putExtra("lat", lat6);
                i.putExtra("lng",lng6);
                i.putExtra("qtylike",qtylike6);
                i.putExtra("services",services6);
                i.putExtra("product",product6);
                startActivity(i);
            }
        });

        tp7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(menu1.this,penjelasan.class);
                i.putExtra("nama_outlet",nama_outlet7);
                i.putExtra("alamat_outlet",alamat_outlet7);
                i.putExtra("contact_outlet",contact_outlet7);
                i.putExtra("keterangan_outlet",ket_outlet7);
                i.putExtra("jam_operasional",jam_op7);
                i.putExtra("jlhbintang", jlhbintang7);
                i.putExtra("urutan", urutan7);
                i.putExtra("lat", lat7);
                i.putExtra("lng",lng7);
                i.putExtra("qtylike",qtylike7);
                i.putExtra("services",services7);
                i.putExtra("product",product7);
                startActivity(i);
            }
        });

        tp8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(menu1.this,penjelasan.class);
                i.putExtra("nama_outlet",nama_outlet8);
                i.putExtra("alamat_outlet",alamat_outlet8);
                i.putExtra("contact_outlet",contact_outlet8);
                i.putExtra("keterangan_outlet",ket_outlet8);
                i.putExtra("jam_operasional",jam_op8);
                i.putExtra("jlhbintang", jlhbintang8);
                i.putExtra("urutan", urutan8);
                i.putExtra("lat", lat8);
                i.putExtra("lng",lng8);
                i.putExtra("qtylike",qtylike8);
                i.putExtra("services",services8);
                i.putExtra("product",product8);
                startActivity(i);
            }
        });

        tp9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(menu1.this,penjelasan.class);
                i.putExtra("nama_outlet",nama_outlet9);
                i.putExtra("alamat_outlet",alamat_outlet9);
                i.putExtra("contact_outlet",contact_outlet9);
                i.putExtra("keterangan_outlet",ket_outlet9);
                i.putExtra("jam_operasional",jam_op9);
                i.putExtra("jlhbintang", jlhbintang9);
                i.putExtra("urutan", urutan9);
                i.putExtra("lat", lat9);
                i.putExtra("lng",lng9);
                i.putExtra("qtylike",qtylike9);
                i.putExtra("services",services9);
                i.putExtra("product",product9);
                startActivity(i);
            }
        });

        // Slot 10 is the last. Outlets at JSON index 10 and beyond fill no field, so nothing here
        // can open them.
        tp10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(menu1.this,penjelasan.class);
                i.putExtra("nama_outlet",nama_outlet10);
                i.putExtra("alamat_outlet",alamat_outlet10);
                i.putExtra("contact_outlet",contact_outlet10);
                i.putExtra("keterangan_outlet",ket_outlet10);
                i.putExtra("jam_operasional",jam_op10);
                i.putExtra("jlhbintang", jlhbintang10);
                i.putExtra("urutan", urutan10);
                i.putExtra("lat", lat10);
                i.putExtra("lng",lng10);
                i.putExtra("qtylike",qtylike10);
                i.putExtra("services",services10);
                i.putExtra("product",product10);
                startActivity(i);
            }
        });



        // Tapping the keyword text opens a full-screen light dialog with a one-line text box
        // instead of editing in place. On YES the typed text is copied back and searched.
        katakunci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(menu1.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                alertDialog.setTitle("Pencarian Tenant");
                alertDialog.setMessage("Masukkan Nama Tenant");
                final EditText input = new EditText(menu1.this);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                // MATCH_PARENT on both axes makes the text box fill the dialog's custom view area.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                input.setLayoutParams(lp);
                alertDialog.setView(input);
                alertDialog.setIcon(R.drawable.ic_launcher);
                input.requestFocus();

                // katakunci must be set before cari is called, because cari reads the keyword from
                // that view and then clears it.
                alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        katakunci.setText(input.getText().toString());
                        cari();
                    }
                });
                alertDialog.setNegativeButton("NO",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        // cancel only closes the dialog; katakunci keeps its previous text.
                        dialog.cancel();
                    }
                });

                // The keyboard is requested after show, once the dialog and its text box exist.
                // SHOW_IMPLICIT marks the request as implicit, so the system may still leave the
                // keyboard hidden.
                alertDialog.show();
                final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Runs the same search as the dialog with whatever text katakunci holds at that moment,
        // including empty text.
        cari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cari();
            }
        });

        btnnotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tipe containing guest is refused. Other users open listhistorymsp without
                // extras, and a null tipe would throw here.
                if (tipe.contains("guest"))
                {
                    Toast.makeText(menu1.this, "Guest Cannot See Notif!", Toast.LENGTH_LONG).show();
                }
                else {
                    Intent i = new Intent(menu1.this, listhistorymsp.class);
                    startActivity(i);
                }
            }
        });

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // New This Week opens history with that label as cari and no sub-type.
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opensubmenunewthisweek("New This Week");
            }
        });

        // The argument is empty; the guest check inside opensubmenugift uses tipe.
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opensubmenugift("");
            }
        });

        // The user type is what picks the profile screen or the login prompt.
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opensubmenuprofile(tipe);
            }
        });

        // The six shortcuts open history with a fixed label in cari and an empty tipeoutlet. The
        // label is what tells them apart in the intent.
        btd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openhistory("New","");
            }
        });

        btd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openhistory("Promotion","");
            }
        });

        btd3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openhistory("Best Rate","");
            }
        });

        // Near Me sends only its label. No position is added to the intent here.
        btd4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openhistory("Near Me","");
            }
        });

        btd5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openhistory("Best Services","");
            }
        });

        btd6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openhistory("Favorite","");
            }
        });


        // Sub-type buttons send an empty cari and their own label as tipeoutlet. Because the label
        // comes from cekSetting, a name changed on the server changes the value sent.
        btm1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openhistory("", btm1.getText().toString());
            }
        });

        btm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openhistory("", btm2.getText().toString());
            }
        });

        btm3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openhistory("", btm3.getText().toString());
            }
        });

        btm4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openhistory("", btm4.getText().toString());
            }
        });

        btm5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openhistory("", btm5.getText().toString());
            }
        });

        btm6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openhistory("", btm6.getText().toString());
            }
        });

        btm7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openhistory("", btm7.getText().toString());
            }
        });

        btm8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openhistory("", btm8.getText().toString());
            }
        });

        btm9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openhistory("", btm9.getText().toString());
            }
        });

        btm10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden button cannot be tapped, so empty labels never reach history from here.
                openhistory("", btm10.getText().toString());
            }
        });

        // Looked up before ceklokasi starts, because that task's onPostExecute sets the adapter on
        // this field.
        spinner1 = (Spinner) findViewById(R.id.spinner1);

        new  ceklokasi(this).execute();
    }

    /**
     * Fills the location spinner from a fixed three-item list. ceklokasi builds the same kind of
     * adapter from server data, and whichever adapter is set last replaces the other.
     */
    public void addItemsOnSpinner2() {
        spinner1 = (Spinner) findViewById(R.id.spinner1);
        List<String> list = new ArrayList<String>();
        list.add("Aceh");
        list.add("Medan");
        list.add("Riau");

        // simple_spinner_item lays out the closed spinner and simple_spinner_dropdown_item the
        // open list; both are platform layouts with a single text view.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(dataAdapter);
    }

    /**
     * Themes the whole category screen locally. For the first category name that kategori
     * contains, it sets the six shortcut images and the mini button backgrounds, writes fixed
     * sub-type labels into btm2 onward and hides slots left empty. btm1's text and btm8 to btm10
     * are not touched. Visibility is only ever set to GONE, never back to VISIBLE.
     */
    private void settingmenulama(){
        // Branches are tested in order and the first contains match wins. For example, a kategori
        // containing both Sport and Services takes the Sport branch because Sport is tested
        // earlier.
        if (kategori.contains("Fashion")) {
            lgd1.setBackgroundResource(R.drawable.btnnewfashion);
            lgd2.setBackgroundResource(R.drawable.btnpromotionfashion);
            lgd3.setBackgroundResource(R.drawable.btnbestratefashion);
            lgd4.setBackgroundResource((R.drawable.btnnearmefashion));
            lgd5.setBackgroundResource(R.drawable.btnbestservicefashion);
            lgd6.setBackgroundResource(R.drawable.btnfavoritefashion);
            btm1.setBackgroundResource(R.drawable.btnminifashion);
            btm2.setBackgroundResource(R.drawable.btnminifashion);
            btm3.setBackgroundResource(R.drawable.btnminifashion);
            btm4.setBackgroundResource(R.drawable.btnminifashion);
            btm5.setBackgroundResource(R.drawable.btnminifashion);
            btm6.setBackgroundResource(R.drawable.btnminifashion);
            btm7.setBackgroundResource(R.drawable.btnminifashion);
            btm2.setText("Man");
            btm3.setText("Woman");
            btm4.setText("Apparel");
            btm5.setText("Shoes");
            btm6.setText("Bag");
            btm7.setText("");
            btm7.setVisibility(View.GONE);
        }
        else if (kategori.contains("Hotel")) {
            lgd1.setBackgroundResource(R.drawable.btnnewhotel);
            lgd2.setBackgroundResource(R.drawable.btnpromotionhotel);
            lgd3.setBackgroundResource(R.drawable.btnbestratehotel);
            lgd4.setBackgroundResource((R.drawable.btnnearmehotel));
            lgd5.setBackgroundResource(R.drawable.btnbestservicehotel);
            lgd6.setBackgroundResource(R.drawable.btnfavoritehotel);
            btm1.setBackgroundResource(R.drawable.btnminihotel);
            btm2.setBackgroundResource(R.drawable.btnminihotel);
            btm3.setBackgroundResource(R.drawable.btnminihotel);
            btm4.setBackgroundResource(R.drawable.btnminihotel);
            btm5.setBackgroundResource(R.drawable.btnminihotel);
            btm6.setBackgroundResource(R.drawable.btnminihotel);
            btm7.setBackgroundResource(R.drawable.btnminihotel);
            btm2.setText("Budget");
            btm3.setText("Apartment");
            btm4.setText("Villas");
            btm5.setText("Guest House");
            btm6.setText("Resort");
            btm7.setText("");
            btm7.setVisibility(View.GONE);
        }
        else if (kategori.contains("Beauty")) {
            // Beauty and Accessories fill all six label slots btm2 to btm7, so these two branches
            // hide nothing.
            lgd1.setBackgroundResource(R.drawable.btnnewbeauty);
            lgd2.setBackgroundResource(R.drawable.btnpromotionbeauty);
            lgd3.setBackgroundResource(R.drawable.btnbestratebeauty);
            lgd4.setBackgroundResource((R.drawable.btnnearmebeauty));
            lgd5.setBackgroundResource(R.drawable.btnbestservicebeauty);
            lgd6.setBackgroundResource(R.drawable.btnfavoritebeauty);
            btm1.setBackgroundResource(R.drawable.btnminibeauty);
            btm2.setBackgroundResource(R.drawable.btnminibeauty);
            btm3.setBackgroundResource(R.drawable.btnminibeauty);
            btm4.setBackgroundResource(R.drawable.btnminibeauty);
            btm5.setBackgroundResource(R.drawable.btnminibeauty);
            btm6.setBackgroundResource(R.drawable.btnminibeauty);
            btm7.setBackgroundResource(R.drawable.btnminibeauty);
            btm2.setText("Man");
            btm3.setText("Woman");
            btm4.setText("Facial");
            btm5.setText("Makeup");
            btm6.setText("Nail");
            btm7.setText("Spa");
        }
        else if (kategori.contains("Healthy")) {
            // Healthy fills four labels and hides btm6 and btm7.
            lgd1.setBackgroundResource(R.drawable.btnnewhealthy);
            lgd2.setBackgroundResource(R.drawable.btnpromotionhealthy);
            lgd3.setBackgroundResource(R.drawable.btnbestratehealthy);
            lgd4.setBackgroundResource((R.drawable.btnnearmehealthy));
            lgd5.setBackgroundResource(R.drawable.btnbestservicehealthy);
            lgd6.setBackgroundResource(R.drawable.btnfavoritehealthy);
            btm1.setBackgroundResource(R.drawable.btnminihealthy);
            btm2.setBackgroundResource(R.drawable.btnminihealthy);
            btm3.setBackgroundResource(R.drawable.btnminihealthy);
            btm4.setBackgroundResource(R.drawable.btnminihealthy);
            btm5.setBackgroundResource(R.drawable.btnminihealthy);
            btm6.setBackgroundResource(R.drawable.btnminihealthy);
            btm7.setBackgroundResource(R.drawable.btnminihealthy);
            btm2.setText("Clinic");
            btm3.setText("Dental");
            btm4.setText("Laboratorium");
            btm5.setText("Pharmacy");
            btm6.setText("");
            btm7.setText("");
            btm6.setVisibility(View.GONE);
            btm7.setVisibility(View.GONE);
        }
        else if (kategori.contains("Accessories")) {
            lgd1.setBackgroundResource(R.drawable.btnnewaccessories);
            lgd2.setBackgroundResource(R.drawable.btnpromotionaccessories);
            lgd3.setBackgroundResource(R.drawable.btnbestrateaccessories);
            lgd4.setBackgroundResource((R.drawable.btnnearmeaccessories));
            lgd5.setBackgroundResource(R.drawable.btnbestserviceaccessories);
            lgd6.setBackgroundResource(R.drawable.btnfavoriteaccessories);
            btm1.setBackgroundResource(R.drawable.btnminiaccessories);
            btm2.setBackgroundResource(R.drawable.btnminiaccessories);
            btm3.setBackgroundResource(R.drawable.btnminiaccessories);
            btm4.setBackgroundResource(R.drawable.btnminiaccessories);
            btm5.setBackgroundResource(R.drawable.btnminiaccessories);
            btm6.setBackgroundResource(R.drawable.btnminiaccessories);
            btm7.setBackgroundResource(R.drawable.btnminiaccessories);
            btm2.setText("Glasses");
            btm3.setText("Hat");
            btm4.setText("Necklace");
            btm5.setText("Ring");
            btm6.setText("Bracelet");
            btm7.setText("Belt");
        }
        else if (kategori.contains("Sport")) {
            lgd1.setBackgroundResource(R.drawable.btnnewsport);
            lgd2.setBackgroundResource(R.drawable.btnpromotionsport);
            lgd3.setBackgroundResource(R.drawable.btnbestratesport);
            lgd4.setBackgroundResource((R.drawable.btnnearmesport));
            lgd5.setBackgroundResource(R.drawable.btnbestservicesport);
            lgd6.setBackgroundResource(R.drawable.btnfavoritesport);
            btm1.setBackgroundResource(R.drawable.btnminisport);
            btm2.setBackgroundResource(R.drawable.btnminisport);
            btm3.setBackgroundResource(R.drawable.btnminisport);
            btm4.setBackgroundResource(R.drawable.btnminisport);
            btm5.setBackgroundResource(R.drawable.btnminisport);
            btm6.setBackgroundResource(R.drawable.btnminisport);
            btm7.setBackgroundResource(R.drawable.btnminisport);
            btm2.setText("Fitness");
            btm3.setText("Sport Field");
            btm4.setText("Shooting");
            btm5.setText("Yoga");
            btm6.setText("Dancing");
            btm7.setText("");
            btm7.setVisibility(View.GONE);
        }
        else if (kategori.contains("Electronic Equipment")) {
            // The three-label categories (this one, Home Appliances and Otomotif) empty and hide
            // btm5 through btm7.
            lgd1.setBackgroundResource(R.drawable.btnnewelectronic);
            lgd2.setBackgroundResource(R.drawable.btnpromotionelectronic);
            lgd3.setBackgroundResource(R.drawable.btnbestrateelectronic);
            lgd4.setBackgroundResource((R.drawable.btnnearmeelectronic));
            lgd5.setBackgroundResource(R.drawable.btnbestserviceelectronic);
            lgd6.setBackgroundResource(R.drawable.btnfavoriteelectronic);
            btm1.setBackgroundResource(R.drawable.btnminielectronic);
            btm2.setBackgroundResource(R.drawable.btnminielectronic);
            btm3.setBackgroundResource(R.drawable.btnminielectronic);
            btm4.setBackgroundResource(R.drawable.btnminielectronic);
            btm5.setBackgroundResource(R.drawable.btnminielectronic);
            btm6.setBackgroundResource(R.drawable.btnminielectronic);
            btm7.setBackgroundResource(R.drawable.btnminielectronic);
            btm2.setText("Entertaiment");
            btm3.setText("Home");
            btm4.setText("TV & Video");
            btm5.setText("");
            btm6.setText("");
            btm7.setText("");
            btm5.setVisibility(View.GONE);
            btm6.setVisibility(View.GONE);
            btm7.setVisibility(View.GONE);
        }
        else if (kategori.contains("Home Appliances")) {
            lgd1.setBackgroundResource(R.drawable.btnnewhome);
            lgd2.setBackgroundResource(R.drawable.btnpromotionhome);
            lgd3.setBackgroundResource(R.drawable.btnbestratehome);
            lgd4.setBackgroundResource((R.drawable.btnnearmehome));
            lgd5.setBackgroundResource(R.drawable.btnbestservicehome);
            lgd6.setBackgroundResource(R.drawable.btnfavoritehome);
            btm1.setBackgroundResource(R.drawable.btnminihome);
            btm2.setBackgroundResource(R.drawable.btnminihome);
            btm3.setBackgroundResource(R.drawable.btnminihome);
            btm4.setBackgroundResource(R.drawable.btnminihome);
            btm5.setBackgroundResource(R.drawable.btnminihome);
            btm6.setBackgroundResource(R.drawable.btnminihome);
            btm7.setBackgroundResource(R.drawable.btnminihome);
            btm2.setText("Furniture");
            btm3.setText("Room");
            btm4.setText("Kitchen Set");
            btm5.setText("");
            btm6.setText("");
            btm7.setText("");
            btm5.setVisibility(View.GONE);
            btm6.setVisibility(View.GONE);
            btm7.setVisibility(View.GONE);
        }
        else if (kategori.contains("Handphone & Digital")) {
            lgd1.setBackgroundResource(R.drawable.btnnewhandphone);
            lgd2.setBackgroundResource(R.drawable.btnpromotionhandphone);
            lgd3.setBackgroundResource(R.drawable.btnbestratehandphone);
            lgd4.setBackgroundResource((R.drawable.btnnearmehandphone));
            lgd5.setBackgroundResource(R.drawable.btnbestservicehandphone);
            lgd6.setBackgroundResource(R.drawable.btnfavoritehandphone);
            btm1.setBackgroundResource(R.drawable.btnminihandphone);
            btm2.setBackgroundResource(R.drawable.btnminihandphone);
            btm3.setBackgroundResource(R.drawable.btnminihandphone);
            btm4.setBackgroundResource(R.drawable.btnminihandphone);
            btm5.setBackgroundResource(R.drawable.btnminihandphone);
            btm6.setBackgroundResource(R.drawable.btnminihandphone);
            btm7.setBackgroundResource(R.drawable.btnminihandphone);
            btm2.setText("Handphone");
            btm3.setText("Computer");
            btm4.setText("Gamers");
            btm5.setText("Sparepart");
            btm6.setText("");
            btm7.setText("");
            btm6.setVisibility(View.GONE);
            btm7.setVisibility(View.GONE);
       }
        else if (kategori.contains("Otomotif")) {
            lgd1.setBackgroundResource(R.drawable.btnnewotomotif);
            lgd2.setBackgroundResource(R.drawable.btnpromotionotomotif);
            lgd3.setBackgroundResource(R.drawable.btnbestrateotomotif);
            lgd4.setBackgroundResource((R.drawable.btnnearmeotomotif));
            lgd5.setBackgroundResource(R.drawable.btnbestserviceotomotif);
            lgd6.setBackgroundResource(R.drawable.btnfavoriteotomotif);
            btm1.setBackgroundResource(R.drawable.btnminiotomotif);
            btm2.setBackgroundResource(R.drawable.btnminiotomotif);
            btm3.setBackgroundResource(R.drawable.btnminiotomotif);
            btm4.setBackgroundResource(R.drawable.btnminiotomotif);
            btm5.setBackgroundResource(R.drawable.btnminiotomotif);
            btm6.setBackgroundResource(R.drawable.btnminiotomotif);
            btm7.setBackgroundResource(R.drawable.btnminiotomotif);
            btm2.setText("Car");
            btm3.setText("Motorcycle");
            btm4.setText("Sparepart");
            btm5.setText("");
            btm6.setText("");
            btm7.setText("");
            btm5.setVisibility(View.GONE);
            btm6.setVisibility(View.GONE);
            btm7.setVisibility(View.GONE);
        }
        else if (kategori.contains("Services")) {
            lgd1.setBackgroundResource(R.drawable.btnnewservices);
            lgd2.setBackgroundResource(R.drawable.btnpromotionservices);
            lgd3.setBackgroundResource(R.drawable.btnbestrateservices);
            lgd4.setBackgroundResource((R.drawable.btnnearmeservices));
            lgd5.setBackgroundResource(R.drawable.btnbestserviceservices);
            lgd6.setBackgroundResource(R.drawable.btnfavoriteservices);
            btm1.setBackgroundResource(R.drawable.btnminiservices);
            btm2.setBackgroundResource(R.drawable.btnminiservices);
            btm3.setBackgroundResource(R.drawable.btnminiservices);
            btm4.setBackgroundResource(R.drawable.btnminiservices);
            btm5.setBackgroundResource(R.drawable.btnminiservices);
            btm6.setBackgroundResource(R.drawable.btnminiservices);
            btm7.setBackgroundResource(R.drawable.btnminiservices);
            btm2.setText("Photography");
            btm3.setText("Course");
            btm4.setText("Diving");
            btm5.setText("Massage");
            btm6.setText("");
            btm7.setText("");
            btm6.setVisibility(View.GONE);
            btm7.setVisibility(View.GONE);
        }
    }

    /**
     * Sets only the six shortcut images for the category. Labels and visibility of the sub-type
     * buttons are left to cekSetting. The test order and first-match rule match settingmenulama.
     * If kategori contains none of the names, the images keep their layout backgrounds.
     */
    private void settingmenu(){
        if (kategori.contains("Fashion")) {
            lgd1.setBackgroundResource(R.drawable.btnnewfashion);
            lgd2.setBackgroundResource(R.drawable.btnpromotionfashion);
            lgd3.setBackgroundResource(R.drawable.btnbestratefashion);
            lgd4.setBackgroundResource((R.drawable.btnnearmefashion));
            lgd5.setBackgroundResource(R.drawable.btnbestservicefashion);
            lgd6.setBackgroundResource(R.drawable.btnfavoritefashion);
        }
        else if (kategori.contains("Hotel")) {
            lgd1.setBackgroundResource(R.drawable.btnnewhotel);
            lgd2.setBackgroundResource(R.drawable.btnpromotionhotel);
            lgd3.setBackgroundResource(R.drawable.btnbestratehotel);
            lgd4.setBackgroundResource((R.drawable.btnnearmehotel));
            lgd5.setBackgroundResource(R.drawable.btnbestservicehotel);
            lgd6.setBackgroundResource(R.drawable.btnfavoritehotel);
        }
        else if (kategori.contains("Beauty")) {
            lgd1.setBackgroundResource(R.drawable.btnnewbeauty);
            lgd2.setBackgroundResource(R.drawable.btnpromotionbeauty);
            lgd3.setBackgroundResource(R.drawable.btnbestratebeauty);
            lgd4.setBackgroundResource((R.drawable.btnnearmebeauty));
            lgd5.setBackgroundResource(R.drawable.btnbestservicebeauty);
            lgd6.setBackgroundResource(R.drawable.btnfavoritebeauty);
        }
        else if (kategori.contains("Healthy")) {
            lgd1.setBackgroundResource(R.drawable.btnnewhealthy);
            lgd2.setBackgroundResource(R.drawable.btnpromotionhealthy);
            lgd3.setBackgroundResource(R.drawable.btnbestratehealthy);
            lgd4.setBackgroundResource((R.drawable.btnnearmehealthy));
            lgd5.setBackgroundResource(R.drawable.btnbestservicehealthy);
            lgd6.setBackgroundResource(R.drawable.btnfavoritehealthy);
        }
        else if (kategori.contains("Accessories")) {
            lgd1.setBackgroundResource(R.drawable.btnnewaccessories);
            lgd2.setBackgroundResource(R.drawable.btnpromotionaccessories);
            lgd3.setBackgroundResource(R.drawable.btnbestrateaccessories);
            lgd4.setBackgroundResource((R.drawable.btnnearmeaccessories));
            lgd5.setBackgroundResource(R.drawable.btnbestserviceaccessories);
            lgd6.setBackgroundResource(R.drawable.btnfavoriteaccessories);
        }
        else if (kategori.contains("Sport")) {
            lgd1.setBackgroundResource(R.drawable.btnnewsport);
            lgd2.setBackgroundResource(R.drawable.btnpromotionsport);
            lgd3.setBackgroundResource(R.drawable.btnbestratesport);
            lgd4.setBackgroundResource((R.drawable.btnnearmesport));
            lgd5.setBackgroundResource(R.drawable.btnbestservicesport);
            lgd6.setBackgroundResource(R.drawable.btnfavoritesport);
        }
        else if (kategori.contains("Electronic Equipment")) {
            lgd1.setBackgroundResource(R.drawable.btnnewelectronic);
            lgd2.setBackgroundResource(R.drawable.btnpromotionelectronic);
            lgd3.setBackgroundResource(R.drawable.btnbestrateelectronic);
            lgd4.setBackgroundResource((R.drawable.btnnearmeelectronic));
            lgd5.setBackgroundResource(R.drawable.btnbestserviceelectronic);
            lgd6.setBackgroundResource(R.drawable.btnfavoriteelectronic);
        }
        else if (kategori.contains("Home Appliances")) {
            lgd1.setBackgroundResource(R.drawable.btnnewhome);
            lgd2.setBackgroundResource(R.drawable.btnpromotionhome);
            lgd3.setBackgroundResource(R.drawable.btnbestratehome);
            lgd4.setBackgroundResource((R.drawable.btnnearmehome));
            lgd5.setBackgroundResource(R.drawable.btnbestservicehome);
            lgd6.setBackgroundResource(R.drawable.btnfavoritehome);
        }
        else if (kategori.contains("Handphone & Digital")) {
            lgd1.setBackgroundResource(R.drawable.btnnewhandphone);
            lgd2.setBackgroundResource(R.drawable.btnpromotionhandphone);
            lgd3.setBackgroundResource(R.drawable.btnbestratehandphone);
            lgd4.setBackgroundResource((R.drawable.btnnearmehandphone));
            lgd5.setBackgroundResource(R.drawable.btnbestservicehandphone);
            lgd6.setBackgroundResource(R.drawable.btnfavoritehandphone);
       }
        else if (kategori.contains("Otomotif")) {
            lgd1.setBackgroundResource(R.drawable.btnnewotomotif);
            lgd2.setBackgroundResource(R.drawable.btnpromotionotomotif);
            lgd3.setBackgroundResource(R.drawable.btnbestrateotomotif);
            lgd4.setBackgroundResource((R.drawable.btnnearmeotomotif));
            lgd5.setBackgroundResource(R.drawable.btnbestserviceotomotif);
            lgd6.setBackgroundResource(R.drawable.btnfavoriteotomotif);
        }
        else if (kategori.contains("Services")) {
            lgd1.setBackgroundResource(R.drawable.btnnewservices);
            lgd2.setBackgroundResource(R.drawable.btnpromotionservices);
            lgd3.setBackgroundResource(R.drawable.btnbestrateservices);
            lgd4.setBackgroundResource((R.drawable.btnnearmeservices));
            lgd5.setBackgroundResource(R.drawable.btnbestserviceservices);
            lgd6.setBackgroundResource(R.drawable.btnfavoriteservices);
        }
    }

    /**
     * Opens history in search mode: cari holds the literal Cari and keyword holds the typed text.
     * The text is read into the intent before katakunci is cleared, so the search gets it and the
     * field is empty when the user comes back.
     */
    private void cari(){
        Intent i=new Intent(menu1.this,history.class);
        i.putExtra("id",id);
        i.putExtra("tipe",tipe);
        i.putExtra("kategori",kategori);
        i.putExtra("keyword",katakunci.getText().toString());
        i.putExtra("cari", "Cari");
        katakunci.setText("");
        startActivity(i);
    }

    /**
     * ket goes into the cari extra and tipeoutlet names a sub-type. Shortcuts pass a label with an
     * empty tipeoutlet, and sub-type buttons do the reverse. No keyword extra is added, unlike
     * cari.
     */
    private void openhistory(String ket,String tipeoutlet){
        Intent i=new Intent(menu1.this,history.class);
        i.putExtra("id",id);
        i.putExtra("tipe",tipe);
        i.putExtra("kategori",kategori);
        i.putExtra("tipeoutlet",tipeoutlet);
        i.putExtra("cari", ket);
        startActivity(i);

    }

    /**
     * Same intent as openhistory but without the tipeoutlet extra. The New This Week tab is the
     * caller in this class.
     */
    private void opensubmenunewthisweek(String ket){
        Intent i=new Intent(menu1.this,history.class);
        i.putExtra("id",id);
        i.putExtra("tipe",tipe);
        i.putExtra("kategori",kategori);
        i.putExtra("cari", ket);
        startActivity(i);

    }

    /**
     * Access depends on tipe alone. Guests get a toast, and every other tipe opens gift with id
     * and tipe.
     */
    private void opensubmenugift(String ket){
        if (tipe.contains("guest"))
        {
            Toast.makeText(this, "Guest Cannot See Gift!", Toast.LENGTH_LONG).show();
        }
        else {
            Intent i = new Intent(menu1.this, gift.class);
            i.putExtra("id", id);
            i.putExtra("tipe", tipe);
            startActivity(i);
        }
    }

    /**
     * ket is the user type. The checks run admin, member, outlet in that order and stop at the
     * first substring match, so a value containing both admin and member opens admin. Member and
     * outlet users both land on member. Anything else, guest included, gets a Login prompt whose
     * buttons go to dialogClickListener.
     */
    private void opensubmenuprofile(String ket){
        if (ket.contains("admin")){
            Intent i=new Intent(menu1.this,admin.class);
            i.putExtra("id",id);
            i.putExtra("tipe", tipe);
            startActivity(i);
        }
        else if (ket.contains("member")){
            Intent i=new Intent(menu1.this,member.class);
            i.putExtra("id",id);
            i.putExtra("tipe", tipe);
            startActivity(i);
        }
        else if (ket.contains("outlet")){
            Intent i=new Intent(menu1.this,member.class);
            i.putExtra("id",id);
            i.putExtra("tipe", tipe);
            startActivity(i);
        }
        else {
            String pesan = "Login";
            AlertDialog.Builder builder = new AlertDialog.Builder(menu1.this);
            // Both buttons share one listener, which tells them apart by the which argument.
            builder.setMessage(pesan).setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();
        }
    }

    /**
     * Handles the Login prompt. Yes finishes this screen, starts login with jns set to logout and
     * then ends the process with System.exit(0). No does nothing beyond the dialog's own
     * dismissal.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    AppExit();
                    System.exit(0);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    break;
            }
        }
    };

    /**
     * finish only marks the activity to close, so startActivity right after it still works from
     * this context.
     */
    public void AppExit() {
        finish();
        Intent i=new Intent(menu1.this, login.class);
        i.putExtra("jns","logout");
        startActivity(i);
    }


    //Request function to get json
    private class GetHttpResponse extends AsyncTask<Void, Void, Void> {
        /**
         * GetHttpResponse loads the banner slides for kategori. context is kept to show the error
         * toast, and ResultHolder keeps the raw response body.
         */
        public Context context;
        String ResultHolder;

        public GetHttpResponse(Context context)
        {
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Sends kategori to the banner endpoint. Any exception from the request or parsing
            // ends up in the catch at the bottom, where it is only printed.
            HttpServicesClass httpServiceObject = new HttpServicesClass(request_url);
            try {
                httpServiceObject.AddParam("kategori", kategori);
                httpServiceObject.ExecutePostRequest();

                // Only a 200 status is parsed. Any other status shows the helper's error message.
                if(httpServiceObject.getResponseCode() == 200)
                {
                    ResultHolder  = httpServiceObject.getResponse();

                    if(ResultHolder != null)
                    {
                        try {
                            // The body must be a JSON array of objects. If it is not, the outer
                            // handler skips the list, and sliderImg keeps its earlier contents
                            // because clear runs only after this parse succeeds.
                            JSONArray jsonArray = new JSONArray(ResultHolder);

                            // Clearing before the loop keeps a repeated run from appending
                            // duplicate slides.
                            sliderImg.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A slide is added even when image_url or lokasiurl is missing.
                                // The inner catch only prints, so that slide keeps whatever fields
                                // were set before the failure.
                                SliderUtils sliderUtils = new SliderUtils();
                                try {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    sliderUtils.setSliderImageUrl(jsonObject.getString("image_url"));
                                    // image_url is read before lokasiurl. A row with only
                                    // lokasiurl missing still gets its image URL.
                                    sliderUtils.setSliderUrl(jsonObject.getString("lokasiurl"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                sliderImg.add(sliderUtils);
                            }
                        }catch(JSONException e){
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
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread whether or not the request succeeded, so a failed load still
            // installs an adapter over an empty or unchanged list.
            viewPagerAdapter = new ViewPagerAdapter(sliderImg, menu1.this);
            viewPager.setAdapter(viewPagerAdapter);
        }

    }


    private class cekSetting extends AsyncTask<Void, Void, Void> {
        /**
         * cekSetting fetches the ten sub-type labels for kategori and shows them on btm1 to btm10.
         * context is only used for the error toast.
         */
        public Context context;
        String ResultHolder;

        public cekSetting(Context context)
        {
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Every array element overwrites s1 to s10, so with several rows the last row's labels
            // are shown. With an empty array, s1 to s10 keep their earlier values, which are null
            // on the first run.
            HttpServicesClass httpServiceObject = new HttpServicesClass(request_url_kategori);
            try {
                httpServiceObject.AddParam("kategori",kategori);
                httpServiceObject.ExecutePostRequest();

                if(httpServiceObject.getResponseCode() == 200)
                {
                    ResultHolder  = httpServiceObject.getResponse();

                    if(ResultHolder != null)
                    {
                        try {
                            JSONArray jsonArray = new JSONArray(ResultHolder);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // A missing key makes getString throw. Labels read before it
                                    // in that row stay updated and the rest keep their old values;
                                    // for example, a row without jenis_outlet4 updates s1 to s3
                                    // only.
                                    s1 = jsonObject.getString("jenis_outlet1");
                                    s2 = jsonObject.getString("jenis_outlet2");
                                    s3 = jsonObject.getString("jenis_outlet3");
                                    s4 = jsonObject.getString("jenis_outlet4");
                                    s5 = jsonObject.getString("jenis_outlet5");
                                    s6 = jsonObject.getString("jenis_outlet6");
                                    s7 = jsonObject.getString("jenis_outlet7");
                                    s8 = jsonObject.getString("jenis_outlet8");
                                    s9 = jsonObject.getString("jenis_outlet9");
                                    s10 = jsonObject.getString("jenis_outlet10");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }catch(JSONException e){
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
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // setText with null shows empty text, so labels that never arrived count as empty in
            // the checks below.
            btm1.setText(s1);
            btm2.setText(s2);
            btm3.setText(s3);
            btm4.setText(s4);
            btm5.setText(s5);
            btm6.setText(s6);
            btm7.setText(s7);
            btm8.setText(s8);
            btm9.setText(s9);
            btm10.setText(s10);
            // Empty labels hide their button, and nothing here makes a hidden button visible
            // again. A label made only of spaces is not equal to the empty string, so its button
            // stays shown.
            if (btm1.getText().toString().equals("")){
                btm1.setVisibility(View.GONE);
            }
            if (btm2.getText().toString().equals("")){
                btm2.setVisibility(View.GONE);
            }
            if (btm3.getText().toString().equals("")){
                btm3.setVisibility(View.GONE);
            }
            if (btm4.getText().toString().equals("")){
                btm4.setVisibility(View.GONE);
            }
            if (btm5.getText().toString().equals("")){
                btm5.setVisibility(View.GONE);
            }
            if (btm6.getText().toString().equals("")){
                btm6.setVisibility(View.GONE);
            }
            if (btm7.getText().toString().equals("")){
                btm7.setVisibility(View.GONE);
            }
            if (btm8.getText().toString().equals("")){
                btm8.setVisibility(View.GONE);
            }
            if (btm9.getText().toString().equals("")){
                btm9.setVisibility(View.GONE);
            }
            if (btm10.getText().toString().equals("")){
                btm10.setVisibility(View.GONE);
            }

        }

    }


    private class ceklokasi extends AsyncTask<Void, Void, Void> {
        /**
         * ceklokasi loads the location names for the spinner. Unlike the other tasks, it sends no
         * parameter and shows no toast on a non-200 status.
         */
        public Context context;
        String ResultHolder;
        List<subjects> subjectsList;
        /**
         * Collects the lokasi strings in array order. It is created with the task, so each run
         * starts empty.
         */
        List<String> list = new ArrayList<String>();

        public ceklokasi(Context context)
        {
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpServicesClass httpServiceObject = new HttpServicesClass(koneksilokasi);
            try {
                // The request carries no parameters, so the location list does not depend on
                // kategori.
                httpServiceObject.ExecutePostRequest();

                if(httpServiceObject.getResponseCode() == 200)
                {
                    ResultHolder  = httpServiceObject.getResponse();

                    if(ResultHolder != null)
                    {
                        try {
                            JSONArray jsonArray = new JSONArray(ResultHolder);
                            subjectsList = new ArrayList<subjects>();

                            // The loop is inside the outer try, so a row without lokasi ends the
                            // loop. Names read before it are kept and the rest are dropped; for
                            // example, a bad third row leaves two entries.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                new subjects();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                list.add(jsonObject.getString("lokasi"));
                            }
                        }catch(JSONException e){
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {


            // The adapter is set even when the list is empty, which leaves the spinner with no
            // entries after a failed request.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(menu1.this,
                    android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource
                    (android.R.layout.simple_spinner_dropdown_item);
            spinner1.setAdapter(dataAdapter);

        }
    }


    /**
     * Ten parallel slots of outlet data, where slot n holds JSON index n-1 from httpnewthisweek.
     * Values stay null for slots the server did not fill, and these fields are not reset before a
     * load, so a slot keeps any value it already had.
     */
    String nama_outlet1,alamat_outlet1,contact_outlet1,ket_outlet1,jam_op1,jlhbintang1;
    String nama_outlet2,alamat_outlet2,contact_outlet2,ket_outlet2,jam_op2,jlhbintang2;
    String nama_outlet3,alamat_outlet3,contact_outlet3,ket_outlet3,jam_op3,jlhbintang3;
    String nama_outlet4,alamat_outlet4,contact_outlet4,ket_outlet4,jam_op4,jlhbintang4;
    String nama_outlet5,alamat_outlet5,contact_outlet5,ket_outlet5,jam_op5,jlhbintang5;
    String nama_outlet6,alamat_outlet6,contact_outlet6,ket_outlet6,jam_op6,jlhbintang6;
    String nama_outlet7,alamat_outlet7,contact_outlet7,ket_outlet7,jam_op7,jlhbintang7;
    String nama_outlet8,alamat_outlet8,contact_outlet8,ket_outlet8,jam_op8,jlhbintang8;
    String nama_outlet9,alamat_outlet9,contact_outlet9,ket_outlet9,jam_op9,jlhbintang9;
    String nama_outlet10,alamat_outlet10,contact_outlet10,ket_outlet10,jam_op10,jlhbintang10;
    /**
     * lat and lng stay as the strings the server sent and are forwarded without parsing.
     */
    String lat1,lng1,lat2,lng2,lat3,lng3,lat4,lng4,lat5,lng5;
    String lat6,lng6,lat7,lng7,lat8,lng8,lat9,lng9,lat10,lng10;
    String services1,product1,qtylike1,services2,product2,qtylike2,services3,product3,qtylike3;
    String services4,product4,qtylike4,services5,product5,qtylike5,services6,product6,qtylike6;
    String services7,product7,qtylike7,services8,product8,qtylike8,services9,product9,qtylike9;
    String services10,product10,qtylike10;

    private class httpnewthisweek extends AsyncTask<Void, Void, Void> {
        /**
         * httpnewthisweek fetches the featured outlets for kategori, copies the first ten rows
         * into the numbered fields and then shows their stored images on tp1 to tp10.
         */
        public Context context;
        String ResultHolder;

        public httpnewthisweek(Context context)
        {
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Sends kategori to the new-this-week endpoint. Only a 200 response is parsed, and any
            // other status shows the helper's error message as a toast.
            HttpServicesClass httpServiceObject = new HttpServicesClass(koneksinewthisweek);
            try {
                httpServiceObject.AddParam("kategori", kategori);
                httpServiceObject.ExecutePostRequest();

                if(httpServiceObject.getResponseCode() == 200)
                {
                    ResultHolder  = httpServiceObject.getResponse();

                    if(ResultHolder != null)
                    {

                        try {

                            JSONArray jsonArray = new JSONArray(ResultHolder);

                            // Each index from 0 to 9 fills one slot through its own branch, and
                            // later indexes match no branch. A JSONException in one row leaves
                            // that slot partly filled but does not stop the rows after it.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // Fields are read in this order, so a missing key leaves that
                                    // field and every later field of the slot unchanged. For
                                    // example, a row without lat has urutan1 set and its image
                                    // shown, while lat1, lng1 and the rest keep their old values.
                                    if (i==0){
                                        nama_outlet1=jsonObject.getString("nama_outlet");
                                        alamat_outlet1 = jsonObject.getString("alamat_outlet");
                                        contact_outlet1 = jsonObject.getString("contact_outlet");
                                        ket_outlet1 = jsonObject.getString("keterangan_outlet");
                                        String ts1=jsonObject.getString("operation_begin");
                                        String ts2=jsonObject.getString("operation_end");
                                        // Takes the hour and minute from the end of each
                                        // timestamp: the last eight characters are HH:MM:SS and
                                        // the last three are dropped. A begin ending in 08:00:00
                                        // and an end ending in 17:30:00 give 08:00-17:30. A value
                                        // shorter than eight characters throws
                                        // StringIndexOutOfBoundsException, which the per-row catch
                                        // does not handle, so the outer catch ends the whole
                                        // parse.
                                        jam_op1=ts1.substring(ts1.length() -8,ts1.length() -3)+"-"+ts2.substring(ts2.length() -8,ts2.length() -3);
                                        jlhbintang1 = jsonObject.getString("jlhbintang");
                                        // urutan is the image key read in onPostExecute and passed
                                        // to penjelasan.
                                        urutan1 = jsonObject.getString("urutan");
                                        lat1 = jsonObject.getString("lat");
                                        lng1 = jsonObject.getString("lng");
                                        qtylike1 = jsonObject.getString("qtylike");
                                        services1 = jsonObject.getString("services");
                                        product1 = jsonObject.getString("product");
                                    }
                                    // Slots 2 to 10 repeat the same reads for indexes 1 to 9. A
                                    // change to one branch has to be made in all ten and in the
                                    // matching tp listener.
                                    if (i==1){
                                        nama_outlet2 = jsonObject.getString("nama_outlet");
                                        alamat_outlet2 = jsonObject.getString("alamat_outlet");
                                        contact_outlet2 = jsonObject.getString("contact_outlet");
                                        ket_outlet2 = jsonObject.getString("keterangan_outlet");
                                        String ts1=jsonObject.getString("operation_begin");
                                        String ts2=jsonObject.getString("operation_end");
                                        jam_op2=ts1.substring(ts1.length() -8,ts1.length() -3)+"-"+ts2.substring(ts2.length() -8,ts2.length() -3);
                                        jlhbintang2 = jsonObject.getString("jlhbintang");
                                        urutan2 = jsonObject.getString("urutan");
                                        lat2 = jsonObject.getString("lat");
                                        lng2 = jsonObject.getString("lng");
                                        qtylike2 = jsonObject.getString("qtylike");
                                        services2 = jsonObject.getString("services");
                                        product2 = jsonObject.getString("product");
                                    }
                                    if (i==2){
                                        nama_outlet3 = jsonObject.getString("nama_outlet");
                                        alamat_outlet3 = jsonObject.getString("alamat_outlet");
                                        contact_outlet3 = jsonObject.getString("contact_outlet");
                                        ket_outlet3 = jsonObject.getString("keterangan_outlet");
                                        String ts1=jsonObject.getString("operation_begin");
                                        String ts2=jsonObject.getString("operation_end");
                                        jam_op3=ts1.substring(ts1.length() -8,ts1.length() -3)+"-"+ts2.substring(ts2.length() -8,ts2.length() -3);
                                        jlhbintang3 = jsonObject.getString("jlhbintang");
                                        urutan3 = jsonObject.getString("urutan");
                                        lat3 = jsonObject.getString("lat");
                                        lng3 = jsonObject.getString("lng");
                                        qtylike3 = jsonObject.getString("qtylike");
                                        services3 = jsonObject.getString("services");
                                        product3 = jsonObject.getString("product");
                                    }
                                    if (i==3){
                                        nama_outlet4 = jsonObject.getString("nama_outlet");
                                        alamat_outlet4 = jsonObject.getString("alamat_outlet");
                                        contact_outlet4 = jsonObject.getString("contact_outlet");
                                        ket_outlet4 = jsonObject.getString("keterangan_outlet");
                                        String ts1=jsonObject.getString("operation_begin");
                                        String ts2=jsonObject.getString("operation_end");
                                        jam_op4=ts1.substring(ts1.length() -8,ts1.length() -3)+"-"+ts2.substring(ts2.length() -8,ts2.length() -3);
                                        jlhbintang4 = jsonObject.getString("jlhbintang");
                                        urutan4 = jsonObject.getString("urutan");
                                        lat4 = jsonObject.getString("lat");
                                        lng4 = jsonObject.getString("lng");
                                        qtylike4 = jsonObject.getString("qtylike");
                                        services4 = jsonObject.getString("services");
                                        product4 = jsonObject.getString("product");
                                    }
                                    if (i==4){
                                        nama_outlet5 = jsonObject.getString("nama_outlet");
                                        alamat_outlet5 = jsonObject.getString("alamat_outlet");
                                        contact_outlet5 = jsonObject.getString("contact_outlet");
                                        ket_outlet5 = jsonObject.getString("keterangan_outlet");
                                        String ts1=jsonObject.getString("operation_begin");
                                        String ts2=jsonObject.getString("operation_end");
                                        jam_op5=ts1.substring(ts1.length() -8,ts1.length() -3)+"-"+ts2.substring(ts2.length() -8,ts2.length() -3);
                                        jlhbintang5 = jsonObject.getString("jlhbintang");
                                        urutan5 = jsonObject.getString("urutan");
                                        lat5 = jsonObject.getString("lat");
                                        lng5 = jsonObject.getString("lng");
                                        qtylike5 = jsonObject.getString("qtylike");
                                        services5 = jsonObject.getString("services");
                                        product5 = jsonObject.getString("product");
                                    }
                                    if (i==5){
                                        nama_outlet6 = jsonObject.getString("nama_outlet");
                                        alamat_outlet6 = jsonObject.getString("alamat_outlet");
                                        contact_outlet6 = jsonObject.getString("contact_outlet");
                                        ket_outlet6 = jsonObject.getString("keterangan_outlet");
                                        String ts1=jsonObject.getString("operation_begin");
                                        String ts2=jsonObject.getString("operation_end");
                                        jam_op6=ts1.substring(ts1.length() -8,ts1.length() -3)+"-"+ts2.substring(ts2.length() -8,ts2.length() -3);
                                        jlhbintang6 = jsonObject.getString("jlhbintang");
                                        urutan6 = jsonObject.getString("urutan");
                                        lat6 = jsonObject.getString("lat");
                                        lng6 = jsonObject.getString("lng");
                                        qtylike6 = jsonObject.getString("qtylike");
                                        services6 = jsonObject.getString("services");
                                        product6 = jsonObject.getString("product");
                                    }
                                    if (i==6){
                                        nama_outlet7 = jsonObject.getString("nama_outlet");
                                        alamat_outlet7 = jsonObject.getString("alamat_outlet");
                                        contact_outlet7 = jsonObject.getString("contact_outlet");
                                        ket_outlet7 = jsonObject.getString("keterangan_outlet");
                                        String ts1=jsonObject.getString("operation_begin");
                                        String ts2=jsonObject.getString("operation_end");
                                        jam_op7=ts1.substring(ts1.length() -8,ts1.length() -3)+"-"+ts2.substring(ts2.length() -8,ts2.length() -3);
                                        jlhbintang7 = jsonObject.getString("jlhbintang");
                                        urutan7 = jsonObject.getString("urutan");
                                        lat7 = jsonObject.getString("lat");
                                        lng7 = jsonObject.getString("lng");
                                        qtylike7 = jsonObject.getString("qtylike");
                                        services7 = jsonObject.getString("services");
                                        product7 = jsonObject.getString("product");
                                    }
                                    if (i==7){
                                        nama_outlet8 = jsonObject.getString("nama_outlet");
                                        alamat_outlet8 = jsonObject.getString("alamat_outlet");
                                        contact_outlet8 = jsonObject.getString("contact_outlet");
                                        ket_outlet8 = jsonObject.getString("keterangan_outlet");
                                        String ts1=jsonObject.getString("operation_begin");
                                        String ts2=jsonObject.getString("operation_end");
                                        jam_op8=ts1.substring(ts1.length() -8,ts1.length() -3)+"-"+ts2.substring(ts2.length() -8,ts2.length() -3);
                                        jlhbintang8 = jsonObject.getString("jlhbintang");
                                        urutan8 = jsonObject.getString("urutan");
                                        lat8 = jsonObject.getString("lat");
                                        lng8 = jsonObject.getString("lng");
                                        qtylike8 = jsonObject.getString("qtylike");
                                        services8 = jsonObject.getString("services");
                                        product8 = jsonObject.getString("product");
                                   }
                                    if (i==8){
                                        nama_outlet9 = jsonObject.getString("nama_outlet");
                                        alamat_outlet9 = jsonObject.getString("alamat_outlet");
                                        contact_outlet9 = jsonObject.getString("contact_outlet");
                                        ket_outlet9 = jsonObject.getString("keterangan_outlet");
                                        String ts1=jsonObject.getString("operation_begin");
                                        String ts2=jsonObject.getString("operation_end");
                                        jam_op9=ts1.substring(ts1.length() -8,ts1.length() -3)+"-"+ts2.substring(ts2.length() -8,ts2.length() -3);
                                        jlhbintang9 = jsonObject.getString("jlhbintang");
                                        urutan9 = jsonObject.getString("urutan");
                                        lat9 = jsonObject.getString("lat");
                                        lng9 = jsonObject.getString("lng");
                                        qtylike9 = jsonObject.getString("qtylike");
                                        services9 = jsonObject.getString("services");
                                        product9 = jsonObject.getString("product");
                                    }
                                    // Index 9 is the last one that is stored. A response with more
                                    // rows still loops over them but keeps nothing from them.
                                    if (i==9){
                                        nama_outlet10 = jsonObject.getString("nama_outlet");
                                        alamat_outlet10 = jsonObject.getString("alamat_outlet");
                                        contact_outlet10 = jsonObject.getString("contact_outlet");
                                        ket_outlet10 = jsonObject.getString("keterangan_outlet");
                                        String ts1=jsonObject.getString("operation_begin");
                                        String ts2=jsonObject.getString("operation_end");
                                        jam_op10=ts1.substring(ts1.length() -8,ts1.length() -3)+"-"+ts2.substring(ts2.length() -8,ts2.length() -3);
                                        jlhbintang10 = jsonObject.getString("jlhbintang");
                                        urutan10 = jsonObject.getString("urutan");
                                        lat10 = jsonObject.getString("lat");
                                        lng10 = jsonObject.getString("lng");
                                        qtylike10 = jsonObject.getString("qtylike");
                                        services10 = jsonObject.getString("services");
                                        product10 = jsonObject.getString("product");
                                    }



                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }catch(JSONException e){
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
                // This also catches runtime errors from the substring calls. Rows already copied
                // keep their values, and onPostExecute still runs.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Shows each slot's picture from app storage. The path is the external storage root
            // plus /Android/data/com.brarolia.life/ plus urutan and .jpg, so urutan1 of 12 reads
            // .../Android/data/com.brarolia.life/12.jpg. Slots whose urutan is still empty are
            // skipped and keep their current image.
            if (!urutan1.equals(""))
            {
                String path1 = Environment.getExternalStorageDirectory().toString()+"/Android/data/com.brarolia.life/"+urutan1+".jpg";
                // decodeFile returns null when the file is missing or cannot be decoded, and
                // setImageBitmap(null) then clears the image. The files are only read here, and
                // decoding runs on the UI thread.
                Bitmap bmp1 = BitmapFactory.decodeFile(path1);
                tp1.setImageBitmap(bmp1);
            }
            if (!urutan2.equals(""))
            {
                String path2 = Environment.getExternalStorageDirectory().toString()+"/Android/data/com.brarolia.life/"+urutan2+".jpg";
                Bitmap bmp2 = BitmapFactory.decodeFile(path2);
                tp2.setImageBitmap(bmp2);
            }
            if (!urutan3.equals(""))
            {
                String path3 = Environment.getExternalStorageDirectory().toString()+"/Android/data/com.brarolia.life/"+urutan3+".jpg";
                Bitmap bmp3 = BitmapFactory.decodeFile(path3);
                tp3.setImageBitmap(bmp3);
            }
            if (!urutan4.equals(""))
            {
                String path4 = Environment.getExternalStorageDirectory().toString()+"/Android/data/com.brarolia.life/"+urutan4+".jpg";
                Bitmap bmp4 = BitmapFactory.decodeFile(path4);
                tp4.setImageBitmap(bmp4);
            }
            if (!urutan5.equals(""))
            {
                String path5 = Environment.getExternalStorageDirectory().toString()+"/Android/data/com.brarolia.life/"+urutan5+".jpg";
                Bitmap bmp5 = BitmapFactory.decodeFile(path5);
                tp5.setImageBitmap(bmp5);
            }
            if (!urutan6.equals(""))
            {
                String path6 = Environment.getExternalStorageDirectory().toString()+"/Android/data/com.brarolia.life/"+urutan6+".jpg";
                Bitmap bmp6 = BitmapFactory.decodeFile(path6);
                tp6.setImageBitmap(bmp6);
            }
            if (!urutan7.equals(""))
            {
                String path7 = Environment.getExternalStorageDirectory().toString()+"/Android/data/com.brarolia.life/"+urutan7+".jpg";
                Bitmap bmp7 = BitmapFactory.decodeFile(path7);
                tp7.setImageBitmap(bmp7);
            }
            if (!urutan8.equals(""))
            {
                String path8 = Environment.getExternalStorageDirectory().toString()+"/Android/data/com.brarolia.life/"+urutan8+".jpg";
                Bitmap bmp8 = BitmapFactory.decodeFile(path8);
                tp8.setImageBitmap(bmp8);
            }
            if (!urutan9.equals(""))
            {
                String path9 = Environment.getExternalStorageDirectory().toString()+"/Android/data/com.brarolia.life/"+urutan9+".jpg";
                Bitmap bmp9 = BitmapFactory.decodeFile(path9);
                tp9.setImageBitmap(bmp9);
            }
            // The last slot follows the same rule. urutan10 is reset only in onCreate, so an empty
            // value here means index 9 was never parsed.
            if (!urutan10.equals(""))
            {
                String path10 = Environment.getExternalStorageDirectory().toString()+"/Android/data/com.brarolia.life/"+urutan10+".jpg";
                Bitmap bmp10 = BitmapFactory.decodeFile(path10);
                tp10.setImageBitmap(bmp10);
            }
        }

    }

}

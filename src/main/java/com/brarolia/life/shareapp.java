/*
 * Lets the user share an invite text or a stored image through several apps and reports each share
 * to an endpoint built from lokasiawal plus app_php/shareapp.php. onCreate reads the saved id and
 * tipe, takes kategori, detailoutlet and alamat from the launching intent, and gives each share
 * button its own handler. A handler builds an ACTION_SEND intent, or a web page fallback, starts
 * it, sets keterangan to a label for that target and calls checkdatamasuk. checkdatamasuk posts
 * id, keterangan and pnt on a background task and shows the message string from the JSON reply.
 * The text handlers put kategori and alamat before the invite text unless kategori contains the
 * general share title.
 */
package com.brarolia.life;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class shareapp extends Activity

{

    Button backButton;
    RelativeLayout homeButton;
    RelativeLayout newThisWeekButton;
    RelativeLayout giftButton;
    RelativeLayout profileButton;
    TextView titleView;

    String id,tipe;
    /**
     * Shared by the report tasks: created and shown in onPreExecute, dismissed in onPostExecute
     * when the reply arrives.
     */
    private ProgressDialog pDialog;

    String koneksishare;
    String detailoutlet;
    String alamat;

    /**
     * The value set here is replaced in onCreate by the intent extra; the same text is what the
     * share handlers test with contains to pick the general invite.
     */
    String kategori = "Share Social Media - 1 MSP";

    /**
     * Label of the last share target; it is set just before checkdatamasuk, whose task reads it on
     * the worker thread.
     */
    String keterangan;

    RelativeLayout sharefacebook;
    RelativeLayout shareinstagram;
    RelativeLayout sharewhatsapp;
    RelativeLayout shareline;
    /**
     * Link used by the first share handler and by sendTextHandler; the other text handlers build
     * the same link into their own message.
     */
    String urlToShare = "https://play.google.com/store/apps/details?id=com.brarolia.life";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shareapp);

        String awal = getResources().getString(R.string.lokasiawal);
        koneksishare = awal + "app_php/shareapp.php";

        SharedPrefManager sharedPrefManager = new SharedPrefManager(this);
        id = sharedPrefManager.getUsername();
        tipe =  sharedPrefManager.getTipe();

        homeButton = (RelativeLayout) findViewById(R.id.RLHome);
        newThisWeekButton = (RelativeLayout) findViewById(R.id.RLNewThisWeek);
        giftButton = (RelativeLayout) findViewById(R.id.RLGift);
        profileButton = (RelativeLayout) findViewById(R.id.RLProfile);
        titleView = (TextView) findViewById(R.id.JudulView);
        backButton = (Button)  findViewById(R.id.tombolback);

        // Both are reset and then kategori is taken from the intent, so kategori is null when the
        // launching intent has no kategori extra.
        kategori = "";
        keterangan = "";

        Intent intent = getIntent();
        kategori = intent.getStringExtra("kategori");
        detailoutlet = intent.getStringExtra("detailoutlet");
        alamat = intent.getStringExtra("alamat");

        // The screen title shows the category passed in by the launching activity.
        titleView.setText(kategori);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(shareapp.this, MainActivity.class);
                startActivity(i);
            }
        });

        newThisWeekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opensubmenunewthisweek("New This Week");
            }
        });

        // The gift button goes back to the previous screen.
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Opens a profile screen chosen from substrings of the saved tipe.
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opensubmenuprofile(tipe);
            }
        });

        sharefacebook = (RelativeLayout) findViewById(R.id.btnsharefacebook);
        shareinstagram = (RelativeLayout) findViewById(R.id.btnshareinstagram);
        sharewhatsapp = (RelativeLayout) findViewById(R.id.btnsharewhatsapp);
        shareline = (RelativeLayout) findViewById(R.id.btnshareline);

        sharefacebook.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("DefaultLocale")
            @Override
            public void onClick(View v) {
                // Plain-text share whose only content is urlToShare.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, urlToShare);

                boolean facebookAppFound = false;
                // Lists the activities that can take this share and looks for a package name
                // beginning with the target app's id; lowercasing makes the prefix test
                // case-insensitive. The first match pins the intent to that package and ends the
                // loop.
                List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                        intent.setPackage(info.activityInfo.packageName);
                        facebookAppFound = true;
                        break;
                    }
                }

                // With no match, the share intent is replaced by an ACTION_VIEW of the service's
                // web sharer page with the link appended, so a browser can handle it.
                if (!facebookAppFound) {
                    String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + shareapp.this.urlToShare;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
                }
                // The report is sent right after the share activity starts; it does not wait for
                // the user to finish sharing.
                shareapp.this.startActivity(intent);
                keterangan = "Share Facebook";
                checkdatamasuk();
            }
        });

        sharewhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);

                    String sharekat = "";
                    // Substring test on kategori: the general title gives a bare invite, while any
                    // other kategori puts kategori and alamat, each followed by a newline, before
                    // it. Example: kategori X and alamat Y give X, Y and then the invite line. A
                    // null kategori throws here inside the try and shows the toast.
                    if (kategori.contains("Share Social Media - 1 MSP")) {
                        sharekat = "";
                    } else {
                        sharekat = kategori + "\n" +
                                alamat + "\n";
                    }

                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            sharekat + "Ayo Gabung ke MSP Life dan dapatkan berbagai bonus MSP-nya\n" +
                    "https://play.google.com/store/apps/details?id=com.brarolia.life");

                    sendIntent.setType("text/plain");
                    // setPackage limits the share to that one app; if it is not installed,
                    // startActivity throws ActivityNotFoundException, the catch shows the toast,
                    // and no report is sent.
                    sendIntent.setPackage("com.whatsapp");
                    startActivity(sendIntent);
                    keterangan = "Share WhatsApp";
                    checkdatamasuk();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong.. Wait for the other update",
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        shareinstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String type = "image/*";
                String path = "";
                String syare = "";

                // The general title shares Ins2.jpg; any other kategori shares a file named
                // detailoutlet plus .jpg. Example: detailoutlet 12 gives 12.jpg in the app's
                // Android/data folder on external storage. The file is not checked for existence
                // here.
                if (kategori.contains("Share Social Media - 1 MSP")) {
                    syare = "/Ins2.jpg";
                } else {
                    syare = "/" + detailoutlet +".jpg";
                }
                // The path is built from the external storage root by string concatenation, so
                // syare must begin with a slash.
                path = Environment.getExternalStorageDirectory() + "/Android/data/com.brarolia.life" + syare;

                createInstagramIntent(type, path);
            }
        });

        shareline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);

                    String sharekat = "";
                    if (kategori.contains("Share Social Media - 1 MSP")) {
                        sharekat = "";
                    } else {
                        sharekat = kategori + "\n" +
                                alamat + "\n";
                    }

                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            sharekat + "Ayo Gabung ke MSP Life dan dapatkan berbagai bonus MSP-nya\n" +
                                    "https://play.google.com/store/apps/details?id=com.brarolia.life");
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("jp.naver.line.android");
                    startActivity(sendIntent);
                    keterangan = "Share Line";
                    checkdatamasuk();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong.. Wait for the other update",
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

    }

    //For Instagram
    private void createInstagramIntent(String type, String mediaPath) {
        // Any failure in building or starting the intent lands in the catch below, which shows the
        // toast and skips the report.
        try {
            // Create the new Intent using the 'Send' action.
            Intent share = new Intent(Intent.ACTION_SEND);
            // Set the MIME type
            share.setType(type);
            // Create the URI from the media
            final File media = new File(mediaPath);
            final Uri uri;
            uri = Uri.fromFile(media);

            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for this provider authority, and it runs on every API level, so that case
            // reaches the catch even below N.
            Uri nw = FileProvider.getUriForFile(getApplicationContext(), "com.brarolia.life.example.provider", media);

            // Add the URI to the Intent.
            share.setPackage("com.instagram.android");

            // Below API 24 a file Uri is passed; from N on, a file Uri handed to another app
            // raises FileUriExposedException, so the FileProvider content Uri is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                share.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                share.putExtra(Intent.EXTRA_STREAM, nw);
            }

            startActivity(share);
            startActivity(Intent.createChooser(share, "Share to"));
            keterangan = "Share Instagram";
            // Reached only when both startActivity calls succeed, so a report is sent once per
            // tap.
            checkdatamasuk();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Something Wrong.. Wait for the other update", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Shares Ins.jpg from the same folder through a chooser limited to the same package; if the
     * file is absent, it shows a toast and starts nothing. Unlike the button handlers, it does not
     * call checkdatamasuk.
     */
    void inslama() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            File SDCardRootIG = new File(Environment.getExternalStorageDirectory()+"/Android/data/com.brarolia.life");
            File fileIG = new File(SDCardRootIG,"Ins.jpg");
            if(!fileIG.exists()) {
                Toast.makeText(getApplicationContext(), "Logout and Login again to Download Patch..", Toast.LENGTH_LONG).show();
            } else {
                // The FileProvider content Uri is used on every API level here, with no check of
                // the version.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.brarolia.life.example.provider", fileIG));
                shareIntent.setPackage("com.instagram.android");
                startActivity(Intent.createChooser(shareIntent, "Share to"));
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Something Wrong.. Wait for the other update", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    private void opensubmenunewthisweek(String ket) {
        Intent i = new Intent(this, history.class);
        i.putExtra("id", id);
        i.putExtra("tipe", tipe);
        i.putExtra("kategori", "");
        i.putExtra("cari", ket);
        startActivity(i);
    }

    private void opensubmenuprofile(String ket) {
        if(ket.contains("admin")){
            Intent i = new Intent(this, admin.class);
            i.putExtra("id", id);
            i.putExtra("tipe", tipe);
            startActivity(i);
        } else if(ket.contains("member")){
            Intent i = new Intent(this, member.class);
            i.putExtra("id", id);
            i.putExtra("tipe", tipe);
            startActivity(i);
        } else if(ket.contains("outlet")){
            Intent i = new Intent(this, member.class);
            i.putExtra("id", id);
            i.putExtra("tipe", tipe);
            startActivity(i);
        } else {
            Toast.makeText(this, "Guest Cannot See Profile!",Toast.LENGTH_LONG).show();
        }
    }

    //LINE

    public static final String PACKAGE_NAME = "jp.naver.line.android";
    /**
     * Names one activity inside that package, so the intent in sendTextHandler is explicit and
     * skips the app chooser.
     */
    public static final String CLASS_NAME = PACKAGE_NAME + ".activity.selectchat.SelectChatActivity";
    private List<ApplicationInfo> m_appList;
    static final int REQUEST_ACTION_PICK = 1;

    /**
     * Sends urlToShare only after checkLineInstalled confirms the package is present. When it is
     * absent, this toast follows the one checkLineInstalled has already shown, so the user sees
     * two messages.
     */
    public void sendTextHandler(View.OnClickListener listener) {
        if (checkLineInstalled()) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setClassName(PACKAGE_NAME, CLASS_NAME);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, urlToShare);
            startActivity(intent);
        } else {
            Toast toast = Toast.makeText(shareapp.this, "Something Wrong.. Wait for the other update", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Walks every installed application and stops at the first whose package name equals
     * PACKAGE_NAME exactly. It returns false when the package is absent or the listing throws, and
     * shows a toast in both cases.
     */
    private boolean checkLineInstalled() {
        boolean lineInstallFlag = false;

        try {
            m_appList = getPackageManager().getInstalledApplications(0);

            for(ApplicationInfo ai : m_appList) {
                if (ai.packageName.equals(PACKAGE_NAME)) {
                    lineInstallFlag = true;
                    break;
                }
            }
            if (!lineInstallFlag) {
                Toast toast = Toast.makeText(shareapp.this, "Line not Installed", Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Something Wrong.. Wait for the other update", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return lineInstallFlag;

    }

    /**
     * Declares and starts a new report task on each call. id and keterangan are read in
     * doInBackground rather than when the task is built, so the label sent is the one in the field
     * when the worker runs.
     */
    private void checkdatamasuk() {
        class SendPostReqAsyncTask extends AsyncTask<String, String, JSONObject> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(shareapp.this);
                pDialog.setMessage("Loading ...");
                pDialog.setIndeterminate(false);
                // Cancelable, so the user can close the dialog with back while the request is
                // still running.
                pDialog.setCancelable(true);
                pDialog.show();
            }

            @Override
            protected JSONObject doInBackground(String... param) {

                List<NameValuePair> data = new ArrayList<NameValuePair>();
                data.add(new BasicNameValuePair("id", id));
                data.add(new BasicNameValuePair("ket", keterangan));
                // pnt is always the literal 1, whichever target was used.
                data.add(new BasicNameValuePair("pnt", "1"));
                JSONParser jParser = new JSONParser();

                String url = koneksishare;
                // JSONParser sends the list to the endpoint, and what it returns becomes the json
                // argument of onPostExecute.
                JSONObject json = jParser.getJSONFromUrl(url, data);

                return json;
            }

            @Override
            protected void onPostExecute(JSONObject json) {

                super.onPostExecute(json);
                // Dismissed before parsing, so the dialog closes even when the reply lacks the
                // expected keys.
                pDialog.dismiss();
                String pesancheckin;

                try {
                    // getInt on sukses1 only checks that the key exists and holds a number; its
                    // value is not used. If sukses1 or pesanshare is missing, JSONException skips
                    // the toast and it is only printed.
                    json.getInt("sukses1");
                    pesancheckin = json.getString("pesanshare");

                    Toast toast = Toast.makeText(shareapp.this.getApplicationContext(), pesancheckin, Toast.LENGTH_SHORT);
                    toast.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        // A new task per call, since an AsyncTask instance can be executed only once.
        sendPostReqAsyncTask.execute();
    }



}

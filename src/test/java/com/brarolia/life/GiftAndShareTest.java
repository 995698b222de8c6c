/*
 * Drives the gift screens against the test backend after logging in as budi, and checks both the
 * intents each screen starts and the points and history rows the backend records. Tests read state
 * straight from the Backend tables, and the AppTest helpers idle the main looper until a toast or
 * a started screen appears. That way each assertion runs after the screen's background task has
 * its reply.
 */
package com.brarolia.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.VideoView;

import org.json.JSONArray;
import org.junit.Test;

import backend.Backend;

/** Share, the gift menu, invite a friend, the welcome gift and the check-in video. */
public class GiftAndShareTest extends AppTest {

    /**
     * Counts history rows whose username and keterangan both match exactly, so a test can check
     * how many share rows exist.
     */
    private static int rows(String username, String keterangan) throws Exception {
        JSONArray history = Backend.table("history");
        int count = 0;
        for (int i = 0; i < history.length(); i++) {
            if (history.getJSONObject(i).getString("username").equals(username)
                    && history.getJSONObject(i).getString("keterangan").equals(keterangan)) {
                count++;
            }
        }
        return count;
    }

    private shareapp share(Intent intent) throws Exception {
        // Logging in first stores budi's session before the share screen opens.
        loginAs("budi", "budi123");
        return open(shareapp.class, intent);
    }

    @Test
    public void shareButtonsFireTheirIntentsAndCreditAPoint() throws Exception {
        shareapp screen = share(new Intent(app, shareapp.class).putExtra("kategori", "Share Social Media - 1 MSP"));
        assertEquals("Share Social Media - 1 MSP", text(screen, R.id.JudulView));
        click(screen, R.id.btnsharefacebook);
        Intent facebook = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertTrue(facebook.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u="));
        // The toast follows the server's reply, so waiting for it also waits for the credit; 101
        // after one +1 share means budi starts the seed at 100 msp.
        waitForToast("Share Facebook: +1 MSP");
        assertEquals(101, Backend.user("budi").getInt("msp"));
        assertEquals(2, rows("budi", "Share Facebook"));

        click(screen, R.id.btnsharewhatsapp);
        Intent whatsapp = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).startsWith("Ayo Gabung ke MSP Life"));
        waitForToast("Share WhatsApp: +1 MSP");
        click(screen, R.id.btnshareline);
        assertEquals("jp.naver.line.android", shadowOf(app).getNextStartedActivity().getPackage());
        waitForToast("Share Line: +1 MSP");
        // Three shares at one point each take budi from 100 to 103.
        assertEquals(103, Backend.user("budi").getInt("msp"));
    }

    @Test
    public void instagramSharesThePatchImageThroughTheFileProvider() throws Exception {
        shareapp screen = share(new Intent(app, shareapp.class).putExtra("kategori", "Butik Melati")
                .putExtra("detailoutlet", "1").putExtra("alamat", "Jl. Merdeka 1"));
        click(screen, R.id.btnshareinstagram);
        // Instagram goes out through a chooser first, and the intent aimed at Instagram is the
        // next one started.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        Intent instagram = shadowOf(app).getNextStartedActivity();
        assertEquals("com.instagram.android", instagram.getPackage());
        Uri image = instagram.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.brarolia.life.example.provider", image.getAuthority());
        // detailoutlet "1" picks 1.jpg, the outlet image that login's downloadpatch saves for
        // urutan 1.
        assertTrue(image.getPath().endsWith("/1.jpg"));
        waitForToast("Share Instagram: +1 MSP");
        click(screen, R.id.btnsharewhatsapp);
        // When an outlet is given, the WhatsApp text starts with its name and address lines before
        // the invite text.
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("Butik Melati\nJl. Merdeka 1\nAyo Gabung"));
    }

    @Test
    public void giftMenuOpensItsScreens() throws Exception {
        loginAs("budi", "budi123");
        gift screen = open(gift.class);
        // entries and opened are paired by index, so both arrays must keep the same length and
        // order.
        int[] entries = {R.id.relativeLayout1, R.id.relativeLayout2, R.id.relativeLayout3, R.id.relativeLayout4,
                R.id.RLHome, R.id.RLNewThisWeek, R.id.RLProfile};
        Class<?>[] opened = {showbarcodeajakteman.class, shareapp.class, welcomegift.class, videocheckin.class,
                MainActivity.class, history.class, member.class};
        for (int i = 0; i < entries.length; i++) {
            click(screen, entries[i]);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(opened[i].getName(), started.getComponent().getClassName());
            // Only the share entry is checked for its extra, and it must open with the
            // social-media title.
            if (opened[i] == shareapp.class) {
                assertEquals("Share Social Media - 1 MSP", started.getStringExtra("kategori"));
            }
        }
    }

    @Test
    public void inviteShowsTheUsernameAndItsQrCode() throws Exception {
        loginAs("budi", "budi123");
        showbarcodeajakteman screen = open(showbarcodeajakteman.class);
        assertEquals("Ajak Teman - 5 MSP", text(screen, R.id.JudulView));
        assertEquals("budi", text(screen, R.id.koderefferal));
        // qrText decodes the image back, showing the QR code holds the username itself.
        assertEquals("budi", qrText((ImageView) screen.findViewById(R.id.qrCode)));
    }

    @Test
    public void welcomeGiftIsRedeemedOnce() throws Exception {
        loginAs("budi", "budi123");
        welcomegift screen = open(welcomegift.class);
        click(screen, R.id.btnredeem);
        waitForToast("Selamat, 30 MSP masuk");
        // 100 plus the 30 MSP gift gives 130, and the second press must leave it there.
        assertEquals(130, Backend.user("budi").getInt("msp"));
        click(screen, R.id.btnredeem);
        waitForToast("Welcome gift sudah diambil");
        assertEquals(130, Backend.user("budi").getInt("msp"));
    }

    @Test
    public void checkInVideoPlaysAnAdvAndLetsGoOnlyAfterTwentyTicks() throws Exception {
        loginAs("budi", "budi123");
        final videocheckin screen = open(videocheckin.class);
        String video = shadowOf((VideoView) screen.findViewById(R.id.videoView1)).getVideoURIString();
        // The backend serves one of adv1 to adv5 on its local port, so the pattern accepts any of
        // the five.
        assertTrue(video, video.matches("http://127\\.0\\.0\\.1:8642/media/adv/adv[1-5]\\.mp4"));
        assertFalse(shown(screen, R.id.button1));
        screen.onBackPressed();
        // Back is ignored while the video counter runs, so the screen is still open.
        assertFalse(screen.isFinishing());
        // Jumping the counter to 19 skips most of the twenty ticks named in the test, so the wait
        // stays short.
        screen.detikwaktu = 19;
        waitFor(() -> shown(screen, R.id.button1));
        click(screen, R.id.button1);
        // Once the button shows, pressing it finishes the screen.
        assertTrue(screen.isFinishing());
    }
}

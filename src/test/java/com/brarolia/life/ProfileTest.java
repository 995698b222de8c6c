/*
 * Drives the member screen against the backend running in this JVM and checks what it shows and
 * what it changes there. Each test logs in through profile(), which waits for loading to end. A
 * test then asserts the intent a button starts, or plays a dialog and reads the result from
 * Backend's tables. The last test follows the QR screen through a payment that the test itself
 * posts as the outlet's phone would.
 */
package com.brarolia.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The profile screen, and showing a QR code that an outlet is paid through. */
public class ProfileTest extends AppTest {

    /**
     * Blocks until the points line ends in " msp" and alamatplink no longer contains "lifestyle",
     * so no assertion runs while the screen is still applying its server replies.
     */
    private member profile(String username, String password) throws Exception {
        loginAs(username, password);
        final member screen = open(member.class);
        waitFor(() -> text(screen, R.id.msppoin).endsWith(" msp") && !screen.alamatplink.contains("lifestyle"));
        return screen;
    }

    /**
     * Robolectric removes the intent it hands back from its queue, so each call sees only the
     * start its own click caused; the intent is returned so callers can check its extras.
     */
    private static Intent started(member screen, int id, Class<?> expected) {
        click(screen, id);
        Intent intent = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void profileShowsTheAccountAndOpensItsScreens() throws Exception {
        member screen = profile("budi", "budi123");
        assertEquals("Budi Santoso", text(screen, R.id.namauser));
        assertEquals("budi@mail.test", text(screen, R.id.emailuser));
        assertEquals("+628121111", text(screen, R.id.teleponuser));
        assertEquals("100 msp", text(screen, R.id.msppoin));
        assertEquals("Versi : 1.0", text(screen, R.id.textName));
        assertFalse(shown(screen, R.id.btnscanqroutlet));
        assertEquals("Referral From", text(screen, R.id.tv3));

        assertEquals("Inbox", started(screen, R.id.btnuserinbox, listvoucher.class).getStringExtra("kategori"));
        assertEquals("History", started(screen, R.id.btnhistoryvoucher, listvoucher.class).getStringExtra("kategori"));
        started(screen, R.id.btnuserhistory, listhistorymsp.class);
        started(screen, R.id.btnuserterm, termofservice.class);
        // Both scanner buttons open the same screen: plain scanning carries no Status extra, while
        // the merchant button sets it to referral.
        assertNull(started(screen, R.id.btnscanqr, barcodereader.class).getStringExtra("Status"));
        assertEquals("referral", started(screen, R.id.btnusermerchant, barcodereader.class).getStringExtra("Status"));
        click(screen, R.id.btnuserpartners);
        // The partners button starts a URL intent, not a screen of the app, so its data string is
        // checked instead of a class.
        assertEquals("https://partners.example/offline-merchant-registration-form.html",
                shadowOf(app).getNextStartedActivity().getDataString());
        screen.AppExit();
        assertEquals(login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void outletProfileScansOutletsAndItsQrCarriesTheDiscount() throws Exception {
        member screen = profile("kopi", "kopi123");
        assertTrue(shown(screen, R.id.btnscanqroutlet));
        assertEquals("scanoutlet", started(screen, R.id.btnscanqroutlet, barcodereader.class).getStringExtra("Status"));
        // On an outlet account the picture first asks for a discount; a member's picture starts
        // the QR screen straight away, as the last test shows.
        click(screen, R.id.gambaruser);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("15");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent qr = waitForStart();
        assertEquals(showbarcode.class.getName(), qr.getComponent().getClassName());
        assertEquals("Show QR", qr.getStringExtra("kategori"));
        // genqr stores the new code with the entered discount and with the earnback copied from
        // the outlet's own account.
        JSONObject code = Backend.table("qrcodes").getJSONObject(0);
        assertEquals(qr.getStringExtra("id"), code.getString("kodescan"));
        assertEquals("15", code.getString("diskon"));
        assertEquals("10", code.getString("earnback"));
    }

    /**
     * The dialog's view holds three fields in the order old, new, repeat; nothing here waits, so
     * callers wait for whichever toast they expect.
     */
    private static void changePassword(member screen, String old, String fresh, String again) {
        click(screen, R.id.btnuserpassword);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(old);
        ((EditText) fields.getChildAt(1)).setText(fresh);
        ((EditText) fields.getChildAt(2)).setText(again);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldOneAndAMatchingRepeat() throws Exception {
        member screen = profile("budi", "budi123");
        // The count rises by exactly one and is read without waiting, which shows the mismatch
        // gives a single toast during the click itself.
        int toasts = ShadowToast.shownToastCount();
        changePassword(screen, "budi123", "baru1", "baru2");
        assertEquals("Password dan Repassword tidak sama!", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // A wrong old password makes changepass.php answer an empty array and leaves the stored
        // password unchanged.
        changePassword(screen, "salah", "baru1", "baru1");
        waitForToast("Gagal Mengubah Password");
        assertEquals("budi123", Backend.user("budi").getString("password"));
        changePassword(screen, "budi123", "baru1", "baru1");
        waitForToast("Sukses Mengubah Password");
        assertEquals(MainActivity.class.getName(), loginAs("budi", "baru1").getComponent().getClassName());
    }

    @Test
    public void memberConfirmsThePaymentAnOutletEnteredOnItsQr() throws Exception {
        member profile = profile("budi", "budi123");
        click(profile, R.id.gambaruser);
        Intent qr = waitForStart();
        final showbarcode screen = open(showbarcode.class, qr);
        String code = qr.getStringExtra("id");
        assertEquals(code, qrText((ImageView) screen.findViewById(R.id.qrCode)));
        assertEquals("Tunjukkan QR ini pada outlet yang bekerja sama untuk melakukan transaksi", text(screen, R.id.tv2));
        waitForToast("Menunggu transaksi");

        // Posted with tipe outlet, pay.php only parks the payment on the member's code, taking the
        // tenant from the outlet that id owns; no points move yet.
        HttpServicesClass outlet = new HttpServicesClass(Backend.BASE + "app_php/pay.php");
        String[][] form = {{"id", "kopi"}, {"tipe", "outlet"}, {"kode", code}, {"kodeQR", code}, {"jumlahtransaksi", "300000"},
                {"diskon", "10"}, {"refno", "R1"}, {"potong", "10"}, {"earn", "3"}};
        for (String[] field : form) {
            outlet.AddParam(field[0], field[1]);
        }
        outlet.ExecutePostRequest();
        waitFor(() -> dialogMessage().startsWith("Konfirmasi"));
        final AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Konfirmasi pembayaran 300000 di Butik Melati: potong 10 MSP?", dialogMessage());
        // Declining moves no points and leaves the payment on the code, so a later poll raises a
        // fresh dialog, which is waited for below.
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(100, Backend.user("budi").getInt("msp"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        // Backend computes every reply while holding this same class lock, so no request is
        // answered between notif() and the click.
        synchronized (Backend.class) { // a poll is still on its way when Yes is tapped
            screen.notif();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitFor(screen::isFinishing);
        assertEquals("Pembayaran berhasil dikonfirmasi", ShadowToast.getTextOfLatestToast());
        // konfirm takes the 10 points and gives back 3 as earnback: 100 - 10 + 3 = 93.
        assertEquals(93, Backend.user("budi").getInt("msp"));
    }
}

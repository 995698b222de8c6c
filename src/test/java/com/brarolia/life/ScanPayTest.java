/*
 * Runs each branch of cek.php from the scanner screen; the reply decides the pay button's label
 * (Claim, Use, Receive, Pay, Bonus or Get) and what pressing it posts. scanner() opens the scanner
 * from the intent a given button builds, so its extras match what the app sends. qrOf posts to
 * genqr.php as another phone would, giving codes that cek.php then resolves. Results are checked
 * in Backend's tables.
 */
package com.brarolia.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

/** Scan and pay, every branch of cek.php. The camera hands the code back as the scanner's result. */
public class ScanPayTest extends AppTest {

    /** Opens the scanner the way the given profile button does, after logging in. */
    private barcodereader scanner(String username, String password, Class<? extends Activity> from, int button) throws Exception {
        loginAs(username, password);
        // Opening the screen, clicking the button and taking the next started activity gives the
        // exact intent the app builds, extras included.
        click(open(from), button);
        return open(barcodereader.class, shadowOf(app).getNextStartedActivity());
    }

    /** The code a user's genqr request gets, as that user's own phone asks for it. */
    private static String qrOf(String username, String tipe, String diskon) {
        HttpServicesClass http = new HttpServicesClass(Backend.BASE + "app_php/genqr.php");
        http.AddParam("username", username);
        http.AddParam("tipe", tipe);
        http.AddParam("diskon", diskon);
        http.ExecutePostRequest();
        // The reply is a one-line array such as [{"kodescan":"QR101BUDI"}], and the pattern keeps
        // only the value. When nothing matches, as with an unknown user whose reply is [], the
        // reply comes back unchanged.
        return http.getResponse().replaceAll(".*\"kodescan\":\"([^\"]+)\".*", "$1");
    }

    /**
     * Returns the voucher row with that kvc, or null when no row has it; the row comes from a copy
     * of the table, so edits to it don't reach the backend.
     */
    private static JSONObject voucher(String kvc) throws Exception {
        JSONArray vouchers = Backend.table("vouchers");
        for (int i = 0; i < vouchers.length(); i++) {
            if (vouchers.getJSONObject(i).getString("kvc").equals(kvc)) {
                return vouchers.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void adminClaimsAVoucher() throws Exception {
        barcodereader screen = scanner("admin", "admin123", admin.class, R.id.btnscan);
        scan(screen, "VC-1001");
        waitForToast("Voucher valid: Voucher belanja 50.000");
        assertEquals("Claim", text(screen, R.id.btnpay));
        click(screen, R.id.btnpay);
        waitForToast("Voucher berhasil diklaim");
        assertTrue(screen.isFinishing());
        assertEquals("1", voucher("VC-1001").getString("claimed"));
    }

    @Test
    public void outletUsesAVoucherOnceOnly() throws Exception {
        barcodereader screen = scanner("kopi", "kopi123", member.class, R.id.btnscanqr);
        scan(screen, "VC-1001");
        waitForToast("Voucher valid: Voucher belanja 50.000");
        assertEquals("Use", text(screen, R.id.btnpay));
        click(screen, R.id.btnpay);
        waitForToast("Voucher berhasil digunakan");
        assertEquals("1", voucher("VC-1001").getString("uset"));
        // A fresh scanner for the same outlet: cek.php now finds uset set and refuses the voucher,
        // so no pay button shows.
        barcodereader again = open(barcodereader.class, new Intent(app, barcodereader.class).putExtra("id", "kopi"));
        scan(again, "VC-1001");
        waitForToast("Voucher sudah digunakan");
        assertFalse(shown(again, R.id.btnpay));
    }

    @Test
    public void outletReceivesAMembersPaymentPendingOnItsQr() throws Exception {
        // The member's own code is made first, so it is row 0 of qrcodes, where pay.php later
        // parks the outlet's payment.
        String code = qrOf("budi", "member", "");
        barcodereader screen = scanner("kopi", "kopi123", member.class, R.id.btnscanqr);
        scan(screen, code);
        waitForToast("QR milik budi");
        assertEquals("Receive", text(screen, R.id.btnpay));
        AlertDialog discount = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Masukkan Jumlah Potongan", dialogMessage());
        ((EditText) shadowOf(discount).getView()).setText("10");
        press(discount, DialogInterface.BUTTON_POSITIVE);
        text(screen, R.id.amounttxt, "300000");
        assertEquals("300,000", text(screen, R.id.amounttxt));
        text(screen, R.id.refnoinputtxt, "R1");
        assertEquals("R1", text(screen, R.id.refnotxt));
        click(screen, R.id.btnverify);
        // Cash is 300000 less 10 percent, 270,000, and the points field shows 10.
        assertEquals("270,000", text(screen, R.id.nilaicashtxt));
        assertEquals("10", text(screen, R.id.nilaimsptxt));
        click(screen, R.id.btnpay);
        waitForToast("Menunggu konfirmasi budi");
        // Pressing Receive moves no points; pay.php only stores the payment as pending on the code
        // until the member confirms it.
        JSONObject pending = Backend.table("qrcodes").getJSONObject(0).getJSONObject("pending");
        assertEquals("300000", pending.getString("jumlahtransaksi"));
        assertEquals(10, pending.getInt("potong"));
        assertEquals(9, pending.getInt("earn"));
        assertEquals("R1", pending.getString("refno"));
    }

    @Test
    public void memberPaysAnOutletAndIsSentToRateIt() throws Exception {
        String code = qrOf("kopi", "outlet", "20");
        barcodereader screen = scanner("budi", "budi123", member.class, R.id.btnscanqr);
        scan(screen, code);
        waitForToast("Bayar ke Butik Melati");
        assertEquals("Pay", text(screen, R.id.btnpay));
        // The code carries the discount of 20 given to genqr, so the split reads 20% points and
        // 80% cash; 30,000,000 then gives 24,000,000 in cash.
        assertEquals("20% MSP + 80 % Cash", text(screen, R.id.nilairasiotxt));
        text(screen, R.id.amounttxt, "30000000");
        click(screen, R.id.btnverify);
        assertEquals("24,000,000", text(screen, R.id.nilaicashtxt));
        text(screen, R.id.amounttxt, "1000000");
        assertEquals("1,000,000", text(screen, R.id.amounttxt));
        click(screen, R.id.btnverify);
        assertEquals("800,000", text(screen, R.id.nilaicashtxt));
        assertEquals("67", text(screen, R.id.nilaimsptxt));
        click(screen, R.id.btnpay);
        Intent rate = waitForStart();
        assertEquals(rating.class.getName(), rate.getComponent().getClassName());
        assertEquals("1", rate.getStringExtra("kodeoutlet"));
        // A member's pay.php post moves the points at once: 67 leave and an earnback of 27 comes
        // back, so 100 - 67 + 27 = 60.
        assertEquals(100 - 67 + 27, Backend.user("budi").getInt("msp"));
    }

    @Test
    public void memberScansAFriendForTheReferralBonus() throws Exception {
        barcodereader screen = scanner("budi", "budi123", member.class, R.id.btnusermerchant);
        // A plain username scans as a referral when it belongs to another member account.
        scan(screen, "sari");
        waitForToast("Referral dari Sari Dewi");
        assertEquals("Bonus", text(screen, R.id.btnpay));
        click(screen, R.id.btnpay);
        waitForToast("Bonus referral untuk sari");
        assertEquals("sari", new SharedPrefManager(app).getReferral());
        // getreferral records the scanned member as this member's referrer and credits that member
        // 5 points, so the asserted 25 is their starting balance plus 5.
        assertEquals(25, Backend.user("sari").getInt("msp"));
    }

    @Test
    public void mspCodeIsCreditedOnceAndUnknownCodesAreRefused() throws Exception {
        barcodereader screen = scanner("budi", "budi123", member.class, R.id.btnscanqr);
        scan(screen, "MSP-777");
        waitForToast("Kode MSP 25 poin");
        assertEquals("Get", text(screen, R.id.btnpay));
        // A points code needs no amount, so the amount field is disabled.
        assertFalse(screen.findViewById(R.id.amounttxt).isEnabled());
        click(screen, R.id.btnpay);
        waitForToast("Selamat, 25 MSP masuk");
        // get.php marks the code as used by this member and credits its 25 points: 100 + 25 = 125.
        assertEquals(125, Backend.user("budi").getInt("msp"));
        barcodereader again = open(barcodereader.class, new Intent(app, barcodereader.class).putExtra("id", "budi"));
        scan(again, "MSP-777");
        waitForToast("Kode MSP sudah dipakai");
        barcodereader unknown = open(barcodereader.class, new Intent(app, barcodereader.class).putExtra("id", "budi"));
        // cek.php tries vouchers, then QR codes, then usernames, then points codes, and refuses a
        // code when none of them matches.
        scan(unknown, "XYZ-0");
        waitForToast("Kode tidak dikenal");
        assertFalse(shown(unknown, R.id.btnpay));
    }
}

/*
 * Covers the login activity: that it is the launcher entry, that a good login stores the account's
 * fields through SharedPrefManager and writes image files to external storage before opening the
 * home screen, and that bad input or a logout leaves the session empty. loginAs from AppTest
 * returns the intent started after logging in, and each check reads the session back through a
 * fresh SharedPrefManager.
 */
package com.brarolia.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Log in and out through the launcher. */
public class LoginTest extends AppTest {

    @Test
    public void launcherIsLoginAndItOpens() {
        // The launch intent is resolved from the manifest, so this fails if another activity
        // becomes the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(login.class.getName(), launch.getComponent().getClassName());
        login screen = Robolectric.buildActivity(login.class, launch).setup().get();
        assertEquals("Login", text(screen, R.id.btnlogin));
    }

    @Test
    public void loginSavesSessionAndPatchThenOpensHome() throws Exception {
        Intent home = loginAs("kopi", "kopi123");
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        SharedPrefManager session = new SharedPrefManager(app);
        assertEquals("kopi", session.getUsername());
        assertEquals("outlet", session.getTipe());
        assertEquals("gold", session.getStatus());
        assertEquals("10", session.getEarnBack());
        assertEquals("4", session.getMaxOutlet());
        // Six images must exist with non-zero length under the app's folder on external storage;
        // 1P.jpg and 1Pf.jpg match the image path endings the list and detail tests expect.
        File patch = new File(Environment.getExternalStorageDirectory(), "Android/data/com.brarolia.life");
        for (String name : new String[]{"Ins.jpg", "Ins2.jpg", "1.jpg", "1P.jpg", "1Pf.jpg", "4Pf.jpg"}) {
            assertTrue(name, new File(patch, name).length() > 0);
        }
    }

    @Test
    public void referralIsSavedOnEveryLogin() throws Exception {
        loginAs("sari", "sari123");
        assertEquals("budi", new SharedPrefManager(app).getReferral());
        loginAs("budi", "budi123");
        // The second account has no referral and the stored value becomes empty instead of keeping
        // the first one, so every login overwrites the referral.
        assertEquals("", new SharedPrefManager(app).getReferral());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        login screen = Robolectric.buildActivity(login.class).setup().get();
        text(screen, R.id.txtusername, "budi");
        text(screen, R.id.txtpassword, "salah");
        click(screen, R.id.btnlogin);
        // The toast carries the server's reply, so waitForToast polls until the asynchronous
        // request answers.
        waitForToast("Username atau password salah");
        assertEquals("", new SharedPrefManager(app).getUsername());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptyFieldGivesMessageAndSendsNothing() {
        login screen = Robolectric.buildActivity(login.class).setup().get();
        text(screen, R.id.txtusername, "budi");
        click(screen, R.id.btnlogin);
        assertEquals("Username dan Password harus diisi", ShadowToast.getTextOfLatestToast());
        text(screen, R.id.txtusername, "");
        text(screen, R.id.txtpassword, "budi123");
        click(screen, R.id.btnlogin);
        // Two toasts, one per attempt: the first left the password empty, the second the username.
        assertEquals(2, ShadowToast.shownToastCount());
        // No dialog of any kind appeared, which is the sign here that neither attempt sent a
        // request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        loginAs("budi", "budi123");
        // Opening login with jns set to logout is the logout path; no button press is involved.
        open(login.class, new Intent(app, login.class).putExtra("jns", "logout"));
        SharedPrefManager session = new SharedPrefManager(app);
        assertEquals("", session.getUsername());
        assertEquals("", session.getTipe());
    }
}

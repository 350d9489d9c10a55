/*
 * Runs RegistrationActivity against the stub server in a child JVM and checks what the stub
 * received and what the screen shows. The stub starts once per class, and its output feeds a queue
 * that tests poll. It remembers registered mobiles and devices across tests, so each test uses its
 * own numbers.
 */
package com.garnorio.shooter;

import static com.garnorio.shooter.StartApp.launch;
import static com.garnorio.shooter.StartApp.submit;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.garnorio.shooter.Activity.LoginActivity;
import com.garnorio.shooter.Activity.RegistrationActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Registration against stubs/RegistrationServer.java, started on the port that URL_REGISTER names. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    /**
     * Holds the stub's output after its ready line, one form line per request in arrival order; it
     * is static because the process and its reader thread outlive each test instance.
     */
    private static final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private static Process server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Runs the stub with this JDK's java in source-file mode on the port of URL_REGISTER,
        // which must name a port, since getPort gives -1 otherwise; errors are merged into stdout.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/RegistrationServer.java",
                String.valueOf(new URL(System.getenv("URL_REGISTER")).getPort())).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // The stub prints its first line only after binding the port, so waiting for it keeps
        // tests from posting too early; any other first line, such as a compile error, fails the
        // class with that text.
        String first = out.readLine();
        assertTrue(first, first != null && first.startsWith("Registration stand-in listening"));
        // Draining on a daemon thread keeps the child from blocking on a full pipe and lets the
        // JVM exit without joining it.
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    received.add(line);
                }
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        server.destroy();
        server.waitFor();
    }

    @Before
    public void forgetEarlierForms() {
        received.clear();
    }

    /**
     * getLatestDialog is null when no dialog was shown, which would throw here, so this helper
     * fits only submits that reached the request.
     */
    private static void assertOutcome(RegistrationActivity activity, String toast, Class<?> opened) {
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(opened == null ? null : opened.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void registersNewMemberAndOpensLogin() throws Exception {
        RegistrationActivity activity = launch("490154203237518", true);
        submit(activity, " Jo Ann ", "9000000001", "jo+ann@example.com", "secret", "secret", "");

        // The stub prints a TreeMap, so keys come sorted with uppercase first; the name arrives
        // trimmed, the plus in the email survives encoding, and an empty ReferalCode is still
        // sent.
        assertEquals("form {Email=jo+ann@example.com, FullName=Jo Ann, IMEI=490154203237518, Password=secret, "
                + "ReferalCode=, username=9000000001}", received.poll(5, TimeUnit.SECONDS));
        assertOutcome(activity, "Register Successfully", LoginActivity.class);
    }

    @Test
    public void failedLocalCheckShowsFirstFailingRuleOnly() throws Exception {
        // The first row breaks both the mobile rule (nine digits) and the password rule (empty)
        // yet shows only the password toast, so the password is checked first, and each submit
        // shows a single toast.
        String[][] cases = {
                {"Jo", "900000000", "", "", "Please Enter Valid Password"},
                {"Jo", "900000000", "pw", "pw", "Please enter valid mobile no"},
                {"Jo2", "9000000002", "pw", "pw", "Please enter valid name"},
                {"Jo", "9000000002", "pw", "Pw", "Password not match"},
        };
        for (String[] c : cases) {
            ShadowToast.reset();
            RegistrationActivity activity = launch("1", true);
            submit(activity, c[0], c[1], "", c[2], c[3], "");
            assertEquals(c[4], 1, ShadowToast.shownToastCount());
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failureRepliesShowTheirToasts() throws Exception {
        // The later cases reuse Ann's device or mobile to draw the stub's duplicate replies; the
        // expected toasts differ from the stub's message text, so they are the activity's own
        // wording.
        RegistrationActivity member = launch("111", true);
        submit(member, "Ann", "9000000011", "", "pw", "pw", "");
        assertOutcome(member, "Register Successfully", LoginActivity.class);
        RegistrationActivity knownDevice = launch("111", true);
        submit(knownDevice, "Bob", "9000000012", "", "pw", "pw", "");
        assertOutcome(knownDevice, "Your Device is Already Registered", null);
        RegistrationActivity knownMobile = launch("112", true);
        submit(knownMobile, "Ann", "9000000011", "", "pw", "pw", "");
        assertOutcome(knownMobile, "Mobile Number Already Registered", null);
        RegistrationActivity unknownReferal = launch("113", true);
        submit(unknownReferal, "Cy", "9000000013", "", "pw", "pw", "9999999999");
        assertOutcome(unknownReferal, "Referal Code is Invalid.", null);
        // The stand-in takes registrations without a referral code; the server's reply asking for one is handed in.
        RegistrationActivity noReferal = launch("114", true);
        Method onPostExecute = RegistrationActivity.Regestration.class.getDeclaredMethod("onPostExecute", String.class);
        onPostExecute.setAccessible(true);
        onPostExecute.invoke(noReferal.new Regestration(), "{\"status\":\"Failed\",\"message\":\"Please enter Referal Code\"}");
        assertEquals("Referal Code is Compulsory to register", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void absentServerClosesDialogAndShowsError() throws Exception {
        // The finally starts a new process, which also forgets every mobile and device registered
        // so far.
        stopServer();
        try {
            RegistrationActivity activity = launch("121", true);
            submit(activity, "Ann", "9000000021", "", "pw", "pw", "");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Only the prefix is fixed; the rest carries the exception's own text.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Exception: "));
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            startServer();
        }
    }

    @Test
    public void noNetworkSendsNothing() throws Exception {
        RegistrationActivity activity = launch("131", true);
        // With no active network the submit shows no dialog and no toast, and the stub gets no
        // form within a second.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit(activity, "Ann", "9000000031", "", "pw", "pw", "");

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(received.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void deviceIdShowsOnceReadPhoneStateIsGranted() {
        // Each Robolectric test gets a fresh application, so without the grant the activity asks
        // for READ_PHONE_STATE and txtimei stays empty.
        RegistrationActivity activity = launch("141", false);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked);
        TextView imei = activity.findViewById(R.id.txtimei);
        assertEquals("", imei.getText().toString());

        // The grant comes before the callback, as on a device, so a recheck inside the activity
        // sees it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("141", imei.getText().toString());
    }

    @Test
    public void homeOpensLogin() {
        RegistrationActivity activity = launch("151", true);
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

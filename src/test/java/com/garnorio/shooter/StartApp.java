/*
 * Drives RegistrationActivity under Robolectric for the manual run and for the registration tests.
 * launch prepares the phone and creates the activity; submit types the six fields, clicks Submit
 * and pumps the main looper until the progress dialog closes. run chains both from system
 * properties and prints the result, and submit needs an activity from launch.
 */
package com.garnorio.shooter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.shooter.Activity.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app: the launcher activity under Robolectric, with READ_PHONE_STATE granted and the
 * phone given the device id -Ddeviceid. It types -Dfullname, -Dmobile, -Demail, -Dpassword,
 * -Dconfirm and -Dreferal into the form, presses Submit, waits for the reply and prints what the
 * screen shows. Run only by name (README); `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Missing properties give an empty device id and empty fields.
        RegistrationActivity activity = launch(System.getProperty("deviceid", ""), true);
        submit(activity, System.getProperty("fullname", ""), System.getProperty("mobile", ""),
                System.getProperty("email", ""), System.getProperty("password", ""),
                System.getProperty("confirm", ""), System.getProperty("referal", ""));
        System.out.println("txtimei: " + ((TextView) activity.findViewById(R.id.txtimei)).getText());
        // The toast line is printed only when a toast was shown.
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent opened = shadowOf(activity).getNextStartedActivity();
        System.out.println("opened: " + (opened == null ? "nothing" : opened.getComponent().getClassName()));
    }

    /** The launcher activity, created on a phone whose device id is deviceId. */
    static RegistrationActivity launch(String deviceId, boolean grantPhoneState) {
        // The permission is granted before the activity is built, so creation already sees it;
        // passing false leaves asking and granting to the test.
        if (grantPhoneState) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class);
        // The id is set after buildActivity but before setup, which runs creation, so the activity
        // reads it when it starts.
        TelephonyManager phone = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId(deviceId);
        return controller.setup().get();
    }

    /** Types the form, presses Submit and waits until the progress dialog, if any, is gone. */
    static void submit(RegistrationActivity activity, String fullname, String mobile, String email,
                       String password, String confirm, String referal) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.etfullname)).setText(fullname);
        ((EditText) activity.findViewById(R.id.etmobno)).setText(mobile);
        ((EditText) activity.findViewById(R.id.etemail)).setText(email);
        ((EditText) activity.findViewById(R.id.etpassword)).setText(password);
        ((EditText) activity.findViewById(R.id.etconfirm_pass)).setText(confirm);
        ((EditText) activity.findViewById(R.id.etreferal)).setText(referal);
        activity.findViewById(R.id.btnsubmit).performClick();
        // Waits at most 40 seconds of wall time, about 2000 rounds of 20 ms. The sleep lets other
        // threads progress while idleFor runs main-looper tasks, such as closing the dialog. With
        // no dialog at all, as after a failed local check, it returns at once.
        long end = System.currentTimeMillis() + 40000;
        Dialog dialog;
        while ((dialog = ShadowDialog.getLatestDialog()) != null && dialog.isShowing()
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}

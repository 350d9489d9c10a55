/*
 * Collects the registration form, checks it on the main thread, and posts it to a server address
 * returned by the native method UrlRegister. onCreate finds the views and puts the device id into
 * txtimei, either at once or after the READ_PHONE_STATE permission is granted. onClick copies the
 * trimmed field texts into instance fields, checks for a network, validates the fields and starts
 * a Regestration task. The task reads those same fields on a background thread and returns the
 * reply body or an error text. onPostExecute reads the status and message from the JSON reply and
 * shows a toast or opens LoginActivity.
 */
package com.garnorio.shooter.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garnorio.shooter.Helper.Common;
import com.garnorio.shooter.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener{

    private Button btnsubmit;
    private TextView txtimei;
    private EditText etfullname,etemail;

    private EditText etmobno,etpassword,etconfirm_pass,etreferal;
    private ProgressDialog progressDialog;
    /**
     * These form values are captured in onClick right before Regestration runs, and doInBackground
     * reads them from its worker thread, so they must be set before execute() is called.
     */
    private String fullname;
    private String mobno;

    private String pass;
    private String confopass;
    /**
     * status and message are assigned only in onPostExecute, from the "status" and "message" keys
     * of the server's JSON reply.
     */
    String status;
    String message;

    JSONObject jObject ;
    private ScrollView scrollView;
    private SweetAlertDialog pDialog;


    /**
     * Refilled from UrlRegister() on every submit and used by doInBackground as the POST target.
     */
    private String url_register;
    private String referal;
    private String IMEI;
    private String email;
    AlertDialog.Builder builder;
    AlertDialog alert;

    // Used to load the 'native-lib' library on application startup.
    static {
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // For any API level above GINGERBREAD, permitAll() switches off StrictMode detection for
        // the main thread, so disk or network work done there is not reported.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(myToolbar);

        getSupportActionBar().hide();

        // The up flag makes the home button arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // One dialog is built here and reused by every Regestration run: onPreExecute styles and
        // shows it, and onPostExecute dismisses it.
        pDialog = new SweetAlertDialog(RegistrationActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        txtimei = (TextView)findViewById(R.id.txtimei);
        etreferal = (EditText)findViewById(R.id.etreferal);
        etfullname = (EditText)findViewById(R.id.etfullname);
        etmobno = (EditText)findViewById(R.id.etmobno);
        etpassword = (EditText)findViewById(R.id.etpassword);
        etconfirm_pass = (EditText)findViewById(R.id.etconfirm_pass);
        btnsubmit = (Button)findViewById(R.id.btnsubmit);
        btnsubmit.setOnClickListener(this);
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        etemail = (EditText)findViewById(R.id.etemail);

        // From API 23 (M) READ_PHONE_STATE is a runtime permission. If it is not yet granted,
        // txtimei is filled later by onRequestPermissionsResult. Below M it is granted at install,
        // so the id is read at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            } else {
                setDeviceImei();
            }
        } else {
            setDeviceImei1();
        }

    }
    /**
     * The home item starts LoginActivity without finishing this one, so this activity stays on the
     * back stack. Any other item falls through to super.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(this, LoginActivity.class));
                return true;

        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 matches the one used in onCreate. An empty grantResults (an interrupted
        // request) or a denial leaves txtimei unchanged, so onClick sends whatever text that view
        // holds.
        switch (requestCode) {
            case 0: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setDeviceImei();
                }
            }
        }
    }

    /**
     * Writes the device id into txtimei, from where onClick reads it and the request sends it as
     * "IMEI". Called only after READ_PHONE_STATE is granted.
     */
    @SuppressWarnings("ResourceType")
    private void setDeviceImei() {
        TelephonyManager tm = (TelephonyManager) getSystemService(HomeActivity.TELEPHONY_SERVICE);
        String deviceid = tm.getDeviceId();
        txtimei.setText(deviceid);
    }

    /**
     * Same lookup as setDeviceImei, but used below API 23, where READ_PHONE_STATE is granted at
     * install time.
     */
    @SuppressWarnings("ResourceType")
    private void setDeviceImei1() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String deviceid = tm.getDeviceId();
        txtimei.setText(deviceid);
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native String UrlRegister();

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnsubmit:
                // The URL and every field are read again on each tap, so edits made after an
                // earlier failed attempt are picked up.
                url_register = UrlRegister();
                fullname = etfullname.getText().toString().trim();
                mobno = etmobno.getText().toString().trim();
                pass = etpassword.getText().toString().trim();
                confopass = etconfirm_pass.getText().toString().trim();
                referal = etreferal.getText().toString().trim();
                email = etemail.getText().toString().trim();
                IMEI = txtimei.getText().toString().trim();

                // With no active network the tap does nothing and shows no message.
                if (checkStatus() == true)
                {
                    // All four checks must pass before the request starts. Email and referral code
                    // are not checked here, so the server decides about them.
                    if (isValidPassword(pass) && isValidMobNo(mobno) && isValidFullName(fullname)&& (isValidPassMatch(pass,confopass)))
                    {
                        new Regestration().execute();

                    }
                    else
                    {
                        // This else-if chain reports only the first failing check, in the order
                        // password, mobile, name, match. For example, an empty password together
                        // with mobile "123" shows only the password toast.
                        if (isValidPassword(pass) == false) {
                            Toast.makeText(this, "Please Enter Valid Password", Toast.LENGTH_LONG).show();
                        } else if (isValidMobNo(mobno) == false) {
                            Toast.makeText(this, "Please enter valid mobile no", Toast.LENGTH_LONG).show();
                        } else if (isValidFullName(fullname) == false) {
                            Toast.makeText(this, "Please enter valid name", Toast.LENGTH_LONG).show();
                        }
                        else if(isValidPassMatch(pass,confopass) == false)
                        {
                            Toast.makeText(this, "Password not match", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            if (status.startsWith("Fai") && message.startsWith("Your Device is Already")) {
                                Toast.makeText(this, "Your Devise is Already Registered", Toast.LENGTH_LONG).show();
                            } else if (status.startsWith("Fai") && message.startsWith("Mobile Number is Al")) {
                                Toast.makeText(this, "Mobile Number Already Registered", Toast.LENGTH_LONG).show();
                            } else if (status.startsWith("Fai") && message.startsWith("Your Mobile number is")) {
                                Toast.makeText(this, "Mobile Number Already Registered", Toast.LENGTH_LONG).show();
                            }
                            else if (status.startsWith("Fa") && message.startsWith("Please enter Refe")) {
                                Toast.makeText(this, "Referal Code is Compulsory to register", Toast.LENGTH_LONG).show();
                            }
                            else if (status.startsWith("Fai") && message.startsWith("Your Referal co")) {
                                Toast.makeText(this, "Referal Code is Invalid.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                break;

                default:
                break;

        }
    }

    /**
     * An exact, case-sensitive comparison of the already trimmed values. For example, "abc" typed
     * as "abc " in one box still matches.
     */
    private boolean isValidPassMatch(String pass, String confopass) {
        if (pass.equals(confopass))
        {
            return true;
        }
        return false;

    }

    /**
     * matches() must consume the whole input, so the name must be one or more ASCII letters or
     * whitespace characters. "Jo Ann" passes, while "Jo-Ann", "J0" and an empty string fail.
     */
    private boolean isValidFullName(String name) {
        Pattern p = Pattern.compile("^[a-zA-Z\\s]+");
        Matcher m = p.matcher(name);
        return m.matches();
    }
    private boolean isReferal(String number) {

        if (number != null && number.length() > 0) {
            return true;
        }

        return false;

    }
    /**
     * Requires exactly ten ASCII digits. "9876543210" passes, but "98765 43210" or a value with a
     * leading "+" fails.
     */
    private boolean isValidMobNo(String str) {
        Pattern ptrn = Pattern.compile("^[0-9]{10}$");
        Matcher match = ptrn.matcher(str);
        return (match.matches());
    }
    /**
     * Accepts any non-empty string. Because onClick trims first, a password made only of spaces
     * arrives empty and is rejected.
     */
    private boolean isValidPassword(String password) {

        if (password != null && password.length() > 0) {
            return true;
        }

        return false;

    }


    /**
     * getActiveNetworkInfo returns null when there is no default network. A network that is still
     * connecting also counts as available.
     */
    public boolean checkStatus() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Runs the POST off the main thread and passes the raw reply text, or an error string, to
     * onPostExecute. It takes no arguments and reads the outer activity's fields.
     */
    public class Regestration extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#1C5A76"));
            pDialog.setTitleText("Please Wait");
            // Making the dialog non-cancelable stops the user from dismissing it while the request
            // is still running.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                URL url = new URL(url_register);
                // The JSONObject only collects key/value pairs for Common.getPostDataString. The
                // mobile number is sent under the key "username".
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("ReferalCode", referal);
                postDataParams.put("FullName", fullname);
                postDataParams.put("Password", pass);
                postDataParams.put("IMEI", IMEI);
                postDataParams.put("Email", email);

                postDataParams.put("username", mobno);


                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Connect and read each get 15 seconds. A timeout throws and is turned into an
                // "Exception: ..." result by the catch below.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);


                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body must be fully written and the stream closed before getResponseCode,
                // which sends the request and waits for the status line.
                writer.write(Common.getPostDataString(postDataParams));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode(); // To Check for 200
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    conn.getInputStream()));
                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    // The break keeps only the first line of the body, so the JSON reply has to
                    // arrive on a single line to parse in onPostExecute.
                    while ((line = in.readLine()) != null) {

                        sb.append(line);
                        break;
                    }
                    in.close();

                    return sb.toString();

                } else {
                    // Non-200 codes and exceptions produce text that is not JSON. onPostExecute
                    // then catches the JSONException and shows that text.
                    return new String("false : " + responseCode);
                }
            } catch (Exception e) {
                return new String("Exception: " + e.getMessage());
            }
        }

        @Override
        protected void onPostExecute(String result) {

            pDialog.dismiss();
            try {
                // Both "status" and "message" must be present. If either key is missing, getString
                // throws a JSONException and the raw result is shown instead.
                JSONObject jObject = new JSONObject(result);
                status = jObject.getString("status");
                message = jObject.getString("message");
                // The reply is matched by prefixes. Success needs status starting "Su" and message
                // starting "Please Enter OTP", and any combination not listed here shows nothing.
                if (status.startsWith("Su") && message.startsWith("Please Enter OTP")) {

                            Toast.makeText(RegistrationActivity.this,"Register Successfully",Toast.LENGTH_SHORT).show();

                             Intent intent = new Intent(RegistrationActivity.this,LoginActivity.class);
                                startActivity(intent);

                }
                else if (status.startsWith("Fai") && message.startsWith("Your Device is Already")) {
                    Toast.makeText(RegistrationActivity.this, "Your Device is Already Registered", Toast.LENGTH_LONG).show();
                } else if (status.startsWith("Fai") && message.startsWith("Mobile Number is Al")) {
                    Toast.makeText(RegistrationActivity.this, "Mobile Number Already Registered", Toast.LENGTH_LONG).show();
                } else if (status.startsWith("Fai") && message.startsWith("Your Mobile number is")) {
                    Toast.makeText(RegistrationActivity.this, "Mobile Number Already Registered", Toast.LENGTH_LONG).show();
                } else if (status.startsWith("Fai") && message.startsWith("Your Referal co")) {
                    Toast.makeText(RegistrationActivity.this, "Referal Code is Invalid.", Toast.LENGTH_LONG).show();
                } else if (status.startsWith("Fa") && message.startsWith("Please enter Refe")) {
                    Toast.makeText(RegistrationActivity.this, "Referal Code is Compulsory to register", Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Shows the raw result, for example "false : 500" from a non-200 reply or the
                // "Exception: ..." text from doInBackground.
                Toast.makeText(RegistrationActivity.this, result, Toast.LENGTH_LONG).show();
            }


        }

    }
}

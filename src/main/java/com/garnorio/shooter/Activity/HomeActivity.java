package com.garnorio.shooter.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The home screen. RegistrationActivity uses only its inherited TELEPHONY_SERVICE.
 */
public class HomeActivity extends AppCompatActivity {
}

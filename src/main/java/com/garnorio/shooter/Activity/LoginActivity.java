package com.garnorio.shooter.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The login screen that registration and up navigation open. Nothing in the app says more of it yet.
 */
public class LoginActivity extends AppCompatActivity {
}

package com.elretec.taekwondo.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import d.a.a.a.g;

/**
 * Every subclass attaches the context returned by g.a instead of newBase.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(g.a(newBase));
    }
}

/*
 * Same start-up order as the privacy screen: b.y, then p.f after the base onCreate, and
 * activity_protocol as the content last.
 */
package com.quavonex.gameproject;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import j.c.a.b;
import j.d.a.v.p;

/**
 * User agreement screen.
 */
public class ProtocolActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b.y(this);
        p.f(this);
        setContentView(R.layout.activity_protocol);
    }
}

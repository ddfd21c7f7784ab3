/*
 * Settings screen that calls b.y and p.f with itself, shows a fixed version label, and opens the
 * privacy or user agreement screen when its row is tapped.
 */
package com.quavonex.gameproject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import j.c.a.b;
import j.d.a.v.p;

public class SettingsActivity extends AppCompatActivity {

    private RelativeLayout privacyLayout;
    private RelativeLayout userLayout;
    private RelativeLayout versionLayout;
    private TextView versionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b.y(this);
        p.f(this);
        setContentView(R.layout.activity_settings);

        // 绑定视图
        privacyLayout = findViewById(R.id.rlPrivate);
        userLayout = findViewById(R.id.rlUser);
        versionLayout = findViewById(R.id.rlVersion);
        versionText = findViewById(R.id.tvVersion);

        // The label is a fixed string set in code and is not read from the app package.
        versionText.setText("v1.0");

        // 设置点击事件
        privacyLayout.setOnClickListener(this::openPrivacy);
        userLayout.setOnClickListener(this::openProtocol);
    }

    /**
     * Each open method starts a new activity on top of this one, so Back returns to settings.
     */
    private void openPrivacy(View view) {
        Intent intent = new Intent(this, PrivacyActivity.class);
        startActivity(intent);
    }

    private void openProtocol(View view) {
        Intent intent = new Intent(this, ProtocolActivity.class);
        startActivity(intent);
    }
}

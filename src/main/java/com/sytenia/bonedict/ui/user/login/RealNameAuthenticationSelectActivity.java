/*
 * Presents two identity options and routes the user to the matching registration or authentication
 * screen. The phoneNumber, verification and issubscribe values come from the launching Intent. The
 * doctor option goes to RealNameAuthenticationActivity when no phone number was passed; otherwise
 * it goes to RegisterActivity with all three values. The other option always goes to
 * ManufacturerAuthenticationActivity with the phone number. The toolbar's home button closes the
 * screen.
 */
package com.sytenia.bonedict.ui.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * 实名认证身份选择
 */

public class RealNameAuthenticationSelectActivity extends NewBaseActivity implements CancelAdapt {
    private Toolbar toolbar;
    private RelativeLayout doctor_ly, healtccare_ly;
    private String phoneNumber;
    private String verification;
    //是否订阅
    private boolean issubscribe = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authentication_select);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar serves as the action bar so that the home item reaches
        // onOptionsItemSelected, while its title text stays hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        doctor_ly = findViewById(R.id.doctor_ly);
        healtccare_ly = findViewById(R.id.healtccare_ly);
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("phoneNumber");
        verification = intent.getStringExtra("verification");
        // Defaults to false when the launching Intent has no issubscribe extra.
        issubscribe = getIntent().getBooleanExtra("issubscribe", false);

        doctor_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty treats a missing extra (null) and "" alike, so either one
                // takes the RealNameAuthenticationActivity route.
                if (TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(RealNameAuthenticationSelectActivity.this, RealNameAuthenticationActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(RealNameAuthenticationSelectActivity.this, RegisterActivity.class);
                    intent.putExtra("phoneNumber", phoneNumber);
                    intent.putExtra("issubscribe", issubscribe);
                    intent.putExtra("verification", verification);
                    startActivity(intent);
                }
            }
        });
        healtccare_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone number is forwarded as received, which may be null when none was
                // passed.
                Intent intent = new Intent(RealNameAuthenticationSelectActivity.this, ManufacturerAuthenticationActivity.class);
                intent.putExtra("phoneNumber", phoneNumber);
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes this screen, and super still runs so default menu handling is kept.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

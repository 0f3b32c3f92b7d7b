/*
 * Shows a centered dialog-styled screen that tells the user their session has ended, then clears
 * local login state when the screen is created. The message depends on a "time" extra in the
 * launching intent. Creating the screen logs out through AuthManager, deletes all PatientDB rows,
 * overwrites the stored user file and posts a LoginInfo event. The confirm button then opens
 * VerifyCodeLoginActivity and the cancel button only closes the screen. Because the teardown runs
 * from onCreate, it repeats whenever the activity is created again.
 */
package com.sytenia.bonedict.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.database.PatientDB;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;

import de.greenrobot.event.EventBus;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class LoginFromOtherDialogActivity extends Activity {

    public static final String USER_CONFIG_FILENAME = "userInfo.dat";
    TextView title, content, no, yes;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_from_other_dialog);
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        Point point = Utils.getScreenMetrics(this);
        // The window is the screen width minus 160 pixels, so it leaves a margin on both sides; on
        // a 1080-pixel-wide screen it is 920 pixels wide. The height wraps the content.
        params.width = point.x - 160;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(params);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        no = (TextView) findViewById(R.id.no);
        yes = (TextView) findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting the login screen removes this dialog from the back
                // stack, so Back from the login screen does not return to it.
                Intent intent = new Intent(LoginFromOtherDialogActivity.this, VerifyCodeLoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This must run after the TextViews are looked up, because initView writes into content.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        String loginTime = getIntent().getStringExtra("time");
        // A missing or empty "time" extra gives the generic expired-login text. Any other value is
        // inserted into the other-device login message.
        if (TextUtils.isEmpty(loginTime)) {
            content.setText("你的账号登录已失效，请重新登录");
        } else {
            content.setText("你的账号于" + loginTime + "在另一台手机登录。如非本人操作，则密码可能已经泄露，建议前往修改密码。");
        }
        AuthManager.getInstance().logout();
        PatientDB patientDB = new PatientDB(this);
        patientDB.deleteALL();
        try {
            FileOutputStream outputStream = NTConfig.getInstance().getContext()
                    .openFileOutput(USER_CONFIG_FILENAME, MODE_PRIVATE);
            // openFileOutput without an append flag truncates the file, and serializing a null
            // replaces any user object stored there. An IOException is only printed, and the event
            // below is still posted.
            ObjectOutputStream oos = new ObjectOutputStream(outputStream);
            oos.writeObject(null);
            oos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Posts on the default EventBus. The 4643 and true arguments are passed to LoginInfo as
        // they stand.
        EventBus.getDefault().post(new LoginInfo(4643, true));
    }
}

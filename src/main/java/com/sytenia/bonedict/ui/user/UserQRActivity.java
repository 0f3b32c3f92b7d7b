/*
 * Shows a QR code built from an id passed in the launching Intent. When no id is passed, it uses
 * the gdId of the user stored locally by UserManager. onCreate sets the layout, resolves the id,
 * sets the title and then draws the code, so the id is known before it is encoded.
 */
package com.sytenia.bonedict.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.ui.scan.EncodingHandler;
import com.sytenia.bonedict.util.AndTools;

public class UserQRActivity extends BaseActivity {

    private static final String USER_GDID = "user_id_key";
    private String mTeamId;
    /**
     * Edge length in dp; initViews converts it to pixels with AndTools.dp2px, so the code keeps
     * the same physical size across screen densities.
     */
    private static final int QR_CODE_SIZE = 320;

    public static void launch(Context context,String teamId){
        Intent i = new Intent();
        i.setClass(context,UserQRActivity.class);
        i.putExtra(USER_GDID,teamId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_qr);

        initIntentValues();
        initTitle();
        initViews();
    }

    private void initIntentValues() {
        mTeamId = getIntent().getStringExtra(USER_GDID);
        if (TextUtils.isEmpty(mTeamId)){
            try{
                // Any exception while reading the local user, such as a null result, is printed
                // and leaves mTeamId empty.
                mTeamId = UserManager.getInstance().loadLocalUserInfo().getGdId();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    private void initTitle() {
        setTitleText("二维码");
    }

    private void initViews() {
        ImageView qrCodeImg = (ImageView) findViewById(R.id.qrcode_image);
        try {
            qrCodeImg.setImageBitmap(EncodingHandler.createQRCode(mTeamId, AndTools.dp2px(this,QR_CODE_SIZE)));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}

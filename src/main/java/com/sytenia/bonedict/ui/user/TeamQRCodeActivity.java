/*
 * Shows a QR code that encodes the team id passed to launch. onCreate reads the id from the
 * intent, then initViews asks EncodingHandler for a bitmap and puts it into the layout's image
 * view.
 */
package com.sytenia.bonedict.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.scan.EncodingHandler;
import com.sytenia.bonedict.util.AndTools;

public class TeamQRCodeActivity extends BaseActivity {
    private static final String TEAM_ID_KEY = "team_id_key";
    private String mTeamId;
    /**
     * Side length in dp; initViews converts it with AndTools.dp2px before encoding.
     */
    private static final int QR_CODE_SIZE = 320;

    public static void launch(Context context, String teamId){
        Intent intent = new Intent();
        intent.setClass(context, TeamQRCodeActivity.class);
        intent.putExtra(TEAM_ID_KEY, teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_qr_layout);
        initIntentValues();
        initTitle();
        initViews();
    }

    private void initIntentValues(){
        mTeamId = getIntent().getStringExtra(TEAM_ID_KEY);
    }

    private void initTitle(){
        setTitleText(getString(R.string.team_qrcode));
    }

    private void initViews(){
        ImageView qrImage = (ImageView) findViewById(R.id.qrcode_image);
        try {
            // The id string itself is the QR content. On WriterException the stack trace is
            // printed and the image view keeps whatever the layout gave it.
            Bitmap bitmap = EncodingHandler.createQRCode(mTeamId, AndTools.dp2px(this, QR_CODE_SIZE));
            qrImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}

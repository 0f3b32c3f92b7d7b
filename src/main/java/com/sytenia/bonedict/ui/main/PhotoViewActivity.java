/*
 * Shows one image full screen in a zoomable PhotoView, taken from the "photoUrl" intent extra.
 * onCreate first treats the value as a local file path and decodes it with BimpUtil. In that case
 * it sets the "shareView" transition name on Lollipop and up, so a shared-element transition can
 * target the view. Otherwise a value starting with "http" is loaded through GlideUtils, and any
 * other value leaves the view empty. The toolbar's home item finishes the activity.
 */
package com.sytenia.bonedict.ui.main;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.BimpUtil;
import com.sytenia.bonedict.widget.GlideUtils;

import java.io.File;

import me.jessyan.autosize.internal.CancelAdapt;

import uk.co.senab.photoview.PhotoView;

/**
 * CancelAdapt excludes this screen from AutoSize's screen adaptation.
 */
public class PhotoViewActivity extends NewBaseActivity implements CancelAdapt {

    private Toolbar toolbar;

    private PhotoView photoView;

    private String photoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        photoUrl = getIntent().getStringExtra("photoUrl");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar shows no title; only the home item, handled in onOptionsItemSelected, is
        // used.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        photoView = findViewById(R.id.iv_photo);
        File file = new File(photoUrl);
        if (file.exists()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                ViewCompat.setTransitionName(photoView, "shareView");
            }
            Bitmap bitmap = BimpUtil.getLoacalBitmap(photoUrl);
            photoView.setImageBitmap(bitmap);
        } else if (photoUrl.startsWith("http")) {
            GlideUtils.loadCourseImage(this,photoUrl, photoView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}

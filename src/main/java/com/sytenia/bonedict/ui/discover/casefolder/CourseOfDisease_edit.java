/*
 * Lets a user create a course record for a case (identified by gid) or edit an existing one
 * (identified by courseId). A record holds a date, a type chosen from fixed labels, free text, and
 * picture or video attachments; the add buttons stop at nine entries. Attachments live in the
 * static list Bimp.tempSelectBitmap, which the grid adapter renders and which the save, back and
 * delete paths clear. Saving uploads each new picture or video on a three-thread pool and collects
 * the returned references in comma-joined buffers. Once every pending upload has reported back,
 * editCourse or createCourse sends the record through UserManager. In edit mode with no
 * attachments left, the course is recreated and the old one deleted, driven by the isEdit flag.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.CommonResult;
import com.sytenia.bonedict.ui.channel.upload.AlbumActivity;
import com.sytenia.bonedict.ui.common.NoScrollGridView;
import com.sytenia.bonedict.ui.discover.model.ResultMessage;
import com.sytenia.bonedict.ui.discover.view.DateTimePickDialogUtil_new;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
import com.snail.photo.upload.EntityUploadingVideo;
import com.snail.photo.upload.UploadResult;
import com.snail.photo.upload.UploadService;
import com.snail.photo.util.Bimp;
import com.snail.photo.util.FileUtils;
import com.snail.photo.util.ImageItem;
import com.snail.photo.util.PicInfo;
import com.snail.photo.util.PictureUtil;
import com.snail.photo.util.Res;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * 编辑添加病程界面
 */
public class CourseOfDisease_edit extends BaseActivity implements View.OnClickListener {

    private RadioButton rb_photo_album, rb_text, rb_voifce, rb_video, rb_take_photo;
    private LinearLayout ll_create_time, ll_course_type;
    private EditText et_detail;
    private TextView tv_date, tv_type;
    /**
     * Course type popup, kept in a field so each type option's click handler can dismiss it after
     * setting tv_type.
     */
    private PopupWindow pop;
    /**
     * Retrofit upload endpoint created in onCreate from the API base URL; savePic and saveVideo
     * post files through it.
     */
    private UploadService uploadService;
    /**
     * Comma-joined upload results: sbPic collects image ids, sbVid video urls and sbVic the
     * matching video preview pics. Each stays null until the first successful upload of its kind,
     * and saveCourse resets all three to null before starting, so createCourse sends empty strings
     * for kinds that produced nothing.
     */
    private StringBuffer sbPic,sbVid,sbVic;
    /**
     * isAddNew marks that the current save found at least one new attachment, and isCreate marks a
     * screen opened without a courseId. isEdit makes createCourse's success handler also delete
     * the old course, and makes deleteCourse's success handler skip its toast and finish.
     */
    private boolean isAddNew, isCreate, isEdit;
    /**
     * Request code for the camera photo; the video capture request uses the literal 10001, and
     * onActivityResult switches on both.
     */
    private final static int TAKE_PICTURE = 1;
    private final static int ADD_VIDEO_KEY = 100000;
    /**
     * Upload preparation runs on up to three worker threads; onDestroy calls shutdown, which lets
     * already submitted tasks run but refuses new ones.
     */
    private ExecutorService service = Executors.newFixedThreadPool(3);
    /**
     * Counts upload callbacks of the current save, successful or not; when it equals the number of
     * list entries that are not saved attachments, the record is sent to the server.
     */
    private int finishedCount;

    private ProgressDialog mDialog;
    /**
     * gid names the case the record belongs to. date, type and detail keep the values passed in at
     * launch so the save handler can tell whether the user changed them, and courseId is null in
     * create mode.
     */
    private String gid, date, type, detail,courseId;
    private RadioGroup tab_menu;
    private List<String> oldaudioList = new ArrayList<String>();
    private NoScrollGridView noScrollgridview;
    private GridAdapter adapter;
    /**
     * oldpicList, oldvideoPicList and oldvidList hold the server references of attachments that
     * were already saved and are still in the list; saveCourse rebuilds them on each save, and
     * editCourse appends them after the new upload results.
     */
    private List<String> oldpicList = new ArrayList<String>();
    private List<String> oldvideoPicList = new ArrayList<String>();
    private List<String> oldvidList = new ArrayList<String>();
    /**
     * Number of list entries flagged as not new at save time; saveCourse recounts it before any
     * upload is queued.
     */
    private int oldTotal=0;
    /**
     * Size of the shared attachment list when the screen opened. If fewer saved entries remain at
     * save time (oldTotal below this), the user removed some, and that alone triggers editCourse.
     */
    private int oldLenth;
    private String[] audioArray,picArray,videoPicArray,vidArray;

    /**
     * Date picker emitting yyyy-MM-dd strings, the same format as the default date written to
     * tv_date in initView.
     */
    DateTimePickDialogUtil_new dateTimePicKDialog = new DateTimePickDialogUtil_new(this, "yyyy-MM-dd", "");
    /**
     * Opens the screen in edit mode: a non-null courseId makes initView load date, type and detail
     * into the fields. Passing a null courseId gives the same create mode as the two-argument
     * overload.
     */
    public static void launch(Activity context, String gid, String courseId, String recDate, String type, String detail,
                              String[] audioArray, String[] picArray, String videoPicArray[], String vidArration[]) {
        Intent intent = new Intent();
        intent.setClass(context, CourseOfDisease_edit.class);
        intent.putExtra("gid", gid);
        intent.putExtra("date", recDate);
        intent.putExtra("type", type);
        intent.putExtra("detail", detail);
        intent.putExtra("audioArray", audioArray);
        intent.putExtra("picArray", picArray);
        intent.putExtra("videoPicArray", videoPicArray);
        intent.putExtra("vidArray", vidArration);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }
    /**
     * Opens the screen in create mode: with no courseId extra, initView sets isCreate and leaves
     * the date at today.
     */
    public static void launch(Activity context, String gid) {
        Intent intent = new Intent();
        intent.setClass(context, CourseOfDisease_edit.class);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }

    /**
     * Builds the upload service before the views are set up. addListener runs after initView
     * because it attaches listeners to views that initView looks up; calling it earlier would
     * dereference null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_of_disease);
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(NTAPP.getApi_base_url()).build();
        uploadService = restAdapter.create(UploadService.class);
        Res.init(this);
        initView();
        initTitle();
        addListener();
    }

    /**
     * Screens started from here, such as the album, video list and review pages, return through
     * onRestart, so the grid is refreshed to show whatever the shared list holds now.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        adapter.update();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops the upload pool from accepting tasks before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        service.shutdown();
        super.onDestroy();
    }

    /**
     * Configures the action bar: the right icon opens the delete menu and the middle text runs the
     * save decision.
     */
    private void initTitle() {
        setTitleText("编辑病程");
        setRightImage(R.drawable.icon_more);
        ImageButton bt = (ImageButton) getActionBar().getCustomView().findViewById(R.id.right_imbt);
        // Adds 20dp of left padding to the right icon button, converted to pixels for this
        // screen's density.
        bt.setPadding(AndTools.dp2px(this,20),0,0,0);
        setRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
        setMiddleText("保存");
        setMiddleTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String detail =  et_detail.getText().toString();
                // With attachments present, saveCourse handles uploads and decides between edit
                // and create. Without any attachment, an empty text abandons a new record or
                // deletes the existing one. Non-empty text is sent with createCourse when it, the
                // date or the type differs from the launch values.
                if(Bimp.tempSelectBitmap.size()!=0){
                    saveCourse();
                }else{
                    if(TextUtils.isEmpty(detail)){
                        if(isCreate){
                            finish();
                        }else{
                            deleteCourse();
                        }
                    }else{
                        // Example: launched with type "X" and unchanged detail and date, picking
                        // type "Y" makes this condition true.
                        if(!detail.equals(CourseOfDisease_edit.this.detail)
                                ||!tv_date.getText().toString().equals(date)||!tv_type.getText().toString().equals(type)){
                            if(isCreate){
                                createCourse();
                            }else{
                                // isEdit makes createCourse's success handler delete the old
                                // course once the new one exists, so a failed create leaves the
                                // original in place.
                                isEdit = true;
                                createCourse();
                            }
                        }else{
                            if(oldLenth!=0){//有图片或者视频
                                // All attachments present at launch were removed, so the course is
                                // recreated from the current fields and the old one deleted.
                                isEdit = true;
                                createCourse();
                            }else{
                                // Nothing changed and the screen opened with no attachments, so
                                // there is nothing to send.
                                finish();
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Looks up the views, reads the launch extras into the fields, and binds the grid to the
     * shared attachment list.
     */
    private void initView() {
        setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the back arrow discards pending attachments, so the static list
                // does not carry them into the next screen that reads it.
                Bimp.tempSelectBitmap.clear();
                finish();
            }
        });
        // Snapshot taken before any user action; saveCourse compares it with the number of
        // surviving saved attachments.
        oldLenth = Bimp.tempSelectBitmap.size();
        ll_create_time = (LinearLayout) findViewById(R.id.ll_create_time);
        ll_course_type = (LinearLayout) findViewById(R.id.ll_course_type);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_type = (TextView) findViewById(R.id.tv_type);
        et_detail = (EditText) findViewById(R.id.et_detail);
        // Default date, replaced below when an existing course supplies its own date.
        tv_date.setText(Utils.getCurrentDate("yyyy-MM-dd"));
        Intent intent = getIntent();
        gid = intent.getStringExtra("gid");
        // A courseId extra means an existing course is being edited. Only non-empty launch values
        // overwrite the fields, so a missing type leaves tv_type unchanged.
        if(getIntent().getStringExtra("courseId")!=null){
            courseId = getIntent().getStringExtra("courseId");
            date = getIntent().getStringExtra("date");
            type = getIntent().getStringExtra("type");
            detail = getIntent().getStringExtra("detail");
            if(!TextUtils.isEmpty(date)){
                tv_date.setText(date);
            }
            if(!TextUtils.isEmpty(type)){
                tv_type.setText(type);
            }
            if(!TextUtils.isEmpty(detail)){
                et_detail.setText(detail);
            }
        }else{
            // No courseId: saving creates a record, and the delete menu only discards local state.
            isCreate = true;
        }

        tab_menu = (RadioGroup) findViewById(R.id.tab_menu);
        rb_take_photo = (RadioButton) findViewById(R.id.rb_take_photo);
        rb_photo_album = (RadioButton) findViewById(R.id.rb_photo_album);
        rb_text = (RadioButton) findViewById(R.id.rb_text);
        rb_voifce = (RadioButton) findViewById(R.id.rb_voice);
        rb_video = (RadioButton) findViewById(R.id.rb_video);
        ll_create_time = (LinearLayout) findViewById(R.id.ll_create_time);
        ll_course_type = (LinearLayout) findViewById(R.id.ll_course_type);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_type = (TextView) findViewById(R.id.tv_type);
        et_detail = (EditText) findViewById(R.id.et_detail);
        noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);

        // Tapping a thumbnail opens the review screen at that index of the shared list.
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CourseOfDisease_edit.this,
                        ReviewMultimediaActivity.class);
                intent.putExtra("extra_index_review", position);
                startActivity(intent);
            }
        });
         adapter.update();
        noScrollgridview.setAdapter(adapter);
    }

    /**
     * Routes the type row, the date row and the five media tabs to onClick.
     */
    private void addListener() {
        ll_create_time.setOnClickListener(this);
        ll_course_type.setOnClickListener(this);
        rb_take_photo.setOnClickListener(this);
        rb_photo_album.setOnClickListener(this);
        rb_text.setOnClickListener(this);
        rb_voifce.setOnClickListener(this);
        rb_video.setOnClickListener(this);
    }


    /**
     * Grid adapter reading straight from Bimp.tempSelectBitmap. It keeps no copy, so a change to
     * the list appears only after update is called.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Call after the shared list changes; the adapter has no other way to learn of it.
         */
        public void update() {
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            // One cell per shared list entry; getItem and getItemId return placeholders, so cells
            // are addressed only by position.
            return Bimp.tempSelectBitmap.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }


        /**
         * Reuses recycled cells through the ViewHolder tag and draws the entry's bitmap, which for
         * recorded videos is the thumbnail set by createImageItem.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

                holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
                        .getBitmap());


            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }
    }



    /**
     * Bottom sheet offering to record a new video or pick existing ones.
     */
    private void showSelectPopWindow(View view) {
        final PopupWindow popupWindow;
        popupWindow = new PopupWindow(this);
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        Button bt_camera = (Button) contentView
                .findViewById(R.id.item_popupwindows_camera);
        Button bt_Photo = (Button) contentView
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt_cancel = (Button) contentView
                .findViewById(R.id.item_popupwindows_cancel);
        bt_camera.setText(getString(R.string.video_record));
        bt_Photo.setText(getString(R.string.video_select));
        bt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // Quality extra 1 asks the camera app for high quality; the result returns to
                // onActivityResult under request code 10001.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intent, 10001);
            }
        });
        bt_Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Started without a request code, so onActivityResult does not see this path; the
                // grid is refreshed in onRestart on return.
                Intent intent = new Intent(CourseOfDisease_edit.this, MultiSelectVideoListActivity.class);
                startActivity(intent);
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that the focusable popup can be dismissed by a touch
        // outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        //显示窗口
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        contentView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
    }

    /**
     * Small menu under the title's right icon with a single delete action, shown 10dp above its
     * default drop-down position.
     */
    private void showPopupWindow(View v){
        View view = View.inflate(this, R.layout.view_pop_delete, null);
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // A record that was never saved has nothing on the server, so delete just discards
                // local attachments and closes.
                if(isCreate){
                    Bimp.tempSelectBitmap.clear();
                    finish();
                }else{
                    deleteCourse();
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v, 0,-AndTools.dp2px(this,10));
    }
    // 删除病程
    private void deleteCourse(){
        // Deletes the course by courseId. It is called for an explicit delete, and with isEdit set
        // after createCourse has stored the replacement. In that case the screen is already
        // finishing, so success only clears the list.
        UserManager.getInstance().deleteCourse(courseId, new Callback<CommonResult>() {
            @Override
            public void success(CommonResult commonResult, Response response) {
                if(isEdit){
                    Bimp.tempSelectBitmap.clear();
                }else{
                    Bimp.tempSelectBitmap.clear();
                    showToast(commonResult.message);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Any failure, including one during an edit replacement, shows the error, clears
                // the list and closes the screen.
                showToast(error.getMessage());
                Bimp.tempSelectBitmap.clear();
                finish();
            }
        });
    }


    /**
     * save pic and video
     */
    private void saveCourse() {
        // Starts a save with attachments. It resets counters and buffers, counts saved entries
        // into oldTotal, then queues an upload for each new picture (type "1") and new video (type
        // "3") and collects the references of saved ones. Entries of type "2" are neither uploaded
        // nor collected. When uploads were queued, their callbacks finish the save; otherwise this
        // method decides directly.
        oldTotal = 0;
        finishedCount = 0;
        isAddNew = false;
        oldpicList.clear();
        oldvidList.clear();
        oldvideoPicList.clear();
        sbPic = null;
        sbVid = null;
        sbVic = null;
        // The first pass only counts, so oldTotal is final before any upload is queued and its
        // callbacks compare against it. Example: five entries, two saved and three new, give
        // oldTotal 2 and a target of 3 callbacks.
        for(int i = 0;i<Bimp.tempSelectBitmap.size();i++){
            if(Bimp.tempSelectBitmap.get(i).tag!=null){
                if(!Bimp.tempSelectBitmap.get(i).tag.isNew){
                    oldTotal++;
                }else{
                    isAddNew = true;
                }
            }
        }
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            if(Bimp.tempSelectBitmap.get(i).tag!=null){
                if(Bimp.tempSelectBitmap.get(i).tag.isNew){
                    if ("1".equals(Bimp.tempSelectBitmap.get(i).tag.type)) {
                        savePic(CourseOfDisease_edit.this, Bimp.tempSelectBitmap.get(i), i);
                    } else if ("3".equals(Bimp.tempSelectBitmap.get(i).tag.type)) {
                        saveVideo(Bimp.tempSelectBitmap.get(i));
                    } else if ("2".equals(Bimp.tempSelectBitmap.get(i).tag.type)) {
                    }
                }else{
                    if ("1".equals(Bimp.tempSelectBitmap.get(i).tag.type)) {
                        oldpicList.add(Bimp.tempSelectBitmap.get(i).tag.pic);
                    } else if ("3".equals(Bimp.tempSelectBitmap.get(i).tag.type)) {
                        oldvidList.add(Bimp.tempSelectBitmap.get(i).tag.vid);
                        oldvideoPicList.add(Bimp.tempSelectBitmap.get(i).tag.vic);
                    } else if ("2".equals(Bimp.tempSelectBitmap.get(i).tag.type)) {
                    }
                }
            }
        }
        // No new attachments and no saved ones removed: send an edit only if the text, date or
        // type changed, otherwise just close.
        if(oldTotal==oldLenth&&!isAddNew){//不含有保存的图片或者视频
            if(!et_detail.getText().toString().equals(detail)
                    ||!tv_date.getText().toString().equals(date)||!tv_type.getText().toString().equals(type)){
                editCourse(null,null,null);
            }else{
                Bimp.tempSelectBitmap.clear();
                finish();
            }
        }else{
            // No new attachments, but some saved ones were removed; for example oldLenth 3 and
            // oldTotal 1, so editCourse sends the one surviving reference. When isAddNew is true
            // this method does nothing more and the upload callbacks take over.
            if(!isAddNew&&oldTotal!=oldLenth){
                editCourse(null,null,null);
            }
        }
    }

    /**
     * 上传图片
     */
    private void savePic(final Context context, final ImageItem ima, final int i) {
        // Prepares and uploads one new picture on the pool.
        service.submit(new Runnable() {

            @Override
            public void run() {
                PictureUtil.readPictureDegree(ima.imagePath);
                // Uploads a reduced copy: the image is decoded small, written to a temp file named
                // by the list index i, and that file is sent.
                Bitmap bitmap = PictureUtil.getSmallBitmap(ima.imagePath);
                FileUtils fl = new FileUtils(context);
                String path = fl.saveBitmap(bitmap, "snail_temp" + i);
                File image = new File(path);

                uploadService.uploadImage(new TypedFile("application/octet-stream", image), 0, 480, 320, "png", new Callback<UploadResult>() {
                    @Override
                    public void success(UploadResult uploadResult, retrofit.client.Response response) {
                        Logger.e("upload pic is success...");
                        // Only code "1" adds the returned image id to sbPic; other codes still
                        // count as finished.
                        if (uploadResult.getCode().equals("1")) {
                            finishedCount++;
                            if (sbPic == null) {
                                sbPic = new StringBuffer(uploadResult.getImgGid());
                            } else {
                                sbPic.append("," + uploadResult.getImgGid());
                            }
                            // Every callback, success or not, raises finishedCount and checks the
                            // target, so a failed upload does not stall the save. Example: with
                            // three new pictures of which one fails, the last of the three
                            // callbacks reaches 3 and sends the record with two ids in sbPic.
                            if (finishedCount == Bimp.tempSelectBitmap.size()-oldTotal) {
                                // 保存病例信息到服务器
                                if (!isCreate) {
                                    // isCreate picks the call: an existing course is updated in
                                    // place, a new one is created.
                                    editCourse(null,null,null);
                                } else {
                                    createCourse();
                                }
                            }
                        } else {
                            finishedCount++;
                            if (finishedCount == Bimp.tempSelectBitmap.size()-oldTotal) {
                                // 保存病例信息到服务器
                                if (!isCreate) {
                                    editCourse(null,null,null);
                                } else {
                                    createCourse();
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Counted like a success after a failure toast, so the record is still
                        // sent with the uploads that did succeed.
                        finishedCount++;
                        Logger.e("upload pic is failed...error:  " + error.getMessage());
                        AndTools.showToast(getApplicationContext(), "修改失败");
                        if (finishedCount == Bimp.tempSelectBitmap.size()-oldTotal) {
                            // 保存病例信息到服务器
                            if (!isCreate) {
                                editCourse(null,null,null);
                            } else {
                                createCourse();
                            }
                        }
                    }
                });
            }
        });
    }
    /**
     * 上传视频
     */
    private void saveVideo(final ImageItem ima) {
        // Uploads one new video file from its stored path as mp4 on the pool.
        service.submit(new Runnable() {
            @Override
            public void run() {
                final File video = new File(ima.tag.path);
                uploadService.uploadingVideo(new TypedFile("application/octet-stream", video), "mp4", new Callback<EntityUploadingVideo>() {
                    @Override
                    public void success(EntityUploadingVideo entityUploadingVideo, retrofit.client.Response response) {
                        Logger.e("upload video is success...");
                        if (entityUploadingVideo.code.equals("1")) {
                            finishedCount++;
                            // URL and preview pic are appended together, so entry k of sbVid
                            // matches entry k of sbVic.
                            if (sbVid == null) {
                                sbVid = new StringBuffer(entityUploadingVideo.url);
                                sbVic = new StringBuffer(entityUploadingVideo.pic);
                            } else {
                                sbVid.append("," + entityUploadingVideo.url);
                                sbVic.append(","+entityUploadingVideo.pic);
                            }

                            // Shares finishedCount and the same target with savePic, so the last
                            // upload to report back, whatever its kind, triggers the send.
                            if (finishedCount == Bimp.tempSelectBitmap.size()-oldTotal) {
                                // 保存病例信息到服务器
                                if (!isCreate) {
                                    editCourse(null,null,null);
                                } else {
                                    createCourse();
                                }
                            }
                        } else {
                            finishedCount++;
                            if (finishedCount == Bimp.tempSelectBitmap.size()-oldTotal) {
                                // 保存病例信息到服务器
                                if (!isCreate) {
                                    editCourse(null,null,null);
                                } else {
                                    createCourse();
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Logger.e("upload video is failed..." + error.getMessage());
                        // A failed video still counts toward the target, without a toast.
                        finishedCount++;
                        if (finishedCount == Bimp.tempSelectBitmap.size()-oldTotal) {
                            // 保存病例信息到服务器
                            if (!isCreate) {
                                editCourse(null,null,null);
                            } else {
                                createCourse();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 保存病程编辑信息
     */
    private void editCourse(String vpic,String vvid,String vvic) {
        // Sends the current fields to update courseId. A null argument means the value is built
        // from the upload buffer followed by the saved references; every caller here passes nulls.
        // Example: sbPic "n1" with oldpicList [o1, o2] gives pic "n1,o1,o2", and sbPic itself then
        // holds that text.
        String pic = vpic==null?getStringArg(sbPic,oldpicList):vpic;
        String vid = vvid==null?getStringArg(sbVid,oldvidList):vvid;
        String vic = vvic==null?getStringArg(sbVic,oldvideoPicList):vvic;
        String type = tv_type.getText().toString();
        String recDate = tv_date.getText().toString();
        String detail =  et_detail.getText().toString();
        // Audio is sent empty; the voice tab only shows an unsupported notice.
        String audio = "";
        UserManager.getInstance().editCourse(courseId,type,
                recDate, detail, audio,pic,vid,vic, new Callback<ResultMessage>() {
                    @Override
                    public void success(ResultMessage commonResult, Response response) {
                        Logger.e("code===" + commonResult.code);
                        // Only code "1" counts as saved; any other code shows the server message
                        // and keeps the screen open for another try.
                        if (TextUtils.equals(commonResult.code, "1")) {
                            AndTools.showToast(getApplicationContext(), getString(R.string.save_success));
                            Bimp.tempSelectBitmap.clear();
                            finish();
                        } else{
                            AndTools.showToast(getApplicationContext(),commonResult.message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AndTools.showToast(getApplicationContext(), error.getMessage());
                    }
                });
    }


    /**
     * 新建病程
     */
    private void createCourse() {
        // Builds a one-element JSON array for case gid with the uploaded image ids, video urls and
        // previews (empty strings when none) plus the current date, type and detail, then posts
        // it.
        JSONArray array = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            if (sbPic != null) {
                obj.put("lstPic", sbPic.toString());
            } else {
                obj.put("lstPic", "");
            }
            if (sbVid != null) {
                obj.put("lstVid", sbVid.toString());
                // sbVic is read whenever sbVid exists; saveVideo creates and fills the two
                // together.
                obj.put("videoPic", sbVic.toString());
            } else {
                obj.put("lstVid", "");
                obj.put("videoPic", "");
            }
            // courseId is not part of the payload; in edit mode the old course is removed
            // separately through deleteCourse.
            obj.put("gid",gid);
            String type = tv_type.getText().toString();
            String recDate = tv_date.getText().toString();
            String detail =  et_detail.getText().toString();
            obj.put("recDate", recDate);
            obj.put("detail", detail);
            obj.put("type", type);
            obj.put("audio", "");
            Logger.e("obj: " + obj.toString());

            array.put(obj);

        } catch (JSONException e) {
            Logger.e("JSONException: " + e.getMessage());
            e.printStackTrace();
        }
        UserManager.getInstance().createCase_pic_video(array.toString(), new Callback<ResultMessage>() {
            @Override
            public void success(ResultMessage baseBean, Response response) {
                Logger.e("saveInfo_pic_video is success...");
                Logger.e("Code等于..." + baseBean.code);
                // On code "1" the list is cleared and, in edit mode, the old course deleted.
                // finish runs right after deleteCourse is started, without waiting for its
                // callback.
                if (baseBean.code.equals("1")) {
                    AndTools.showToast(getApplicationContext(), getString(R.string.save_success));
                    Bimp.tempSelectBitmap.clear();
                    if (isEdit) deleteCourse();
                    finish();
                } else {
                    AndTools.showToast(getApplicationContext(),baseBean.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.e("saveInfo_pic_video is failed: " + error.getMessage());
                AndTools.showToast(getApplicationContext(), error.getMessage());
            }
        });

    }

    /**
     * 字符串拼接
     */
    private String getStringArg(StringBuffer sb, List<String> mList) {
        // Appends each list entry to the buffer, comma-separated, and returns the whole text; the
        // passed buffer is modified in place. Example: a null buffer with list [a, b] gives "a,b",
        // and buffer "x" with an empty list gives "x".
        String args="";
        if(sb==null){
            sb = new StringBuffer();
        }
        if(mList!=null){
            for (int i = 0; i < mList.size(); i++) {
                // A comma is added only when the buffer already has text, so no leading comma
                // appears.
                if (sb.length() == 0) {
                    sb.append(mList.get(i));
                } else {
                    sb.append("," + mList.get(i));
                }
            }
            args = sb.toString();
        }else{
            if(sb==null){
                args="";
            }else{
                args = sb.toString();
            }
        }
        return args;
    }

    /**
     * Adds a freshly taken photo or recorded video to the shared list as a new entry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelled captures are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //拍照保存到本地
                case TAKE_PICTURE:
                    ImageItem takePhoto = new ImageItem();
                    String timeStamp = String.valueOf(System.currentTimeMillis());
                    // Without an output URI the camera returns only a small bitmap in the "data"
                    // extra. It is written to a file named by the current time in milliseconds so
                    // savePic can read it later by path.
                    Bitmap cameraBitmap = (Bitmap) data.getExtras().get("data");
                    FileUtils fl = new FileUtils(CourseOfDisease_edit.this);
                    String path = fl.saveBitmap(cameraBitmap, timeStamp);
                    takePhoto.setImagePath(path);
                    takePhoto.setBitmap(cameraBitmap);
                    PicInfo tag = new PicInfo();
                    tag.path = path;
                    // isNew true and type "1" make saveCourse upload this entry as a picture.
                    tag.isNew = true;
                    tag.type = "1";
                    takePhoto.tag = tag;
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.update();
                    break;

                //视频录制
                case 10001:
                    Uri uri = data.getData();
                    // createImageItem resolves the content URI to a file path and a thumbnail.
                    ImageItem videoItem = createImageItem(uri);
                    // An item without a tag or path means the URI could not be resolved, so a
                    // failure toast is shown and nothing is added.
                    if(videoItem.tag == null || TextUtils.isEmpty(videoItem.tag.path)){
                        showToast("视频录制失败");
                    }else{
                        Bimp.tempSelectBitmap.add(videoItem);
                        adapter.update();
                    }
                // The video case has no break and falls through here; default only breaks, so
                // nothing more happens.
                default:
                    break;
            }
        }
    }

    /**
     * Queries the content URI and, from its first row, takes the media id and the "_data" file
     * path, loads a micro thumbnail by that id, and tags the item as a new video (type "3"). If
     * the query returns no cursor or no row, the item comes back with a null tag.
     */
    private ImageItem createImageItem(Uri uri) {
        String filePath = null;
        ContentResolver cr = this.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        ImageItem imageItem = new ImageItem();
        if (cursor == null) {
        } else if (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
            filePath = cursor.getString(cursor.getColumnIndex("_data"));
            Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
            cursor.close();
            imageItem.setBitmap(thumbnail);
            PicInfo tag = new PicInfo();
            tag.path = filePath;
            tag.isNew = true;
            tag.type = "3";
            imageItem.tag = tag;
        } else {
            cursor.close();
        }
        return imageItem;
    }
    @Override
    public void onClick(View v) {
        // Handles the type row, the date row and the media tabs.
        switch (v.getId()){
            case R.id.ll_course_type:
                // A new popup is built on each tap; each of the ten options writes its fixed label
                // into tv_type and dismisses it.
                pop = new PopupWindow(this);
                View view = View.inflate(this, R.layout.popupwindow_course_type, null);
                pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                pop.setBackgroundDrawable(new BitmapDrawable());
                pop.setFocusable(true);
                pop.setOutsideTouchable(true);
                pop.setContentView(view);
                pop.showAsDropDown(ll_course_type);
                view.findViewById(R.id.type1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        tv_type.setText("首诊");
                    }
                });
               view.findViewById(R.id.type2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        tv_type.setText("出院");
                    }
                });
                view.findViewById(R.id.type3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        tv_type.setText("影像");
                    }
                });
                view.findViewById(R.id.type4).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        tv_type.setText("化验");
                    }
                });
                view.findViewById(R.id.type5).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        tv_type.setText("体征");
                    }
                });
                view.findViewById(R.id.type6).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        tv_type.setText("病历");
                    }
                });
                view.findViewById(R.id.type7).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        tv_type.setText("处方医嘱");
                    }
                });
                view.findViewById(R.id.type8).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        tv_type.setText("复诊");
                    }
                });
                view.findViewById(R.id.type9).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        tv_type.setText("入院");
                    }
                });
                view.findViewById(R.id.type10).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        tv_type.setText("手术");
                    }
                });
                break;
            case R.id.rb_take_photo:
                // When the list already holds nine entries, a limit toast is shown and the tab is
                // not switched. The same check guards the album, voice and video tabs, but not the
                // text tab.
                if (Bimp.tempSelectBitmap.size() == 9) {
                    showToast("当前添加图片或视频数量已达到最大限制");
                    break;
                }
                tab_menu.check(R.id.rb_take_photo);
                photo();
                break;
            case R.id.ll_create_time:
                showPickDate(tv_date);
                break;
            case R.id.rb_photo_album:
                if (Bimp.tempSelectBitmap.size() == 9) {
                    showToast("当前添加图片或视频数量已达到最大限制");
                    break;
                }
                tab_menu.check(R.id.rb_photo_album);
                Intent intent = new Intent(this, AlbumActivity.class);
                startActivity(intent);
                break;
            case R.id.rb_text:
                tab_menu.check(R.id.rb_text);
                et_detail.requestFocus();
                // Focuses the detail field and toggles the soft keyboard; toggling hides the
                // keyboard if it is already shown.
                InputMethodManager imm = (InputMethodManager) et_detail.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.rb_voice:
                if (Bimp.tempSelectBitmap.size() == 9) {
                    showToast("当前添加图片或视频数量已达到最大限制");
                    break;
                }
                tab_menu.check(R.id.rb_voice);
                // Voice only shows an unsupported notice; nothing is recorded.
                ToastUtil.showShortToast(getApplicationContext(), "暂不支持该功能");
                break;
            case R.id.rb_video:
                if (Bimp.tempSelectBitmap.size() == 9) {
                    showToast("当前添加图片或视频数量已达到最大限制");
                    break;
                }
                tab_menu.check(R.id.rb_video);
                showSelectPopWindow(v);
                break;
            default:
                break;
        }

    }

    /**
     * Replaces the picker's listener on each call so the chosen date is written into the given
     * TextView; cancel leaves it unchanged.
     */
    private void showPickDate(final TextView view) {
        dateTimePicKDialog.setOnDateAndTimeChooseListener(new DateTimePickDialogUtil_new.OnDateAndTimeChooseListener() {
            @Override
            public void onChooseTime(String dateTime) {
                view.setText(dateTime);
            }
            @Override
            public void onCancel() {

            }
        });
        dateTimePicKDialog.dateTimePicKDialog();
    }
        /**
         * Back discards pending attachments in the shared list before leaving, like the title's
         * back arrow.
         */
        @Override
    public void onBackPressed(){
        Bimp.tempSelectBitmap.clear();
        super.onBackPressed();
    }
    /**
     * Starts the camera; the photo comes back to onActivityResult under TAKE_PICTURE.
     */
    public void photo() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }


}

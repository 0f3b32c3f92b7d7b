/*
 * Runs a registration form where the user enters a name, picks a province and city, picks or adds
 * a manufacturer, attaches a photo and submits. Province and city names come from two area
 * queries. Their results feed ListView adapters inside a popup. Manufacturers come from a search
 * query into a list that a RecyclerView adapter shown in an overlay shares by reference. A photo
 * comes from either a camera thumbnail saved to a file or a gallery picker, and imagePath keeps
 * its local path. Submitting uploads that file on a thread pool and passes the returned image id
 * to commit, which saves the user, stores the access token, posts a login event and opens the main
 * screen.
 */
package com.sytenia.bonedict.ui.user.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.BaseBean;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.RestManager;
import com.sytenia.bonedict.http.manager.UploadMediaManager;
import com.sytenia.bonedict.http.result.AccessTokenResult;
import com.sytenia.bonedict.http.result.AreaResult;
import com.sytenia.bonedict.http.service.AuthService;
import com.sytenia.bonedict.http.service.UserService;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.model.Area;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.user.login.adapter.CityListViewAdapter;
import com.sytenia.bonedict.ui.user.login.adapter.ManufacturerAdapter;
import com.sytenia.bonedict.ui.user.login.adapter.ProvinceListViewAdapter;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.ui.user.login.bean.Manufacturer;
import com.sytenia.bonedict.util.CustomDialogUitl;
import com.sytenia.bonedict.util.ToastUtil;
import com.snail.photo.upload.UploadResult;
import com.snail.photo.util.FileUtils;
import com.snail.photo.util.ImageItem;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.jessyan.autosize.internal.CancelAdapt;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Implements CancelAdapt, the AndroidAutoSize marker interface that excludes this screen from the
 * library's screen-size adaptation.
 */
public class ManufacturerAuthenticationActivity extends NewBaseActivity implements CancelAdapt {
    /**
     * Request code for the camera intent; onActivityResult uses it to tell a camera result apart
     * from the gallery picker's CHOOSE_REQUEST.
     */
    private static final int TAKE_PICTURE = 100;

    /**
     * Holds dataBeansAll by reference, so selectManufacturer changes that list in place and then
     * only needs notifyDataSetChanged.
     */
    private ManufacturerAdapter adapter;

    private Toolbar toolbar;
    private RelativeLayout fl_root;

    /**
     * Visible while the camera and storage permission request is pending; onNext hides it once an
     * answer arrives.
     */
    private RelativeLayout permissionsTipLy;
    private EditText edt_name;
    private TextView tv_address;
    private TextView tv_manufacturer;
    private ImageView iv_add_photo;
    private Button btn_commit;
    private View transition_ly;
    private RelativeLayout add_info_ly;
    private ImageView close_iv;
    private EditText search_edit;
    private ImageView search_iv;
    private RecyclerView recyclerView;
    private TextView add_tv;

    /**
     * Taken from the launching intent's phoneNumber extra; when it is empty, commit reads a stored
     * value from shared preferences instead.
     */
    private String phoneNumber;
    private AuthService authService;
    /**
     * Backing list for the manufacturer RecyclerView. It is assigned only once, in onCreate, and
     * afterwards only cleared and refilled, because the adapter holds this same reference.
     */
    private List<Manufacturer.ResultDataBean> dataBeansAll;

    private ProvinceListViewAdapter provinceAdapter;
    private CityListViewAdapter cityAdapter;
    /**
     * Code of the province whose cities were requested last; fetchCity compares each reply against
     * it so an older reply cannot overwrite a newer one.
     */
    private String cityCode;
    private UserService userService;
    /**
     * Names of the chosen province and city; submission requires both, and they are joined as
     * "province,city" for tv_address and for the address sent to saveUser.
     */
    private String pName;
    private String cName;
    /**
     * Name of the picked or newly added manufacturer, copied into tv_manufacturer; validation and
     * saveUser read the TextView text, not this field.
     */
    private String manufacturer;
    /**
     * Local file path of the attached photo, set by the camera result or by showPhoto; null or
     * empty means no photo yet.
     */
    private String imagePath;

    /**
     * Created on the first tap of add_tv and reused afterwards, so its listeners are wired once
     * and the typed name stays between showings.
     */
    private CustomDialogUitl addDialog;
    private ProgressBar progress_bar;
    /**
     * Runs the upload task off the main thread; onDestroy shuts it down.
     */
    private ExecutorService imageThreadPool = Executors.newFixedThreadPool(5);

    /**
     * Both start empty. fetchProvince and fetchCity replace them with server lists, and the click
     * handlers index whichever list the field holds at that moment.
     */
    private List<Area> provinceList = new ArrayList<>();
    private List<Area> cityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manufacturer_authentication);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // The title text is hidden; onOptionsItemSelected treats the toolbar home item as a close
        // action.
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        phoneNumber = getIntent().getStringExtra("phoneNumber");
        authService = RestManager.getInstance().create(AuthService.class);
        dataBeansAll = new ArrayList<>();

        // Both adapters must exist before fetchProvince runs, because its success callback calls
        // provinceAdapter.update.
        provinceAdapter = new ProvinceListViewAdapter(this, provinceList);
        cityAdapter = new CityListViewAdapter(this, cityList);

        userService = RestManager.getInstance().create(UserService.class);
        // Started early so provinces are ready by the time the area popup opens; it needs
        // userService from the line above.
        fetchProvince();

        fl_root = findViewById(R.id.fl_root);

        permissionsTipLy = findViewById(R.id.permissionsTipLy);
        edt_name = findViewById(R.id.edt_name);
        tv_address = findViewById(R.id.tv_address);
        tv_manufacturer = findViewById(R.id.tv_manufacturer);
        iv_add_photo = findViewById(R.id.iv_add_photo);
        btn_commit = findViewById(R.id.btn_commit);
        transition_ly = findViewById(R.id.transition_ly);
        add_info_ly = findViewById(R.id.add_info_ly);
        close_iv = findViewById(R.id.close_iv);
        search_edit = findViewById(R.id.search_edit);
        search_iv = findViewById(R.id.search_iv);
        recyclerView = findViewById(R.id.recyclerView);

        // The adapter is built on dataBeansAll before the click callback is attached further down.
        adapter = new ManufacturerAdapter(this, dataBeansAll);
        recyclerView.setAdapter(adapter);
        add_tv = findViewById(R.id.add_tv);
        progress_bar = findViewById(R.id.progress_bar);

        // Hides the keyboard and opens the province/city popup.
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                chooseArea();
            }
        });

        tv_manufacturer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // Opens the manufacturer overlay and disables the name field and address picker
                // beneath it. They are enabled again by close_iv, by an item tap or by a
                // successful add.
                transition_ly.setVisibility(View.VISIBLE);
                add_info_ly.setVisibility(View.VISIBLE);
                edt_name.setFocusable(false);
                edt_name.setFocusableInTouchMode(false);
                edt_name.setEnabled(false);
                tv_address.setEnabled(false);
                // Runs the query with an empty string so the list loads before anything is typed;
                // search_iv reruns it with the typed text.
                selectManufacturer("");
            }
        });

        iv_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhoto();
            }
        });

        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a photo the upload is skipped and commit runs its checks with an empty
                // image id. With a photo, uploadImagesByExecutors validates, uploads, and calls
                // commit with the returned id.
                if (TextUtils.isEmpty(imagePath)) {
                    commit("");
                    return;
                }
                uploadImagesByExecutors();
            }
        });

        search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is sent as is; selectManufacturer clears the old results before
                // querying.
                String s = search_edit.getText().toString();
                selectManufacturer(s);

            }
        });

        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses exactly what the tv_manufacturer click disabled and leaves the current
                // selection unchanged.
                transition_ly.setVisibility(View.GONE);
                add_info_ly.setVisibility(View.GONE);
                edt_name.setFocusable(true);
                edt_name.setFocusableInTouchMode(true);
                edt_name.setEnabled(true);
                tv_address.setEnabled(true);
            }
        });

        adapter.setCallClickBack(new ManufacturerAdapter.CallClickBack() {
            @Override
            public void clickItem(int position) {
                // NO_POSITION is -1, so dataBeansAll.get would throw; such taps are dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Only the name is kept. tv_manufacturer shows it, and that text is what
                // submission reads.
                manufacturer = dataBeansAll.get(position).getName();
                transition_ly.setVisibility(View.GONE);
                add_info_ly.setVisibility(View.GONE);
                edt_name.setFocusable(true);
                edt_name.setFocusableInTouchMode(true);
                edt_name.setEnabled(true);
                tv_address.setEnabled(true);
                tv_manufacturer.setText(manufacturer);
            }
        });

        add_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // search_edit is disabled so it cannot take focus behind the dialog; the dialog's
                // dismiss listener enables it again.
                search_edit.setFocusable(false);
                search_edit.setFocusableInTouchMode(false);
                search_edit.setEnabled(false);
                // The dialog and its listeners are built once; later taps only show it again.
                if (addDialog == null) {
                    addDialog = new CustomDialogUitl(ManufacturerAuthenticationActivity.this, R.layout.add_manufacturer);
                    EditText add_ed = addDialog.findViewById(R.id.add_ed);
                    TextView leftTextView = addDialog.findViewById(R.id.leftTextView);
                    TextView rightTextView = addDialog.findViewById(R.id.rightTextView);
                    leftTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addDialog.dismiss();
                        }
                    });
                    rightTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The typed name goes to saveManufacturer unchanged; an empty name
                            // makes it return with the dialog still open.
                            String name = add_ed.getText().toString();
                            saveManufacturer(name);
                        }
                    });
                    addDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                    // Android dialogs dismiss after a cancel, so this runs for the left button, a
                    // back press and a successful save alike.
                    addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            search_edit.setFocusable(true);
                            search_edit.setFocusableInTouchMode(true);
                            search_edit.setEnabled(true);
                        }
                    });
                    addDialog.show();
                } else {
                    addDialog.show();
                }
            }
        });

    }

    /**
     * Builds a new full-screen popup on each call and reuses the activity's two adapters, so list
     * contents persist between openings. A province tap records pName and loads that province's
     * cities. A city tap records cName, closes the popup and writes "province,city" into
     * tv_address.
     */
    private void chooseArea() {

        View view = LayoutInflater.from(this).inflate(R.layout.choose_hospital_register_popup_window, null);
        PopupWindow popupWindow = new PopupWindow(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView ivClose = view.findViewById(R.id.iv_close);
        ListView lvProvince = view.findViewById(R.id.lv_province);
        ListView lvCity = view.findViewById(R.id.lv_city);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        lvProvince.setAdapter(provinceAdapter);
        lvCity.setAdapter(cityAdapter);
        // Runs only when provinceList is non-empty, which holds only after fetchProvince has
        // succeeded. The first province is preselected and its cities are loaded, so pName is set
        // even if the user taps a city right away.
        if (!provinceList.isEmpty()) {
            provinceAdapter.setSelectItem(0);
            pName = provinceList.get(0).getName();
            fetchCity(provinceList.get(0).getCode());
        }
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the field provinceList, which fetchProvince replaced with the server list
                // after this adapter was built.
                Area item = provinceList.get(position);
                pName = item.getName();
                provinceAdapter.setSelectItem(position);
                fetchCity(provinceList.get(position).getCode());
            }
        });

        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                popupWindow.dismiss();
                Area item = cityList.get(position);
                cName = item.getName();
                // Example: province "A" and city "B" show "A,B", the same form commit later sends
                // as the address.
                tv_address.setText(pName + "," + cName);
            }
        });

        // A focusable popup with a background drawable and outside touch enabled closes on the
        // back key or a tap outside its content.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        // Anchored to the bottom of fl_root's window with zero offsets; at full size it covers the
        // screen.
        popupWindow.showAtLocation(fl_root, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Called with an empty code and 1 for provinces; fetchCity passes a province code and 2. On
     * result code 1 the field is replaced, not filled, so the adapter gets the new list through
     * update. Failures are ignored, which leaves the list empty and the area popup without rows.
     */
    public void fetchProvince() {
        userService.fetchAreaInfo("", 1, new Callback<AreaResult>() {
            @Override
            public void success(AreaResult result, Response response) {
                if (result.code == 1) {
                    provinceList = result.result_data;
                    provinceAdapter.update(provinceList);
                    provinceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });

    }

    /**
     * Installs a fresh empty city list at once, so the previous province's cities vanish before
     * the reply arrives. Example: tapping province A and then B sets cityCode to B. If A's reply
     * lands later, TextUtils.equals(A, B) is false and the reply is dropped.
     */
    public void fetchCity(String province) {
        cityCode = province;
        cityList = new ArrayList<>();
        cityAdapter.updata(cityList);
        userService.fetchAreaInfo(province, 2, new Callback<AreaResult>() {
            @Override
            public void success(AreaResult result, Response response) {
                if (result.code == 1 && TextUtils.equals(province, cityCode)) {
                    // The field is replaced here for the province tapped last, so a city tap
                    // indexes its cities. The adapter gets the same reference so that positions
                    // match. pName is already updated before this arrives.
                    cityList = result.result_data;
                    cityAdapter.updata(cityList);
                    cityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }


    /**
     * Shows the spinner and empties the list before querying, so old results never mix with new
     * ones. On code 1 the results are appended into the shared dataBeansAll; any other code shows
     * the server message.
     */
    private void selectManufacturer(String s) {
        progress_bar.setVisibility(View.VISIBLE);
        dataBeansAll.clear();
        adapter.notifyDataSetChanged();
        hideSoftInput();
        userService.selectManufacturer(s, new Callback<Manufacturer>() {
            @Override
            public void success(Manufacturer manufacturer, Response response) {
                progress_bar.setVisibility(View.GONE);
                if (manufacturer.getCode() == 1) {
                    List<Manufacturer.ResultDataBean> result_data = manufacturer.getResult_data();
                    dataBeansAll.addAll(result_data);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ManufacturerAuthenticationActivity.this, manufacturer.getMessage(), Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure only hides the spinner and leaves the list empty.
                progress_bar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * An empty name returns before any request, with no prompt. On code 1 the new name becomes the
     * selection and the overlay closes the same way an item tap closes it. Otherwise the server
     * message shows and the dialog stays open for another try.
     */
    private void saveManufacturer(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        progress_bar.setVisibility(View.VISIBLE);
        userService.saveManufacturer(s, new Callback<BaseBean>() {
            @Override
            public void success(BaseBean basebean, Response response) {
                progress_bar.setVisibility(View.GONE);
                if (basebean.getCode() == 1) {
                    // Dismissing here also runs the dialog's dismiss listener, which enables
                    // search_edit again.
                    if (addDialog != null && addDialog.isShowing()) {
                        addDialog.dismiss();
                    }
                    manufacturer = s;
                    tv_manufacturer.setText(manufacturer);
                    transition_ly.setVisibility(View.GONE);
                    add_info_ly.setVisibility(View.GONE);
                    edt_name.setFocusable(true);
                    edt_name.setFocusableInTouchMode(true);
                    edt_name.setEnabled(true);
                    tv_address.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                } else {
                    // A non-1 code leaves the overlay and the dialog open with the entered name.
                    Toast.makeText(getApplicationContext(), basebean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Uses edt_name's window token. All views in the activity share one window, so this hides the
     * keyboard whichever of its fields holds focus.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_name.getWindowToken(), 0);
    }

    /**
     * Shows a bottom popup with cancel, camera and gallery choices; each choice closes the popup
     * before acting.
     */
    private void addPhoto() {
        View view = LayoutInflater.from(this).inflate(R.layout.add_photo_register_popup_window, null);
        PopupWindow popupWindow = new PopupWindow(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        Button btnCancle = view.findViewById(R.id.btn_cancle);
        TextView tvTakePhoto = view.findViewById(R.id.tv_take_photo);
        TextView tvUploadPhoto = view.findViewById(R.id.tv_upload_photo);

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                RxPermissions permissions = new RxPermissions(ManufacturerAuthenticationActivity.this);
                // RxPermissions emits one combined Boolean for the request, true only when both
                // permissions are granted; the camera opens only then.
                permissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Shows the permission tip as soon as the request is subscribed, while the
                        // system prompt is pending.
                        permissionsTipLy.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (!aBoolean) {
                            Toast.makeText(ManufacturerAuthenticationActivity.this, "未授权权限，部分功能不能使用", Toast.LENGTH_SHORT).show();
                        } else {
                            // No output URI is given, so the camera returns only a small thumbnail
                            // Bitmap in the result's "data" extra, which onActivityResult reads.
                            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(pictureIntent, TAKE_PICTURE);
                        }
                        permissionsTipLy.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


            }
        });

        tvUploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                selectPhoto();
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(fl_root, Gravity.BOTTOM, 0, 0);
    }



    /**
     * Opens the gallery picker for exactly one image with compression on; the pick returns to
     * onActivityResult under CHOOSE_REQUEST, where showPhoto reads it.
     */
    private void selectPhoto() {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_QQ_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .compressGrade(3)
                .isCamera(true)
                .compress(true)
                .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                .previewEggs(false)
                .isRemove(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so an earlier photo and its imagePath stay in
        // place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    try{
                        // The current time in milliseconds names the saved file, so separate
                        // captures get separate names unless two land in the same millisecond.
                        String imageName = String.valueOf(System.currentTimeMillis());
                        // Throws if data or its extras are null; the catch below then leaves
                        // imagePath as it was.
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                        ImageItem picture = new ImageItem();
                        FileUtils fileUtils = new FileUtils(this);
                        // The upload later reads this saved file through imagePath, not the
                        // in-memory Bitmap.
                        String path = fileUtils.saveBitmap(bitmap, imageName);
                        picture.setImagePath(path);
                        picture.setBitmap(bitmap);
                        iv_add_photo.setImageBitmap(bitmap);
                        imagePath = picture.getImagePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                // CHOOSE_REQUEST must match the request code passed to forResult in selectPhoto.
                case PictureConfig.CHOOSE_REQUEST:
                    showPhoto(data);
                    break;

                default:
                    break;
            }
        }
    }

    private void showPhoto(Intent data) {
        // Only the first entry is used; selectPhoto limits the pick to one image.
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if (selectList != null && selectList.size() > 0) {
            String path = "";
            LocalMedia media = selectList.get(0);
            //如果裁剪以后
            if (media.isCut() && !media.isCompressed()) {
                //裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                //压缩过,或者说裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                //如果原图
                path = media.getPath();
            }

            Glide.with(this)
                    .load(path)
                    .centerCrop()
                    .placeholder(R.drawable.ic_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_add_photo);
            // imagePath gets the same path loaded into the preview, so the uploaded file is the
            // one shown.
            imagePath = path;

        }
    }


    /**
     * Validates in a fixed order: name, manufacturer text, photo, province, city. It stops at the
     * first gap with a centered prompt, so each tap shows one message. Example: with a name and
     * manufacturer but no city chosen, the province/city prompt appears. Otherwise it uploads
     * imagePath as an octet-stream file on the pool and passes the returned image id to commit.
     */
    private void uploadImagesByExecutors() {
        String name = edt_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToastInScreenMiddle(this, "请输入姓名");
            return;
        }
        String s = tv_manufacturer.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            ToastUtil.showToastInScreenMiddle(this, "请选择厂商");
            return;
        }


        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.showToastInScreenMiddle(this, "请添加照片");
            return;
        }

        // pName and cName are checked separately but lead to the same prompt.
        if (TextUtils.isEmpty(pName)) {
            ToastUtil.showToastInScreenMiddle(this, "请选择省市");
            return;
        }

        if (TextUtils.isEmpty(cName)) {
            ToastUtil.showToastInScreenMiddle(this, "请选择省市");
            return;
        }
        progress_bar.setVisibility(View.VISIBLE);

        // File and TypedFile are built on the calling thread and captured as finals by the pool
        // task.
        final File file = new File(imagePath);
        final TypedFile typedFile = new TypedFile("application/octet-stream", file);
        imageThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                UploadMediaManager.getInstance().uploadImage(typedFile,
                        new Callback<UploadResult>() {
                            @Override
                            public void success(UploadResult uploadResponse, Response response) {
                                try {
                                    String code = uploadResponse.getCode();
                                    // The upload counts as done only with code "1" and a non-empty
                                    // image id; any other reply hides the spinner and shows a
                                    // prompt.
                                    if ("1".equals(code)) {
                                        String imgGid = uploadResponse.getImgGid();
                                        if (!TextUtils.isEmpty(imgGid)) {
                                            // commit repeats the same checks and keeps the spinner
                                            // visible until saveUser answers.
                                            commit(imgGid);
                                        } else {
                                            ToastUtil.showToastShort(NTAPP.getAppContext(), "图片上传失败，请重试");
                                            progress_bar.setVisibility(View.GONE);
                                        }
                                    } else {
                                        ToastUtil.showToastShort(NTAPP.getAppContext(), "图片上传失败，请重试");
                                        progress_bar.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                try {
                                    progress_bar.setVisibility(View.GONE);
                                    String message = error.getMessage();
                                    // The Retrofit error message is shown as is.
                                    ToastUtil.showToastShort(NTAPP.getAppContext(), message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });


    }

    /**
     * Repeats the form checks, fills phoneNumber from storage if the intent had none, and sends
     * the phone number, name, image id, "province,city" address and manufacturer text to saveUser
     * along with the constant "2".
     */
    private void commit(String imgGid) {
        String name = edt_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToastInScreenMiddle(this, "请输入姓名");
            return;
        }
        String s = tv_manufacturer.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            ToastUtil.showToastInScreenMiddle(this, "请选择厂商");
            return;
        }


        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.showToastInScreenMiddle(this, "请添加照片");
            return;
        }

        if (TextUtils.isEmpty(pName)) {
            ToastUtil.showToastInScreenMiddle(this, "请选择省市");
            return;
        }

        if (TextUtils.isEmpty(cName)) {
            ToastUtil.showToastInScreenMiddle(this, "请选择省市");
            return;
        }

        progress_bar.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(phoneNumber)) {
            // Read from shared preferences under sp_key_user_name; a non-empty intent value is
            // never replaced.
            phoneNumber = NTAPP.getValueFromSP("sp_key_user_name");
        }
        authService.saveUser(phoneNumber, edt_name.getText().toString(), imgGid
                , pName + "," + cName, tv_manufacturer.getText().toString().trim(), "2", new Callback<AccessTokenResult>() {
                    @Override
                    public void success(AccessTokenResult accessTokenResult, retrofit.client.Response response) {
                        try {
                            progress_bar.setVisibility(View.GONE);
                            // Stops before touching the screen if it is already closing when the
                            // reply arrives.
                            if (isFinishing()) {
                                return;
                            }
                            // On code 1 it shows the server message, stores the name under
                            // realNameS, installs the new access token, posts a LoginInfo event on
                            // EventBus and moves to MainActivity. Any other code ends with only
                            // the spinner hidden.
                            if (accessTokenResult.code == 1) {
                                AccessToken accessToken = accessTokenResult.result_data;
                                ToastUtil.showToastInScreenMiddle(ManufacturerAuthenticationActivity.this, accessTokenResult.message);
                                NTAPP.putValueToSP("realNameS", edt_name.getText().toString());
                                AuthManager.getInstance().updateAccessToken(accessToken);
                                LoginInfo loginInfo=new LoginInfo(4369,true);
                                EventBus.getDefault().post(loginInfo);
                                startActivity(new Intent(ManufacturerAuthenticationActivity.this,MainActivity.class));
                                // Finishing removes this form from the back stack, so back from
                                // MainActivity does not return to it.
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            if (isFinishing()) {
                                return;
                            }
                            progress_bar.setVisibility(View.GONE);
                            ToastUtil.showToastInScreenMiddle(ManufacturerAuthenticationActivity.this, error.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets an already submitted upload task finish but rejects new submissions.
        imageThreadPool.shutdown();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home item closes the screen, and the call still passes on to super.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}

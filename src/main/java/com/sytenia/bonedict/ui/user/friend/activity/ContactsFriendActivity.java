/*
 * Lists the device's phone and SIM contacts that the server reports as not yet registered, sorted
 * by pinyin, with a letter index bar for jumping through them. onCreate starts a loading
 * animation, wires the index bar and the adapter to the shared contactList, then asks for
 * READ_CONTACTS; only a grant starts getPinyinList. That method runs getContacts, which merges in
 * getSimContacts results, on an I/O thread. It posts a number-to-name JSON map to the server and
 * turns the unregistered entries of the reply into a sorted pinyin list. The list is appended to
 * contactList on the main thread, and onDestroy unsubscribes to stop that delivery.
 */
package com.sytenia.bonedict.ui.user.friend.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.user.CustomContactsList.adapter.ContactAdapter;
import com.sytenia.bonedict.ui.user.CustomContactsList.adapter.ContactsEntity;
import com.sytenia.bonedict.ui.user.CustomContactsList.cn.CNPinyin;
import com.sytenia.bonedict.ui.user.CustomContactsList.cn.CNPinyinFactory;
import com.sytenia.bonedict.ui.user.CustomContactsList.search.CharIndexView;
import com.sytenia.bonedict.ui.user.friend.bean.GetLinkManStatusBean;
import com.sytenia.bonedict.ui.user.friend.netinterface.ContactsFriendListServiceImp;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactsFriendActivity extends Activity implements View.OnClickListener {

    private TextView tvCancle, tvTitle;
    private ImageView ivBack;
    private TextView tvIndex;
    private CharIndexView charIndexView;
    private RecyclerView recyclerView;
    private ImageView loadingImg;//加载动画图片
    private RelativeLayout rlContent;
    /**
     * Taken from loadingImg in onCreate, so the cast needs the layout's image to be an animation
     * drawable; it is stopped wherever the content area is revealed.
     */
    private AnimationDrawable animationDrawable;

    private ContactAdapter adapter;
    /**
     * Backing list shared by the adapter and the index-bar listener; it is only appended to, and
     * it must stay sorted by first character so an index jump lands on the start of its group.
     */
    private ArrayList<CNPinyin<ContactsEntity>> contactList = new ArrayList<>();
    /**
     * Holds the contact-loading pipeline so onDestroy can unsubscribe it; it stays null until the
     * permission is granted.
     */
    private Subscription subscription;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contacts_friend);

        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvCancle.setVisibility(View.GONE);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("通讯录邀请");
        loadingImg = (ImageView) findViewById(R.id.loading_img);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        charIndexView = (CharIndexView) findViewById(R.id.char_index_view);
        tvIndex = (TextView) findViewById(R.id.tv_index);

        // The content keeps its layout space but stays hidden while the animation runs, until a
        // reply, an error or an empty contact read reveals it.
        rlContent.setVisibility(View.INVISIBLE);
        loadingImg.setVisibility(View.VISIBLE);
        animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        animationDrawable.start();

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        charIndexView.setOnCharIndexChangedListener(new CharIndexView.OnCharIndexChangedListener() {
            @Override
            public void onCharIndexChanged(char currentIndex) {
                // Linear scan for the first entry whose first character equals the touched index;
                // because the list is sorted, that is the top of the group. With no match, for
                // example no names under 'Z', the list does not move.
                for (int i = 0; i < contactList.size(); i++) {
                    if (contactList.get(i).getFirstChar() == currentIndex) {
                        manager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }

            @Override
            public void onCharIndexSelected(String currentIndex) {
                // A null selection hides the large index overlay; any other value is shown in it
                // as is.
                if (currentIndex == null) {
                    tvIndex.setVisibility(View.INVISIBLE);
                } else {
                    tvIndex.setVisibility(View.VISIBLE);
                    tvIndex.setText(currentIndex);
                }
            }
        });
        // The adapter holds this same contactList instance, so a later addAll plus
        // notifyDataSetChanged refreshes it without a new adapter.
        adapter = new ContactAdapter(contactList);
        recyclerView.setAdapter(adapter);

        /* check allowed contacts access permission */
        RxPermissions rxPermissions = new RxPermissions(ContactsFriendActivity.this);
        // Loading starts only when the permission result is true; a denial shows a toast and
        // leaves the loading animation running with the content hidden.
        rxPermissions.request(Manifest.permission.READ_CONTACTS).
                subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            getPinyinList();
                        } else {
                            Toast.makeText(ContactsFriendActivity.this, "获取通讯录权限被拒绝,请前往设置授权通讯录权限", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * get cn contacts entity
     */
    private void getPinyinList() {
        // Contact reading runs on Schedulers.io(), and the emitted list is moved to the main
        // thread before it touches contactList and the adapter.
        subscription = Observable.create(new Observable.OnSubscribe<List<CNPinyin<ContactsEntity>>>() {
            @Override
            public void call(final Subscriber<? super List<CNPinyin<ContactsEntity>>> subscriber) {
                // Skips all work when the subscription was already cancelled, for example because
                // the activity was destroyed before the I/O thread started.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                //获取各手机和sim卡内的联系人
                List<ContactsEntity> contactsEntityList = getContacts();
                final List<ContactsEntity> contactsList = new ArrayList<>();
                if (null != contactsEntityList) {
                    // Keys are normalized phone numbers, so duplicate numbers collapse into one
                    // entry and the later name wins: two rows for 13800000000 named A then B send
                    // only 13800000000 mapped to B.
                    Map<String, String> contactsMap = new HashMap<String, String>();
                    for (int i = 0; i < contactsEntityList.size(); i++) {
                        ContactsEntity contactsEntity = contactsEntityList.get(i);
                        contactsMap.put(contactsEntity.getPhoneNumber(), contactsEntity.getDisplayName());
                    }

                    //将通讯录转换为Json格式
                    Gson gson = new Gson();
                    // Gson writes the map as one flat JSON object from number to name, for example
                    // {"13800000000":"B"}.
                    String contactsJson = gson.toJson(contactsMap);
                    Logger.e("ContactsFriendActivity contactsJson " + contactsJson);
                    // Emission happens only inside this callback, so the subscriber gets its list
                    // after the server answers, not when the Observable body returns.
                    ContactsFriendListServiceImp.getInstance().getLinkManStatus(contactsJson, new Callback<GetLinkManStatusBean>() {
                        @Override
                        public void success(GetLinkManStatusBean getLinkManStatusBean, Response response) {
                            // Any code other than "1" leaves the screen as it is: the animation
                            // keeps running and nothing is emitted.
                            if ("1".equals(getLinkManStatusBean.getCode())) {
                                // With no unregistered contacts there is nothing to invite, so the
                                // content area is shown empty with a toast and no list is emitted.
                                if (null == getLinkManStatusBean.getUnregistered() || getLinkManStatusBean.getUnregistered().size() <= 0) {
                                    //未注册列表为空，显示没有注册数据
                                    animationDrawable.stop();
                                    loadingImg.setVisibility(View.GONE);
                                    rlContent.setVisibility(View.VISIBLE);
                                    ToastUtil.showShortToast(ContactsFriendActivity.this, "抱歉，尚未查询到您的通讯录好友！");
                                    return;
                                }
                                animationDrawable.stop();
                                loadingImg.setVisibility(View.GONE);
                                rlContent.setVisibility(View.VISIBLE);
                                for (int i = 0; i < getLinkManStatusBean.getUnregistered().size(); i++) {
                                    GetLinkManStatusBean.UnregisteredBean unregisteredBean = getLinkManStatusBean.getUnregistered().get(i);
                                    // Entities are rebuilt from the server's reply, so the shown
                                    // name, number and status come from the server rather than
                                    // from the device rows.
                                    ContactsEntity contactsEntity = new ContactsEntity(unregisteredBean.getUserRealName(), unregisteredBean.getUserPhone(), unregisteredBean.getStatus());
                                    contactsList.add(contactsEntity);
                                }

                                // Wraps each entity with its pinyin form; sorting then puts
                                // entries into the first-character order the index bar depends on.
                                ArrayList<CNPinyin<ContactsEntity>> result = CNPinyinFactory.createCNPinyinList(contactsList);
                                Collections.sort(result);
                                subscriber.onNext(result);
                                subscriber.onCompleted();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On a network error the content is shown empty and the error message
                            // is toasted; the subscriber receives neither onNext nor onError.
                            animationDrawable.stop();
                            loadingImg.setVisibility(View.GONE);
                            rlContent.setVisibility(View.VISIBLE);
                            ToastUtil.showShortToast(ContactsFriendActivity.this, error.getMessage());
                        }
                    });
                } else {
                    //通信录list为空，显示没有权限数据
                    animationDrawable.stop();
                    loadingImg.setVisibility(View.GONE);
                    rlContent.setVisibility(View.VISIBLE);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<CNPinyin<ContactsEntity>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<CNPinyin<ContactsEntity>> cnPinyins) {
                // Appends rather than replaces; contactList starts empty and each subscription
                // emits at most once.
                contactList.addAll(cnPinyins);
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * get contacts entity of cell phone & sim
     */
    @SuppressLint("Recycle")
    private List<ContactsEntity> getContacts() {
        // Stays null when the phone contacts query returns no cursor or throws before the list is
        // created.
        List<ContactsEntity> contactsList = null;
        Cursor cursor = null;

        try {
            String[] projection = {
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
            };

            // Phone.CONTENT_URI yields one row per phone number, so a contact with two numbers
            // becomes two entities.
            cursor = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    null,
                    null,
                    ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
            if (cursor != null) {
                int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                contactsList = new ArrayList<>();
                ContactsEntity contactsEntity = null;
                while (cursor.moveToNext()) {
                    contactsEntity = new ContactsEntity();
                    String name = cursor.getString(nameFieldColumnIndex);
                    String number = cursor.getString(numberFieldColumnIndex);
                    contactsEntity.setDisplayName(name);
                    // Dashes and spaces are stripped so formatted numbers match as map keys:
                    // "138-0000 0000" becomes "13800000000".
                    contactsEntity.setPhoneNumber(number.replace("-", "").replace(" ", ""));

                    contactsList.add(contactsEntity);
                }
            }
        } catch (Exception e) {
            // A query failure is only logged; rows read before it stay in the list.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }

        List<ContactsEntity> simContactsList = null;
        // The SIM address book is queried under two content URIs, and each non-null result is
        // appended after the phone contacts, so a number stored in both places appears twice here
        // until the number map in getPinyinList collapses it.
        simContactsList = getSimContacts("content://icc/adn");
        if (null != simContactsList) {
            simContactsList = getSimContacts("content://icc/adn");
            for (int i = 0; i < simContactsList.size(); i++) {
                contactsList.add(simContactsList.get(i));
            }
        }
        simContactsList = getSimContacts("content://sim/adn");
        if (null != simContactsList) {
            simContactsList = getSimContacts("content://sim/adn");
            for (int i = 0; i < simContactsList.size(); i++) {
                contactsList.add(simContactsList.get(i));
            }
        }

        return contactsList;
    }


    /**
     * get sim contacts
     */
    private List<ContactsEntity> getSimContacts(String simURL) {
        // Null when query returns no cursor, for example when no provider serves the URI; the
        // caller then skips this source.
        List<ContactsEntity> contactsList = null;
        Cursor cursor = null;

        try {
            Uri uri = Uri.parse(simURL);
            // A null projection returns all columns, which is why the name and number columns are
            // looked up by name below.
            cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                contactsList = new ArrayList<>();
                // SIM rows name their columns "name" and "number", not as the phone contacts do.
                int nameFieldColumnIndex = cursor.getColumnIndex("name");
                int numberFieldColumnIndex = cursor.getColumnIndex("number");

                ContactsEntity contactsEntity = null;
                while (cursor.moveToNext()) {
                    contactsEntity = new ContactsEntity();
                    String name = cursor.getString(nameFieldColumnIndex);
                    String number = cursor.getString(numberFieldColumnIndex);
                    // Same normalization as the phone rows, so a number stored on both the SIM and
                    // the phone collides as one key in the number map.
                    number = number.replace("-", "").replace(" ", "");
                    contactsEntity.setDisplayName(name);
                    contactsEntity.setPhoneNumber(number);

                    contactsList.add(contactsEntity);
                }
            }
        } catch (Exception e) {
            // SIM contacts not available; return what was read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contactsList;
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener in onCreate.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (requestCode == Activity.RESULT_OK) {
                getPinyinList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a pending main-thread onNext from reaching contactList and the
        // adapter after the activity is gone; subscription is null if the permission was never
        // granted.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}

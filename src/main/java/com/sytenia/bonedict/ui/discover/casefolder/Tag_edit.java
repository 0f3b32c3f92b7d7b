/*
 * Lets the user pick up to three tags for the item given by the "gid" extra, then saves them as
 * one comma-joined string through UserManager.editTag. Chosen tags appear as chips in an upper row
 * (ll_add_tag). A lower area holds four preset chips from the layout, plus a chip in fl_add_tag
 * for each typed or passed-in tag that is not a preset. Clicking a lower chip, typing in
 * et_add_tag or long-pressing an upper chip all act on the same state: tagsUp, tagNum and textList
 * for the selection, tagsDown for the lower chips. The text box is hidden while three tags are
 * chosen and shown again when the count drops.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.ui.common.FlowLayout;
import com.sytenia.bonedict.ui.discover.model.ResultMessage;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Tag_edit extends BaseActivity implements View.OnClickListener {
    /**
     * Upper row of chosen tag chips; the flow layout below it holds lower chips for tags that are
     * not among the four presets.
     */
    private LinearLayout ll_add_tag;
    private FlowLayout fl_add_tag;
    private ImageView iv_add_tag, iv_save;
    private EditText et_add_tag;
    private Context mContext;
    /**
     * The four preset lower chips taken from the layout, each wired with its own click listener in
     * addClickListener.
     */
    private List<TextView> textViewList = new ArrayList<>();
    /**
     * Every lower chip, presets first, then chips made by createTextViewDown; searched by text to
     * highlight or gray a tag.
     */
    private List<TextView> textViewListDown = new ArrayList<>();
    /**
     * Upper chips made by createTextView; entries are added here and never removed.
     */
    private List<TextView> textViewListUp = new ArrayList<>();
    /**
     * Tags to save, joined with commas on save. When the screen opens with "tagList", this is that
     * same list from the intent.
     */
    private ArrayList<String> textList;
    private String mGid;
    private ProgressDialog mDialog;

    /**
     * Count of chosen tags: raised only in createTextView and lowered on each removal. It is
     * compared with 3 to allow a selection and to show or hide the text box.
     */
    private int tagNum = 0;//0-3
    /**
     * tagsUp holds the texts of upper chips and tagsDown the texts of lower chips; both are
     * checked so that a tag never gets a second chip.
     */
    private List<String> tagsUp = new ArrayList<>();
    private List<String> tagsDown = new ArrayList<>();


    /**
     * Opens with no preset tags; saving with nothing chosen then closes without calling the
     * server.
     */
    public static void launch(Activity activity, String gid) {
        Intent intent = new Intent();
        intent.setClass(activity, Tag_edit.class);
        intent.putExtra("gid", gid);
        activity.startActivity(intent);
    }

    /**
     * Opens with existing tags; having this extra at all makes an empty save send "" to clear
     * them.
     */
    public static void launch(Activity activity, String gid, ArrayList<String> tagList) {
        Intent intent = new Intent();
        intent.setClass(activity, Tag_edit.class);
        intent.putStringArrayListExtra("tagList", tagList);
        intent.putExtra("gid", gid);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        initTitle();
        initViews();
        addClickListener();
    }

    private void initTitle() {
        setTitleText("标签");
    }

    private void initViews() {
        // Kept for the dp conversion in createTextView.
        mContext = this;
        ll_add_tag = (LinearLayout) findViewById(R.id.ll_add_tag);
        fl_add_tag = (FlowLayout) findViewById(R.id.fl_add_tag);
        TextView char1 = (TextView) findViewById(R.id.text1);
        TextView char2 = (TextView) findViewById(R.id.text2);
        TextView char3 = (TextView) findViewById(R.id.text3);
        TextView char4 = (TextView) findViewById(R.id.text4);
        textViewList.add(char1);
        textViewList.add(char2);
        textViewList.add(char3);
        textViewList.add(char4);
        // Starts with the presets, so a typed tag that equals a preset highlights that preset
        // instead of adding a second chip.
        textViewListDown.addAll(textViewList);
        // Preset texts come from the layout, so they must be set there before this runs.
        tagsDown.add(char1.getText().toString());
        tagsDown.add(char2.getText().toString());
        tagsDown.add(char3.getText().toString());
        tagsDown.add(char4.getText().toString());
        et_add_tag = (EditText) findViewById(R.id.et_add_tag);
        mGid = getIntent().getStringExtra("gid");
        //获取传过来的值
        if (getIntent().getStringArrayListExtra("tagList") == null) {
            textList = new ArrayList<>();
        } else {
            textList = getIntent().getStringArrayListExtra("tagList");
            // Already at three, so no more can be typed.
            if (textList.size() >= 3) {
                et_add_tag.setVisibility(View.GONE);
            }
            // createTextView adds the upper chip and counts it but does not touch textList, which
            // already holds these tags.
            for (String tagSelect : textList) {
                createTextView(tagSelect);//创建的是上面显示的标签
                //改变底部的标签的背景
                for (TextView textView : textViewList) {
                    if (tagSelect.equals(textView.getText())) {
                        textView.setTextColor(Color.parseColor("#ffffff"));
                        textView.setBackground(getResources().getDrawable(R.drawable.shape_cir_blue_select));
                    } else {//加入其他的底部标签
                        if (!tagsDown.contains(tagSelect)) {
                            createTextViewDown(tagSelect);
                        }
                    }
                }
            }
        }

        iv_save = (ImageView) findViewById(R.id.iv_save);
        iv_save.setOnClickListener(this);
    }


    private void addClickListener() {
        // The tag text is read once here and captured, so each listener always acts on its
        // preset's text.
        for (int i = 0; i < textViewList.size(); i++) {
            final String tag = textViewList.get(i).getText().toString();
            textViewList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = (TextView) v;
                    //上面标签的数目小于3,下面的标签加上
                    if (tagNum < 3) {
                        // Already chosen: remove the upper chip with this text, gray this preset,
                        // and drop the tag from both lists.
                        if (tagsUp.contains(tag)) {
                            for (int index = 0; index < textViewListUp.size(); index++) {
                                if (tag.equals(textViewListUp.get(index).getText())) {
                                    ll_add_tag.removeView(textViewListUp.get(index));
                                    textView.setTextColor(Color.parseColor("#A6A6A6"));
                                    textView.setBackground(getResources().getDrawable(R.drawable.shape_cir_gray));
                                }
                            }
                            tagsUp.remove(tag);
                            textList.remove(tag);
                            --tagNum;
                        } else {
                            textView.setTextColor(Color.parseColor("#ffffff"));
                            textView.setBackground(getResources().getDrawable(R.drawable.shape_cir_blue_select));
                            createTextView(tag);
                            textList.add(tag);
                        }
                        // E.g. tagNum 2 plus this selection gives 3, so typing is hidden.
                        if (tagNum == 3) {
                            et_add_tag.setVisibility(View.GONE);
                        }
                    } else {//上面标签的数目已达3个,点击的时候看看是否已经存在
                        if (tagsUp.contains(tag)) {
                            for (int index = 0; index < textViewListUp.size(); index++) {
                                if (tag.equals(textViewListUp.get(index).getText())) {
                                    ll_add_tag.removeView(textViewListUp.get(index));
                                    textView.setTextColor(Color.parseColor("#A6A6A6"));
                                    textView.setBackground(getResources().getDrawable(R.drawable.shape_cir_gray));
                                }
                            }
                            tagsUp.remove(tag);
                            textList.remove(tag);
                            --tagNum;
                            // Shows the text box again once the count is back under three.
                            if (tagNum < 3) {
                                et_add_tag.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(Tag_edit.this, "只能选择三个标签", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        }


        // Only the IME "next" action adds a tag. The field is cleared before any check, so blank
        // or whitespace-only input is simply wiped.
        et_add_tag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    String tag = et_add_tag.getText().toString().trim();
                    et_add_tag.setText("");
                    if (TextUtils.isEmpty(tag)) {
                        handled = true;
                        return handled;
                    }
                    // A tag that is already chosen gets no second upper chip, but it still goes on
                    // to the lower-chip step.
                    if (!tagsUp.contains(tag)) {
                        createTextView(tag);
                        textList.add(tag);
                        // There is no count check before adding, because the box is hidden
                        // whenever three are chosen.
                        if (tagNum == 3) {
                            et_add_tag.setVisibility(View.GONE);
                        }
                    }
                    //底部加上标签
                    if (!tagsDown.contains(tag)) {
                        createTextViewDown(tag);
                    } else {
                        for (int index = 0; index < textViewListDown.size(); index++) {
                            if (tag.equals(textViewListDown.get(index).getText())) {
                                textViewListDown.get(index).setTextColor(Color.parseColor("#ffffff"));
                                textViewListDown.get(index).setBackground(getResources().getDrawable(R.drawable.shape_cir_blue_select));
                            }
                        }

                    }

                    // Returning true consumes the action, so the keyboard does not move focus on.
                    handled = true;
                }
                return handled;
            }
        });

        // Leaving by the title bar's left image asks for confirmation first, since nothing is
        // saved on exit.
        setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(Tag_edit.this).setMessage("标签信息尚未保存，确定离开吗？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                finish();
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });
    }

    /**
     * 创建上面的标签
     */
    public TextView createTextView(final String tag) {
        // Besides adding the chip to the upper row, it updates tagsUp, tagNum and textViewListUp.
        // Callers must add the tag to textList themselves when it is not already there.
        final TextView textView = new TextView(this);
        textView.setText(tag);
        textView.setTextColor(Color.parseColor("#038CE6"));
        textView.setBackground(getResources().getDrawable(R.drawable.shape_cir_blue));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 8dp right margin spaces the chips in the row.
        layoutParams.setMargins(0, 0, AndTools.dp2px(mContext, 8f), 0);
        textView.setLayoutParams(layoutParams);
        ll_add_tag.addView(textView);
        tagsUp.add(tag);
        ++tagNum;
        textViewListUp.add(textView);
        //长按可以删除，删除后下面的标签成为非选中状态
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                new AlertDialog.Builder(Tag_edit.this).setMessage("确定要删除标签吗？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // v is this chip, so exactly this view leaves the row.
                                ll_add_tag.removeView(v);
                                --tagNum;
                                tagsUp.remove(tag);
                                textList.remove(tag);
                                for (int index = 0; index < textViewListDown.size(); index++) {
                                    if (tag.equals(textViewListDown.get(index).getText())) {
                                        textViewListDown.get(index).setTextColor(Color.parseColor("#A6A6A6"));
                                        textViewListDown.get(index).setBackground(getResources().getDrawable(R.drawable.shape_cir_gray));
                                    }
                                }
                                if (tagNum < 3) {
                                    et_add_tag.setVisibility(View.VISIBLE);
                                }
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {//设置取消按钮
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                // Returning true consumes the long press, so no click follows it.
                return true;

            }
        });
        return textView;
    }


    /**
     * Creates a lower chip already in the selected style, because it is only made for a tag that
     * is also in the upper row, whether typed or passed in. It is registered in tagsDown and
     * textViewListDown, and clicking it toggles the tag the same way a preset does.
     */
    public TextView createTextViewDown(final String tag) {
        TextView textView = new TextView(this);
        textView.setText(tag);
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setBackground(getResources().getDrawable(R.drawable.shape_cir_blue_select));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 8dp right and 4dp bottom margins space chips both across and between wrapped lines.
        layoutParams.setMargins(0, 0, AndTools.dp2px(this, 8f), AndTools.dp2px(this, 4f));
        textView.setLayoutParams(layoutParams);
        fl_add_tag.addView(textView);
        tagsDown.add(tag);
        textViewListDown.add(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                //点击的时候去判断上面是否已经有了该标签
                if (tagNum < 3) {
                    //存在于上方
                    if (tagsUp.contains(tag)) {
                        for (int index = 0; index < textViewListUp.size(); index++) {
                            if (tag.equals(textViewListUp.get(index).getText())) {
                                ll_add_tag.removeView(textViewListUp.get(index));
                                textView.setTextColor(Color.parseColor("#A6A6A6"));
                                textView.setBackground(getResources().getDrawable(R.drawable.shape_cir_gray));
                            }
                        }
                        tagsUp.remove(tag);
                        textList.remove(tag);

                        --tagNum;
                    } else {//不存在于上方
                        textView.setTextColor(Color.parseColor("#ffffff"));
                        textView.setBackground(getResources().getDrawable(R.drawable.shape_cir_blue_select));
                        createTextView(tag);
                        textList.add(tag);
                    }
                    if (tagNum == 3) {
                        et_add_tag.setVisibility(View.GONE);
                    }
                } else {
                    //点击的时候看看是否已经存在
                    if (tagsUp.contains(tag)) {
                        for (int index = 0; index < textViewListUp.size(); index++) {
                            if (tag.equals(textViewListUp.get(index).getText())) {
                                ll_add_tag.removeView(textViewListUp.get(index));
                                textView.setTextColor(Color.parseColor("#A6A6A6"));
                                textView.setBackground(getResources().getDrawable(R.drawable.shape_cir_gray));
                            }
                        }
                        tagsUp.remove(tag);
                        textList.remove(tag);
                        --tagNum;
                        if (tagNum < 3) {
                            et_add_tag.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(Tag_edit.this, "只能选择三个标签", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return textView;
    }

    @Override
    public void onClick(View v) {
        // Only the save button is routed here.
        switch (v.getId()) {
            case R.id.iv_save:
                // With nothing selected the screen closes without calling the server, unless it
                // opened with tags: then their removal is saved as an empty tag list.
                if (textList.size() != 0) {
                    // Joins in selection order, e.g. ["A","B","C"] becomes "A,B,C". The list is
                    // non-empty in this branch, so tags is set before use.
                    StringBuffer tags = null;
                    for (String tag : textList) {
                        if (tags == null) {
                            tags = new StringBuffer(tag);
                        } else {
                            tags.append("," + tag);
                        }
                    }
                    editTag(tags.toString());
                } else if (getIntent().hasExtra("tagList")) {
                    editTag("");
                } else {
                    Tag_edit.this.finish();
                }
                break;

        }
    }

    private void editTag(String markRequestBean) {
        // Shown before the request and dismissed in each callback branch.
        mDialog = AndTools.showProgress(this, null, getString(R.string.saving), true, true);
        UserManager.getInstance().editTag(mGid, markRequestBean, new Callback<ResultMessage>() {
            @Override
            public void success(ResultMessage result, Response response) {
                Logger.e("code===" + result.code);
                // Only result code "1" closes the screen. Any other code or a failure leaves the
                // choices in place so the user can save again.
                if (TextUtils.equals(result.code, "1")) {
                    AndTools.dismissDialog(mDialog);
                    AndTools.showToast(Tag_edit.this.getApplicationContext(), getString(R.string.save_success));
                    Tag_edit.this.finish();
                } else {
                    AndTools.dismissDialog(mDialog);
                    AndTools.showToast(Tag_edit.this.getApplicationContext(), "保存失败" + result.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or conversion errors show the error message and keep the screen open.
                AndTools.dismissDialog(mDialog);
                AndTools.showToast(Tag_edit.this.getApplicationContext(), "保存失败" + error.getMessage());
            }
        });
    }
}

/*
 * Lets the user pick at most three tags and returns the picked strings to the calling activity.
 * Tags can come from four preset chips, from chips made for typed tags, or from the text field.
 * Picked tags show as chips in the upper row and are tracked in tagNum and tagsUp. Every chip in
 * the lower area is kept in textViewListDown, with its text in tagsDown. textList is the result:
 * it starts from the "tagList" extra, and each handler that picks or drops a tag updates it along
 * with the row and counters.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.common.FlowLayout;
import com.sytenia.bonedict.util.AndTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the picked-tag state in parallel structures. tagNum goes up with each add to tagsUp and
 * down with each remove from it. textList is what the save button sends back.
 */
public class Tag extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_add_tag;
    private FlowLayout fl_add_tag;
    private Context mContext;
    private List<TextView> textViewList = new ArrayList<>();
    /**
     * Upper-row chips in creation order, searched by their text when a tag is dropped. Removing a
     * chip from ll_add_tag does not take it out of this list.
     */
    private List<TextView> textViewListUp = new ArrayList<>();
    /**
     * Count of picked tags; every three-tag limit check and every show or hide of the input
     * compares against it.
     */
    private int tagNum = 0;
    private List<String> tagsUp = new ArrayList<>();
    private EditText et_add_tag;
    /**
     * Either the caller's list from the intent extra or a new empty list; items are added and
     * removed in place.
     */
    private ArrayList<String> textList;
    private ImageView iv_save;

    /**
     * No extra is passed, so textList starts empty and nothing is preselected.
     */
    public static void launchForResult(Activity context, int requestCode) {
        Intent it = new Intent();
        it.setClass(context, Tag.class);
        context.startActivityForResult(it, requestCode);
    }

    /**
     * The given tags show as already picked; on save the list comes back under the same "tagList"
     * key.
     */
    public static void launchForResult(Activity context, int requestCode, ArrayList<String> tagList) {
        Intent it = new Intent();
        it.setClass(context, Tag.class);
        it.putStringArrayListExtra("tagList",tagList);
        context.startActivityForResult(it, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before addClickListener, because the listeners are attached to the
        // preset views and et_add_tag it looks up.
        setContentView(R.layout.activity_tag);
        initTitle();
        initViews();
        addClickListener();
    }

    private void initTitle() {
        setTitleText("标签");
    }

    /**
     * Lower-area chips, the four presets first and then chips for other tags. tagsDown holds their
     * texts and keeps a second lower chip from being made for the same text.
     */
    private List<TextView> textViewListDown = new ArrayList<>();
    private List<String> tagsDown = new ArrayList<>();

    private void initViews() {
        mContext = this;
        ll_add_tag = (LinearLayout) findViewById(R.id.ll_add_tag);
        fl_add_tag = (FlowLayout) findViewById(R.id.fl_add_tag);

        TextView text1 = (TextView) findViewById(R.id.text1);
        TextView text2 = (TextView) findViewById(R.id.text2);
        TextView text3 = (TextView) findViewById(R.id.text3);
        TextView text4 = (TextView) findViewById(R.id.text4);
        textViewList.add(text1);
        textViewList.add(text2);
        textViewList.add(text3);
        textViewList.add(text4);
        // Copies the presets in so handlers that recolor lower chips by text also reach them.
        textViewListDown.addAll(textViewList);
        tagsDown.add(text1.getText().toString());
        tagsDown.add(text2.getText().toString());
        tagsDown.add(text3.getText().toString());
        tagsDown.add(text4.getText().toString());
        et_add_tag = (EditText) findViewById(R.id.et_add_tag);

        // getStringArrayListExtra gives null when the extra is absent, as with the first
        // launchForResult overload.
        if (getIntent().getStringArrayListExtra("tagList") == null) {
            textList = new ArrayList<>();
        } else {
            textList = getIntent().getStringArrayListExtra("tagList");
            // A caller list already at the limit starts with the text input hidden.
            if (textList.size() >= 3) {
                et_add_tag.setVisibility(View.GONE);
            }
            for (String s : textList) {
                // createTextView adds and counts the chip but does not append to textList, which
                // already holds s.
                createTextView(s);
                // A preset with the same text is highlighted. For any other text, tagsDown lacks
                // it at the first mismatching preset, so createTextViewDown runs once and adds it
                // to tagsDown. Example: textList ["a"] with no preset "a" gets one highlighted
                // lower chip "a", and the other three presets then find "a" in tagsDown.
                for (TextView tv: textViewList) {
                    if (s.equals(tv.getText())) {
                        tv.setTextColor(Color.parseColor("#ffffff"));
                        tv.setBackground(getResources().getDrawable(R.drawable.shape_cir_blue_select));
                    } else {
                        if (!tagsDown.contains(s)) {
                            createTextViewDown(s);
                        }
                    }
                }
            }
        }
        iv_save = (ImageView) findViewById(R.id.iv_save);
        iv_save.setOnClickListener(this);
    }
        @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch with a focused view hides the soft keyboard and returns whether it was hidden
        // instead of passing the event on.
        if(getCurrentFocus()!=null){
            return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    private void addClickListener() {

        // Each preset toggles its own tag; its text is read once here and captured by the
        // listener.
        for (int i = 0; i < textViewList.size(); i++) {
            final String text = textViewList.get(i).getText().toString();
            textViewList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView view = (TextView) v;
                    // Below the limit a tap toggles. Example: with tagNum 2, tapping an unpicked
                    // preset runs createTextView, tagNum becomes 3, and the check after the toggle
                    // hides the input.
                    if (tagNum < 3) {
                        if (tagsUp.contains(text)) {
                            // Removes every upper chip with this text and greys the tapped preset.
                            for (int i = 0; i < textViewListUp.size(); i++) {
                                if (text.equals(textViewListUp.get(i).getText())) {
                                    ll_add_tag.removeView(textViewListUp.get(i));
                                    view.setTextColor(Color.parseColor("#A6A6A6"));
                                    view.setBackground(getResources().getDrawable(R.drawable.shape_cir_gray));
                                }
                            }
                            // List.remove(Object) drops only the first equal entry.
                            tagsUp.remove(text);
                            textList.remove(text);
                            tagNum--;
                        } else {
                            view.setTextColor(Color.parseColor("#ffffff"));
                            view.setBackground(getResources().getDrawable(R.drawable.shape_cir_blue_select));
                            createTextView(text);
                            textList.add(text);
                        }
                        if (tagNum == 3) {
                            et_add_tag.setVisibility(View.GONE);
                        }
                    } else {
                        // At the limit only dropping a tag is allowed; that frees a slot, so the
                        // input is shown again.
                        if (tagsUp.contains(text)) {
                            for (int i = 0; i < textViewListUp.size(); i++) {
                                if (text.equals(textViewListUp.get(i).getText())) {
                                    ll_add_tag.removeView(textViewListUp.get(i));
                                    view.setTextColor(Color.parseColor("#A6A6A6"));
                                    view.setBackground(getResources().getDrawable(R.drawable.shape_cir_gray));
                                }
                            }
                            tagsUp.remove(text);
                            textList.remove(text);
                            tagNum--;
                            et_add_tag.setVisibility(View.VISIBLE);
                        } else {
                            // Tells the user that only three tags can be chosen.
                            Toast.makeText(Tag.this,"只能选择三个标签",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

        // A typed tag is committed by the keyboard's Next action.
        et_add_tag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    String tag = et_add_tag.getText().toString().trim();
                    // The field is cleared before the empty check, so input of only spaces is
                    // wiped too.
                    et_add_tag.setText("");
                    if (!TextUtils.isEmpty(tag)) {
                        // A text that is already picked is not added again to the upper row or
                        // textList, but its lower chip is still handled below. This path does not
                        // check the limit itself; the input is hidden whenever a pick brings
                        // tagNum to three.
                        if (!tagsUp.contains(tag)) {
                            createTextView(tag);
                            textList.add(tag);
                            if (tagNum == 3) {
                                et_add_tag.setVisibility(View.GONE);
                            }
                        }
                        // A new text gets a lower chip that is created already highlighted.
                        // Existing lower chips with this text, presets included, are highlighted
                        // instead.
                        if (!tagsDown.contains(tag)) {
                            createTextViewDown(tag);
                        } else {
                            for (int i = 0; i < textViewListDown.size(); i++) {
                                if (tag.equals(textViewListDown.get(i).getText())) {
                                    textViewListDown.get(i).setTextColor(Color.parseColor("#ffffff"));
                                    textViewListDown.get(i).setBackground(getResources().getDrawable(R.drawable.shape_cir_blue_select));
                                }
                            }
                        }
                    }
                    handled = true;
                }
                // True only for Next, so other editor actions keep their default handling.
                return handled;
            }
        });

        // The back image asks for confirmation. Yes finishes without setResult, so the caller gets
        // no tag list; no just closes the dialog.
        setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(Tag.this)
                        .setMessage("标签信息尚未保存，确定离开吗？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();

            }
        });
    }

    /**
     * 创建标签（己加）
     */
    public TextView createTextView(final String text) {
        // Adds a picked-tag chip to the upper row and records it in tagsUp, tagNum and
        // textViewListUp. Callers add the text to textList themselves, and the three-tag limit is
        // not checked here.
        final TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#038CE6"));
        textView.setBackground(getResources().getDrawable(R.drawable.shape_cir_blue));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // An 8dp right margin spaces the chips in the row.
        layoutParams.setMargins(0, 0, AndTools.dp2px(mContext, 8), 0);
        textView.setLayoutParams(layoutParams);
        ll_add_tag.addView(textView);
        tagsUp.add(text);
        tagNum++;
        textViewListUp.add(textView);

        // A long press asks before deleting. Yes undoes what createTextView recorded, removes the
        // text from textList, greys lower chips with the same text (presets included), and shows
        // the input again. Returning true consumes the long press, so no click follows.
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                new AlertDialog.Builder(Tag.this)
                        .setMessage("确定要删除标签吗？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ll_add_tag.removeView(v);
                                tagNum--;
                                tagsUp.remove(text);
                                textList.remove(text);
                                for (int i = 0; i < textViewListDown.size(); i++) {
                                    if (text.equals(textViewListDown.get(i).getText())) {
                                        textViewListDown.get(i).setTextColor(Color.parseColor("#A6A6A6"));
                                        textViewListDown.get(i).setBackground(getResources().getDrawable(R.drawable.shape_cir_gray));
                                    }
                                }
                                et_add_tag.setVisibility(View.VISIBLE);

                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                return true;
            }
        });
        return textView;
    }

    //创建标签（默认）
    public TextView createTextViewDown(final String text) {
        // Adds a lower chip that starts highlighted, since it is only made for a tag being picked
        // or already picked, and records it in tagsDown and textViewListDown.
        final TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setBackground(getResources().getDrawable(R.drawable.shape_cir_blue_select));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 8dp right and 4dp bottom margins space the chips in the flow area.
        layoutParams.setMargins(0, 0, AndTools.dp2px(this, 8), AndTools.dp2px(this, 4));
        textView.setLayoutParams(layoutParams);
        fl_add_tag.addView(textView);
        tagsDown.add(text);
        textViewListDown.add(textView);
        // Same toggle rules as the preset chips: below the limit a tap picks or drops the tag, at
        // the limit only dropping works.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView view = (TextView) v;
                if (tagNum < 3) {
                    if (tagsUp.contains(text)) {
                        for (int i = 0; i < textViewListUp.size(); i++) {
                            if (text.equals(textViewListUp.get(i).getText())) {
                                ll_add_tag.removeView(textViewListUp.get(i));
                                view.setTextColor(Color.parseColor("#A6A6A6"));
                                view.setBackground(getResources().getDrawable(R.drawable.shape_cir_gray));
                            }
                        }
                        tagsUp.remove(text);
                        textList.remove(text);
                        tagNum--;
                    } else {
                        view.setTextColor(Color.parseColor("#ffffff"));
                        view.setBackground(getResources().getDrawable(R.drawable.shape_cir_blue_select));
                        createTextView(text);
                        textList.add(text);
                    }
                    if (tagNum == 3) {
                        et_add_tag.setVisibility(View.GONE);
                    }
                } else {
                    if (tagsUp.contains(text)) {
                        for (int i = 0; i < textViewListUp.size(); i++) {
                            if (text.equals(textViewListUp.get(i).getText())) {
                                ll_add_tag.removeView(textViewListUp.get(i));
                                view.setTextColor(Color.parseColor("#A6A6A6"));
                                view.setBackground(getResources().getDrawable(R.drawable.shape_cir_gray));
                            }
                        }
                        tagsUp.remove(text);
                        textList.remove(text);
                        tagNum--;
                        et_add_tag.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(Tag.this,"只能选择三个标签",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return textView;
    }

    @Override
    public void onClick(View v) {
        // Only the save image is registered with this listener.
        switch (v.getId()) {
            case R.id.iv_save:
                Intent intent = new Intent();
                intent.putStringArrayListExtra("tagList",textList);
                // Result code 1 equals Activity.RESULT_FIRST_USER; the caller reads the tags from
                // the "tagList" extra.
                setResult(1,intent);
                finish();
                break;
        }
    }
}

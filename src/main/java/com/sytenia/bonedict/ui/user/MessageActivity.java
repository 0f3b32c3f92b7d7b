/*
 * Stores two notification switches in the private "toggle" SharedPreferences file. Each switch
 * shows its saved value, or on when nothing has been saved, and writes every flip to its own key
 * straight away.
 */
package com.sytenia.bonedict.ui.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.widget.MyToggleButton;

public class MessageActivity extends NewBaseActivity {
    private static final String TOGGLE = "toggle";
    private static final String TOGGLE_ONE = "toggle_one";
    private static final String TOGGLE_TWO = "toggle_two";
    private SharedPreferences sp;

    TextView tvBack;
    TextView tvTitle;
    MyToggleButton toggleOne;
    MyToggleButton toggleTwo;

    /**
     * These hold only the values read at start-up; later flips update the preferences, not these
     * fields.
     */
    private boolean one;
    private boolean two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_message_layout);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        toggleOne = (MyToggleButton) findViewById(R.id.toggle_one);
        toggleTwo = (MyToggleButton) findViewById(R.id.toggle_two);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageActivity.this.finish();
            }
        });

        tvTitle.setText("新消息通知");
        sp = getSharedPreferences(TOGGLE, MODE_PRIVATE);
        // The default of true means both switches appear on until the user turns one off.
        one = sp.getBoolean(TOGGLE_ONE,true);
        two = sp.getBoolean(TOGGLE_TWO,true);

        // The saved state is applied before the listeners are attached, so restoring it never
        // writes back to the preferences.
        toggleOne.setChecked(one);
        toggleTwo.setChecked(two);

        toggleOne.setOnToggleChanged(new MyToggleButton.OnToggleChangeListener() {
            @Override
            public void onToggle(boolean on) {
                // apply() saves in the background, and there is no save button, so each flip is
                // kept immediately.
                sp.edit().putBoolean(TOGGLE_ONE,on).apply();
            }
        });

        toggleTwo.setOnToggleChanged(new MyToggleButton.OnToggleChangeListener() {
            @Override
            public void onToggle(boolean on) {
                sp.edit().putBoolean(TOGGLE_TWO,on).apply();
            }
        });
    }
}

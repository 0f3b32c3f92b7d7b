/*
 * Keeps the window pinned to the bottom at full width (onStart), wires the send button
 * (onCreateView) and returns any unsent text (onDismiss). The confirmed flag links the send click
 * to dismissal: after a non-empty send, closing the dialog no longer returns a draft. While a send
 * is running, the progress bar shows and the button stays disabled until the caller calls
 * hideProgressdialog. The hint and both listeners exist only in memory, so an instance the system
 * recreates has none of them.
 */
package com.sytenia.bonedict.ui.home.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sytenia.bonedict.R;

/**
 * 底部输入框对话框（评论、备注）。点"发送"把文字交给 OnCommentConfirmClickListener，
 * 未发送就关闭时把草稿交给 SendBackListener。
 */
public class CasesCommentDialog extends DialogFragment {

    private final String hint;
    private final SendBackListener sendBackListener;
    private OnCommentConfirmClickListener onCommentConfirmClickListener;
    private EditText editText;
    private ProgressBar progressBar;
    private TextView sendView;
    /**
     * Once set, this stays true for the life of the instance, even if the send fails and the user
     * then closes the dialog, so that draft is not returned.
     */
    private boolean confirmed;

    public CasesCommentDialog() {
        // The framework recreates fragments through a no-argument constructor, so one must exist;
        // it leaves the hint and the send-back listener null.
        this(null, null);
    }

    public CasesCommentDialog(String hint, SendBackListener sendBackListener) {
        this.hint = hint;
        this.sendBackListener = sendBackListener;
    }

    public void setOnCommentConfirmClickListener(OnCommentConfirmClickListener listener) {
        this.onCommentConfirmClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (rotation, process restore) without the hint and listeners
        // its screen gave it, so it closes instead of offering a send that goes nowhere.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cases_comment, container, false);
        editText = view.findViewById(R.id.dialog_comment_et);
        progressBar = view.findViewById(R.id.dialog_comment_progress);
        sendView = view.findViewById(R.id.dialog_comment_send);
        editText.setHint(hint);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is only spaces counts as empty: it shows a toast and changes no state.
                // Non-empty text is passed on trimmed.
                String text = editText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                confirmed = true;
                progressBar.setVisibility(View.VISIBLE);
                sendView.setEnabled(false);
                // The confirm listener may be set after the dialog is built; if none is set, the
                // click only shows progress and disables the button.
                if (onCommentConfirmClickListener != null) {
                    onCommentConfirmClickListener.onConfirmClick(text);
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 发送结束（成功或失败）后收起进度，可再次发送
     */
    public void hideProgressdialog() {
        // progressBar is still null before onCreateView runs, so a call made that early does
        // nothing.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            sendView.setEnabled(true);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The untrimmed text is handed back, which is an empty string when nothing was typed.
        if (sendBackListener != null && editText != null && !confirmed) {
            sendBackListener.sendBack(editText.getText().toString());
        }
    }

    public interface SendBackListener {
        void sendBack(String str);
    }

    public interface OnCommentConfirmClickListener {
        void onConfirmClick(String text);
    }
}

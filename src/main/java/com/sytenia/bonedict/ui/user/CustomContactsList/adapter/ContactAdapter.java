/*
 * Binds a list of contacts, already sorted by pinyin, to RecyclerView rows and lets each row send
 * an invitation for its number. The adapter keeps the list it is given by reference and never
 * sorts it. It shows a letter header only where the initial changes from the row above, so each
 * initial must already form one contiguous block. A successful invite writes status "1" into the
 * shared entity and redraws every row. That row then shows the invited label with a disabled
 * button.
 */
package com.sytenia.bonedict.ui.user.CustomContactsList.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.user.CustomContactsList.cn.CNPinyin;
import com.sytenia.bonedict.ui.user.friend.bean.InvitationUser;
import com.sytenia.bonedict.ui.user.friend.netinterface.ContactsFriendListServiceImp;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Contacts sorted by pinyin: the first row of each initial shows the letter, every row shows name,
 * number and an invite button that sends /SD/attention/invitationUser ("已邀请" once invited).
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {

    /**
     * Rows read this list at bind time, so changes made to it by the owner show up at the next
     * notify.
     */
    private final List<CNPinyin<ContactsEntity>> cnPinyinList;

    public ContactAdapter(List<CNPinyin<ContactsEntity>> cnPinyinList) {
        this.cnPinyinList = cnPinyinList;
    }

    @NonNull
    @Override
    public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts_friend, parent, false);
        return new ContactHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ContactHolder holder, int position) {
        final CNPinyin<ContactsEntity> cnPinyin = cnPinyinList.get(position);
        final ContactsEntity contact = cnPinyin.data;
        // A header appears only where the initial differs from the previous row. Example: initials
        // A, A, B give headers at positions 0 and 2 only. An unsorted list would repeat headers
        // for the same letter.
        boolean firstOfGroup = position == 0 || cnPinyinList.get(position - 1).getFirstChar() != cnPinyin.getFirstChar();
        holder.tvIndex.setVisibility(firstOfGroup ? View.VISIBLE : View.GONE);
        holder.tvIndex.setText(String.valueOf(cnPinyin.getFirstChar()));
        holder.tvName.setText(contact.getDisplayName());
        holder.tvPhone.setText(contact.getPhoneNumber());
        // Any status other than "1", including null, counts as not invited. Calling equals on the
        // constant avoids a null dereference.
        final boolean invited = "1".equals(contact.getStatus());
        holder.tvInvite.setText(invited ? "已邀请" : "邀请");
        // A disabled button receives no clicks, so an invited contact cannot be invited twice. The
        // listener is still reset on each bind because holders are recycled between rows.
        holder.tvInvite.setEnabled(!invited);
        holder.tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The callback captures the entity, not the position, so the right contact is
                // updated even if rows move before the reply arrives.
                ContactsFriendListServiceImp.getInstance().invitationUser(contact.getPhoneNumber(), new Callback<InvitationUser>() {
                    @Override
                    public void success(InvitationUser invitationUser, Response response) {
                        // Server code "1" means success. The status is stored on the entity so it
                        // survives rebinding. notifyDataSetChanged redraws all rows because the
                        // callback holds no position.
                        if ("1".equals(invitationUser.getCode())) {
                            contact.setStatus("1");
                            notifyDataSetChanged();
                        } else {
                            // On a non-success code the server's own message is shown and the row
                            // stays invitable.
                            Toast.makeText(v.getContext(), invitationUser.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On a network or conversion failure the row is left unchanged, so the
                        // user can try again.
                        Toast.makeText(v.getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return cnPinyinList.size();
    }

    /**
     * Holds the four views of a row, looked up once when the holder is created.
     */
    static class ContactHolder extends RecyclerView.ViewHolder {
        final TextView tvIndex;
        final TextView tvName;
        final TextView tvPhone;
        final TextView tvInvite;

        ContactHolder(View itemView) {
            super(itemView);
            tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvInvite = (TextView) itemView.findViewById(R.id.tv_invite);
        }
    }
}

/*
 * Contact list adapter that fills each row from a ContactModel: the name goes into the nickname
 * text view and the avatar is loaded into the image view through AndTools. Rows whose item is some
 * other ContactItemInterface are left showing whatever the recycled view already holds.
 */
package com.sytenia.bonedict.ui.rehabilitation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.rehabilitation.model.ContactModel;
import com.sytenia.bonedict.ui.rehabilitation.view.ContactItemInterface;
import com.sytenia.bonedict.util.AndTools;

import java.util.List;

public class RehabilitationContactAdapter extends ContactListAdapter {

	private Context mContext;
	
	public RehabilitationContactAdapter(Context _context, int _resource,
			List<ContactItemInterface> _items) {
		super(_context, _resource, _items);
		mContext = _context;
	}

	@Override
	public void populateDataForRow(View parentView, ContactItemInterface item,
			int position) {
		View v = parentView.findViewById(R.id.infoRowContainer);
		TextView userNickName = (TextView) v.findViewById(R.id.nickNameView);
		ImageView mUserImg = (ImageView)v.findViewById(R.id.userImg);
		// The instanceof check guards the cast, so items that are not a ContactModel skip binding
		// entirely.
		if (item instanceof ContactModel) {
			ContactModel contact = (ContactModel) item;
			userNickName.setText(contact.getName());
			AndTools.displayImage(mUserImg, contact.getAvatars());
		}
	}

}

/*
 * Binds one case-folder record to a list row: the layout id comes from getViewLayoutId,
 * initViewHolder looks up every child view once, and displayItemView fills them from a
 * CaseFolderModel. initViewHolder must have run on the inflated layout before displayItemView,
 * because displayItemView writes straight into the view fields it sets. A row shows name,
 * formatted age, diagnosis or a fallback text, a sex label, a time, one of two status icons, and
 * either a loaded avatar or the first character of the name.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.model.CaseFolderModel;
import com.sytenia.bonedict.util.StringUtils;

public class ItemViewHolder extends BaseViewHolder {

	private TextView mName;
	private TextView mAge;
	private TextView mDisease;
	private TextView mTime;
	private ImageView mIv_arrow;
	private ImageView mIv_binded;
	private ImageView mSex;
	private CircularImageView avatarImageView;
	
	
	private TextView tv_surname;
	private TextView tv_sex_;

	/**
	 * Kept from the constructor and used for getString and Glide instead of the context passed to
	 * displayItemView.
	 */
	private Context mContext;
	
	private final static int MALE = 1;
    private final static int FEMAIL = 2;

	public ItemViewHolder(Context context) {
		mContext = context;
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.case_folder_item_layout;
	}

	@Override
	protected void initViewHolder(View view) {
		mName = (TextView) view.findViewById(R.id.name);
		tv_surname = (TextView) view.findViewById(R.id.tv_surname);
		mAge = (TextView) view.findViewById(R.id.age);
		tv_sex_ = (TextView) view.findViewById(R.id.tv_sex_);
		mDisease = (TextView) view.findViewById(R.id.disease);
		mTime = (TextView) view.findViewById(R.id.time);
		mSex = (ImageView) view.findViewById(R.id.sex_image);
		mIv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
		mIv_binded = (ImageView) view.findViewById(R.id.iv_binded);
		avatarImageView = (CircularImageView) view.findViewById(R.id.AvatarImageView);
	}

	@Override
	protected void displayItemView(Context context, CaseFolderModel item, int position) {
		mName.setText(item.name);
		// Age is formatted through the R.string.age format string rather than shown as a bare
		// value.
		mAge.setText(mContext.getString(R.string.age, item.age));
		if (!TextUtils.isEmpty(item.disease)) {
			mDisease.setText(item.disease);
		} else {
			mDisease.setText("无诊断");
		}
		
		// Only 1 (MALE) and 2 (FEMAIL) set a sex label. Any other value clears tv_sex_.
		if(MALE == item.sex ){
    		tv_sex_.setText("男");
    	}else if(FEMAIL == item.sex ){
    		tv_sex_.setText("女");
    	}else{
    		tv_sex_.setText("");
    	}
		// Exactly one of the two icons is visible: the arrow when pid is empty, the bound icon
		// otherwise.
		if (TextUtils.isEmpty(item.pid)) {
			mIv_arrow.setVisibility(View.VISIBLE);
			mIv_binded.setVisibility(View.GONE);
		} else {
			mIv_binded.setVisibility(View.VISIBLE);
			mIv_arrow.setVisibility(View.GONE);
		}
	
		String time = item.time;
		if (!TextUtils.isEmpty(time)) {
			mTime.setText(time);
		} else {
			mTime.setText("");
		}

		// With a head value, the image path goes through StringUtils.getImageUrl; Glide shows
		// ic_default while loading and ic_avatar_default if loading fails, and the surname text is
		// cleared.
		if (!TextUtils.isEmpty(item.head)) {
			String urlString = StringUtils.getImageUrl(item.head);
			Glide.with(mContext).load(urlString).error(R.drawable.ic_avatar_default).placeholder(R.drawable.ic_default).into(avatarImageView);
			tv_surname.setText("");
		} else {
			// No avatar: show the first character of the name instead
			Glide.with(mContext).load(R.drawable.c_14_2x).into(avatarImageView);
			tv_surname.setVisibility(View.VISIBLE);
			// Takes one char, e.g. name "张三" gives "张"; an empty name gives "" and so never calls
			// substring on an empty string.
			tv_surname.setText(TextUtils.isEmpty(item.name) ? "" : item.name.substring(0, 1));
		}

	}

}

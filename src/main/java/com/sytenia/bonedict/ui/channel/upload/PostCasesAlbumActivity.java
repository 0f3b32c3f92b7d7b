/*
 * Lets the user tick photos from the device's image buckets into one of four shared static
 * selection lists in Bimp, chosen by the "pictureType" extra (default 1) and capped at
 * PublicWay.num. onCreate registers a broadcast receiver, decodes a placeholder bitmap, then init
 * builds the grid data and adapter, initListener wires tap handling, and isShowOkBt sets the
 * buttons' enabled look. init must run before the other two because they use gridImageAdapter,
 * okButton and preview. The selection lives in Bimp rather than in this activity, so the gallery
 * preview and the caller see and change the same list. A broadcast on "data.broadcast.action" only
 * redraws the grid from that list.
 */
package com.sytenia.bonedict.ui.channel.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.snail.photo.adapter.AlbumGridViewAdapter;
import com.snail.photo.upload.Constants;
import com.snail.photo.util.AlbumHelper;
import com.snail.photo.util.Bimp;
import com.snail.photo.util.ImageItem;
import com.snail.photo.util.PicInfo;
import com.snail.photo.util.PublicWay;
import com.snail.photo.util.Res;

import java.util.ArrayList;

public class PostCasesAlbumActivity extends BaseActivity
{

	private GridView	gridView;
	private TextView	tv;
	/**
	 * Selects which Bimp list every branch below reads and writes; 1 to 4 are handled, and any
	 * other value matches no branch.
	 */
	private int			pictureType	= 0;

	private AlbumGridViewAdapter gridImageAdapter;

	private AlbumHelper				helper;
	private ArrayList<ImageItem>	dataList;

	private Button	preview, okButton;
	private Intent	intent;
	private Context	mContext;
	private boolean	isReg	= false;

	/**
	 * Static, so each new instance's onCreate replaces the decoded placeholder held here.
	 */
	public static Bitmap bitmap;

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(Res.getLayoutID("plugin_camera_album"));
		setTitleText("\u9009\u53d6\u56fe\u7247");
		// Added to PublicWay.activityList, a list shared with other code.
		PublicWay.activityList.add(this);
		mContext = this;
		register();
		// Decoded on every create from the "plugin_camera_no_pictures" drawable.
		bitmap = BitmapFactory.decodeResource(getResources(), Res.getDrawableID("plugin_camera_no_pictures"));
		init();
		initListener();
		isShowOkBt();

	}

	/**
	 * 图片预览
	 * 
	 * @param size 已选图片数量
	 */
	private void previewClick(int size)
	{
		if (size > 0)
		{
			intent.putExtra("position", "1");
			intent.setClass(PostCasesAlbumActivity.this, PostCasesGalleryActivity.class);
			startActivity(intent);
		}
	}

	private void init()
	{
		helper = AlbumHelper.getHelper();
		helper.init(this);

		// The bucket list is stored in the shared Constants field. dataList joins every bucket's
		// images in bucket order, or only the folder picked on the album screen (ImageFile); when
		// it is empty the grid shows the text view set below.
		Constants.contentList = helper.getImagesBucketList(true);
		dataList = new ArrayList<ImageItem>();
		// A value of -1 (the default) means all buckets; for example 2 keeps only the images of
		// bucket index 2.
		int folderPosition = getIntent().getIntExtra("folderPosition", -1);

		for (int i = 0; i < Constants.contentList.size(); i++)
		{
			if (folderPosition < 0 || folderPosition == i)
			{
				dataList.addAll(Constants.contentList.get(i).imageList);
			}
		}

		setRightText("\u76f8\u518c");

		setRightTextListener(new PhotoListener());
		setLeftImageListener(new CancelListener());
		preview = (Button)findViewById(Res.getWidgetID("preview"));
		preview.setText("\u9884\u89c8");
		preview.setOnClickListener(new PreviewListener());

		// This is the launching intent itself, so later setClass calls forward all its extras,
		// pictureType and folderPosition included, to the next screen.
		intent = getIntent();
		intent.getExtras();
		// Falls back to 1 when the extra is absent.
		pictureType = intent.getIntExtra("pictureType", 1);

		gridView = (GridView)findViewById(Res.getWidgetID("myGrid"));

		if (pictureType == 1)
		{
			// The adapter gets the same list object as Bimp, so its checked state follows the
			// shared selection.
			gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.firstSelectBitmap);
		}
		else if (pictureType == 2)
		{
			gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.secondSelectBitmap);
		}
		else if (pictureType == 3)
		{
			gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.thirdSelectBitmap);
		}
		else if (pictureType == 4)
		{
			gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.fourthSelectBitmap);
		}

		gridView.setAdapter(gridImageAdapter);

		tv = (TextView)findViewById(Res.getWidgetID("myText"));
		gridView.setEmptyView(tv);
		okButton = (Button)findViewById(Res.getWidgetID("ok_button"));
		if (pictureType == 1)
		{
			// The label reads as the "finish" string followed by "(count/limit)", e.g. "(2/9)"
			// with 2 selected and a limit of 9.
			okButton.setText(Res.getString("finish") + "(" + Bimp.firstSelectBitmap.size() + "/" + PublicWay.num + ")");
		}
		else if (pictureType == 2)
		{
			okButton.setText(Res.getString("finish") + "(" + Bimp.secondSelectBitmap.size() + "/" + PublicWay.num + ")");
		}
		else if (pictureType == 3)
		{
			okButton.setText(Res.getString("finish") + "(" + Bimp.thirdSelectBitmap.size() + "/" + PublicWay.num + ")");
		}
		else if (pictureType == 4)
		{
			okButton.setText(Res.getString("finish") + "(" + Bimp.fourthSelectBitmap.size() + "/" + PublicWay.num + ")");
		}
	}

	private void initListener()
	{

		gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener()
		{

			@Override
			public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked, CheckBox chooseBt)
			{

				// Resolved once per tap from the list that matches pictureType; an unknown type
				// counts as 0 selected.
				final int _size;
				if (pictureType == 1)
				{
					_size = Bimp.firstSelectBitmap.size();
				}
				else if (pictureType == 2)
				{
					_size = Bimp.secondSelectBitmap.size();
				}
				else if (pictureType == 3)
				{
					_size = Bimp.thirdSelectBitmap.size();
				}
				else if (pictureType == 4)
				{
					_size = Bimp.fourthSelectBitmap.size();
				}
				else
				{
					_size = 0;
				}
				// At the limit, a tap can only deselect: with limit 9 and 9 selected, tapping a
				// selected item removes it (count becomes 8), while tapping an unselected one is
				// unchecked again and a toast is shown.
				if (_size >= PublicWay.num)
				{
					toggleButton.setChecked(false);
					if (!removeOneData(dataList.get(position)))
					{
						Toast.makeText(PostCasesAlbumActivity.this, Res.getString("only_choose_num"), Toast.LENGTH_SHORT).show();
					}
					else
					{
						chooseBt.setChecked(false);
					}
					// Returns before isShowOkBt; removeOneData has already updated the label.
					return;
				}

				if (isChecked)
				{
					chooseBt.setChecked(true);
					ImageItem t = dataList.get(position);
					PicInfo p = new PicInfo();
					// Each newly picked item is tagged as a new type "1" entry before it joins the
					// selection.
					p.type = "1";
					p.isNew = true;
					t.tag = p;
					if (pictureType == 1)
					{
						Bimp.firstSelectBitmap.add(t);
						okButton.setText(Res.getString("finish") + "(" + Bimp.firstSelectBitmap.size() + "/" + PublicWay.num + ")");
					}
					else if (pictureType == 2)
					{
						Bimp.secondSelectBitmap.add(t);
						okButton.setText(Res.getString("finish") + "(" + Bimp.secondSelectBitmap.size() + "/" + PublicWay.num + ")");
					}
					else if (pictureType == 3)
					{
						Bimp.thirdSelectBitmap.add(t);
						okButton.setText(Res.getString("finish") + "(" + Bimp.thirdSelectBitmap.size() + "/" + PublicWay.num + ")");
					}
					else if (pictureType == 4)
					{
						Bimp.fourthSelectBitmap.add(t);
						okButton.setText(Res.getString("finish") + "(" + Bimp.fourthSelectBitmap.size() + "/" + PublicWay.num + ")");
					}
				}
				else
				{
					chooseBt.setChecked(false);
					if (pictureType == 1)
					{
						// Removal goes by the item at this grid position, so the list must hold
						// the same object that was added.
						Bimp.firstSelectBitmap.remove(dataList.get(position));
						okButton.setText(Res.getString("finish") + "(" + Bimp.firstSelectBitmap.size() + "/" + PublicWay.num + ")");
					}
					else if (pictureType == 2)
					{
						Bimp.secondSelectBitmap.remove(dataList.get(position));
						okButton.setText(Res.getString("finish") + "(" + Bimp.secondSelectBitmap.size() + "/" + PublicWay.num + ")");
					}
					else if (pictureType == 3)
					{
						Bimp.thirdSelectBitmap.remove(dataList.get(position));
						okButton.setText(Res.getString("finish") + "(" + Bimp.thirdSelectBitmap.size() + "/" + PublicWay.num + ")");
					}
					else if (pictureType == 4)
					{
						Bimp.fourthSelectBitmap.remove(dataList.get(position));
						okButton.setText(Res.getString("finish") + "(" + Bimp.fourthSelectBitmap.size() + "/" + PublicWay.num + ")");
					}
				}
				// Re-applies the enabled or disabled look after every change, e.g. disabling both
				// buttons when the count drops to 0.
				isShowOkBt();
			}
		});

		okButton.setOnClickListener(new AlbumSendListener());

	}

	/**
	 * 取消按钮监听事件
	 * 
	 */
	private class CancelListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Cancel empties the whole shared list for this type, which also drops items chosen in
			// earlier visits, and then closes.
			if (pictureType == 1)
			{
				Bimp.firstSelectBitmap.clear();
				finish();
			}
			else if (pictureType == 2)
			{
				Bimp.secondSelectBitmap.clear();
				finish();
			}
			else if (pictureType == 3)
			{
				Bimp.thirdSelectBitmap.clear();
				finish();
			}
			else if (pictureType == 4)
			{
				Bimp.fourthSelectBitmap.clear();
				finish();
			}
		}
	}

	/**
	 * 点击相册按钮监听事件
	 * 
	 */
	private class PhotoListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Opens the folder screen with the forwarded extras and closes this one; the choice
			// made there comes back through the "folderPosition" extra.
			intent.setClass(PostCasesAlbumActivity.this, ImageFile.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 图片预览监听事件
	 * 
	 */
	private class PreviewListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// previewClick ignores the tap when the count is 0, so an empty selection never opens
			// the gallery.
			if (pictureType == 1)
			{
				previewClick(Bimp.firstSelectBitmap.size());
			}
			else if (pictureType == 2)
			{
				previewClick(Bimp.secondSelectBitmap.size());
			}
			else if (pictureType == 3)
			{
				previewClick(Bimp.thirdSelectBitmap.size());
			}
			else if (pictureType == 4)
			{
				previewClick(Bimp.fourthSelectBitmap.size());
			}

		}

	}

	/**
	 * 选择完成监听事件
	 * 
	 */
	private class AlbumSendListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Done only closes the screen; the selection stays in Bimp for the caller to read.
			overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
			finish();

		}

	}

	/**
	 * Returns true only if the item was in the current type's list and has been removed; the limit
	 * branch uses false to decide to show the toast.
	 */
	private boolean removeOneData(ImageItem imageItem)
	{
		if (pictureType == 1)
		{
			if (Bimp.firstSelectBitmap.contains(imageItem))
			{
				Bimp.firstSelectBitmap.remove(imageItem);
				okButton.setText(Res.getString("finish") + "(" + Bimp.firstSelectBitmap.size() + "/" + PublicWay.num + ")");
				return true;
			}
		}
		else if (pictureType == 2)
		{
			if (Bimp.secondSelectBitmap.contains(imageItem))
			{
				Bimp.secondSelectBitmap.remove(imageItem);
				okButton.setText(Res.getString("finish") + "(" + Bimp.secondSelectBitmap.size() + "/" + PublicWay.num + ")");
				return true;
			}
		}
		else if (pictureType == 3)
		{
			if (Bimp.thirdSelectBitmap.contains(imageItem))
			{
				Bimp.thirdSelectBitmap.remove(imageItem);
				okButton.setText(Res.getString("finish") + "(" + Bimp.thirdSelectBitmap.size() + "/" + PublicWay.num + ")");
				return true;
			}
		}
		else if (pictureType == 4)
		{
			if (Bimp.fourthSelectBitmap.contains(imageItem))
			{
				Bimp.fourthSelectBitmap.remove(imageItem);
				okButton.setText(Res.getString("finish") + "(" + Bimp.fourthSelectBitmap.size() + "/" + PublicWay.num + ")");
				return true;
			}
		}

		return false;
	}

	/**
	 * Public entry that reads the count for the current type (0 for an unknown type) and applies
	 * it to both buttons.
	 */
	public void isShowOkBt()
	{
		int _size = 0;
		if (pictureType == 1)
		{
			_size = Bimp.firstSelectBitmap.size();
		}
		else if (pictureType == 2)
		{
			_size = Bimp.secondSelectBitmap.size();
		}
		else if (pictureType == 3)
		{
			_size = Bimp.thirdSelectBitmap.size();
		}
		else if (pictureType == 4)
		{
			_size = Bimp.fourthSelectBitmap.size();
		}
		isShowOkBt(_size);

	}

	private void isShowOkBt(int size)
	{
		// With at least one selection both buttons become clickable with white text; with none
		// they become unclickable and take the fixed muted color.
		if (size > 0)
		{
			okButton.setText(Res.getString("finish") + "(" + size + "/" + PublicWay.num + ")");
			preview.setPressed(true);
			okButton.setPressed(true);
			preview.setClickable(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
			preview.setTextColor(Color.WHITE);
		}
		else
		{
			okButton.setText(Res.getString("finish") + "(" + size + "/" + PublicWay.num + ")");
			preview.setPressed(false);
			preview.setClickable(false);
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#E1E0DE"));
			preview.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	@Override
	protected void onRestart()
	{
		// Runs when returning from the gallery preview, where the shared list may have changed, so
		// the label and enabled state match it again.
		isShowOkBt();
		super.onRestart();
	}

	/**
	 * Each broadcast on "data.broadcast.action" makes the grid redraw its cells from the shared
	 * selection.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
														{
															@Override
															public void onReceive(Context context, Intent intent)
															{
																gridImageAdapter.notifyDataSetChanged();
															}
														};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregister();
	}

	private void register()
	{
		// The isReg flag keeps the receiver from being registered twice and lets unregister skip
		// the call when it is not registered; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		if (!isReg)
		{
			IntentFilter intentFilter = new IntentFilter("data.broadcast.action");
			registerReceiver(broadcastReceiver, intentFilter);
			isReg = true;
		}
	}

	private void unregister()
	{
		if (isReg)
		{
			// Paired with register in onCreate so the receiver does not outlive the activity.
			unregisterReceiver(broadcastReceiver);
			isReg = false;
		}
	}

}

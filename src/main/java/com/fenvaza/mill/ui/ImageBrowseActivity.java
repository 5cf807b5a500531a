/*
 * Shows one photo from the shared GvPhotos lists full screen, with an exit button and, in edit
 * mode, a delete button. The "ID" extra picks the index and defaults to 0. The path at that index
 * of GvPhotos.drr is loaded through ImageLoader.
 */
package com.fenvaza.mill.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvaza.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowseActivity extends Activity {
	private ImageView mImageView;
	private String url = "";
    public List<Bitmap> bmp = new ArrayList<Bitmap>();
	public List<String> drr = new ArrayList<String>();
	private boolean IsEdit;
	private RelativeLayout photo_relativeLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_browse_activity);
		Intent intent = this.getIntent();
		int id = intent.getIntExtra("ID", 0);
		IsEdit = intent.getBooleanExtra("IsEdit", false);
		photo_relativeLayout = (RelativeLayout) findViewById(R.id.rl_photo);
		mImageView = (ImageView) findViewById(R.id.tv_image);
		// Colours are ARGB: the image area is opaque black and the surrounding layout is black
		// with partial transparency.
		mImageView.setBackgroundColor(0xff000000);
		photo_relativeLayout.setBackgroundColor(0x70000000);
		url = GvPhotos.drr.get(id);
		ImageLoader.getInstance().displayImage(url, mImageView);

		// Copies the shared bitmaps and paths into this activity's own public lists.
		for (int i = 0; i < GvPhotos.bmp.size(); i++) {
			bmp.add(GvPhotos.bmp.get(i));
		}
		for (int i = 0; i < GvPhotos.drr.size(); i++) {
			drr.add(GvPhotos.drr.get(i));
		}
		Button photo_bt_exit = (Button) findViewById(R.id.photo_bt_exit);
		photo_bt_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageBrowseActivity.this.finish();
			}
		});
		Button photo_bt_del = (Button) findViewById(R.id.photo_bt_del);
		// 仅编辑模式下显示删除按钮
		if (IsEdit)
			photo_bt_del.setVisibility(View.VISIBLE);
		else {
			photo_bt_del.setVisibility(View.GONE);
		}
		// 删除图片
		photo_bt_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsEdit) {
					// Deleting edits the shared lists directly: it removes the same index from
					// both the bitmaps and the paths and decrements GvPhotos.max before closing.
					GvPhotos.bmp.remove(id);
					GvPhotos.drr.remove(id);
					GvPhotos.max--;
					ImageBrowseActivity.this.finish();
				}
			}
		});

	}

}

/*
 * Shows the device's image buckets from AlbumHelper in a grid, and tapping a bucket opens
 * ImageGridActivity with that bucket's image list. When GvPhotos.isExchange is false, the album
 * closes straight after starting the grid. Otherwise it waits for a result, and if
 * ImageGridActivity answers with responseCodeForCallBack, it hands the data to its own caller
 * under resultCodeForManagerImage and closes. A static instance is set in onCreate and cleared in
 * onDestroy.
 */
package com.fenvaza.mill.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenvaza.R;
import com.fenvaza.mill.http.response.model.ImageBucket;
import com.fenvaza.mill.ui.adapters.ImageBucketAdapter;
import com.fenvaza.mill.utils.AlbumHelper;

import java.io.Serializable;
import java.util.List;

public class PhotoAlbumActivity extends Activity {
    /**
     * Result code this activity returns to its caller when a selection comes back through the
     * exchange path.
     */
    public static final int resultCodeForManagerImage = 29;
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	
	List<ImageBucket> dataList;
	GridView gridView;
	ImageBucketAdapter adapter;	// 适配器
	AlbumHelper helper;
	/**
	 * Static, so the decoded bitmap outlives this activity; it is decoded again on every initData
	 * call.
	 */
	public static Bitmap bimap ;
	/**
	 * Cleared in onDestroy, so other code sees null once this activity is gone.
	 */
	public static PhotoAlbumActivity instance;
    /**
     * Request code used in the exchange path and matched in onActivityResult.
     */
    private int requestCodeForCallBack = 7;


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("相册");

		PhotoAlbumActivity.instance = this;
		helper = AlbumHelper.getHelper();
		// The helper must be initialised here before initData asks it for bucket lists.
		helper.init(getApplicationContext());

		// initData runs first because initView hands dataList to the adapter.
		initData();
		initView();
	}

	private void initData() {
		
		dataList = helper.getImagesBucketList(false);
        bimap = BitmapFactory.decodeResource(
				getResources(), R.drawable.icon_addpic_unfocused);
	}

	/**
	 * 初始化view视图
	 */
	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageBucketAdapter(PhotoAlbumActivity.this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                // 无交换逻辑
                if (!GvPhotos.isExchange) {
                    Intent intent = new Intent(PhotoAlbumActivity.this,
                            ImageGridActivity.class);
                    // The cast requires the runtime list to be Serializable; otherwise it throws a
                    // ClassCastException.
                    intent.putExtra(EXTRA_IMAGE_LIST,
                            (Serializable) dataList.get(position).imageList);
                    startActivity(intent);
                    finish();
                } else {
                    // 有交换逻辑
                    Intent intent = new Intent(PhotoAlbumActivity.this,
                            ImageGridActivity.class);
                    intent.putExtra(EXTRA_IMAGE_LIST,
                            (Serializable) dataList.get(position).imageList);
                    startActivityForResult(intent, requestCodeForCallBack);

                }
			}

		});

	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code is ignored, and the album stays open.
        if (requestCode == requestCodeForCallBack && resultCode == ImageGridActivity.responseCodeForCallBack) {
            setResult(resultCodeForManagerImage, data);
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

}

package com.fenvaza.mill.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvaza.mill.utils.DensityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 选取头像对话框：拍照或从相册选图，再经系统裁剪成正方形，结果写入文件交给 OnGetFileListener
 * 调用方需在 onActivityResult 中转调 handleResultBySystemCrop
 */
public class GetPhotoDialog extends Dialog {

    private static final int REQUEST_CAMERA = 0x3A1;
    private static final int REQUEST_ALBUM = 0x3A2;
    private static final int REQUEST_CROP = 0x3A3;
    private static final int CROP_SIZE = 300;

    private final Activity mActivity;

    public GetPhotoDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.addView(newItem("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        }));
        panel.addView(newItem("从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                start(intent, REQUEST_ALBUM);
            }
        }));
        panel.addView(newItem("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(panel);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 处理拍照、选图和裁剪的返回；其他请求码不处理。裁剪完成后回调 listener（图片解码或保存失败时传 null）
     */
    public void handleResultBySystemCrop(int requestCode, int resultCode, Intent data, OnGetFileListener listener) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap result = null;
        if (requestCode == REQUEST_CAMERA) {
            // 相机未指定输出时只在 "data" 里返回缩略图，直接裁成正方形
            Object thumbnail = data.getExtras() != null ? data.getExtras().get("data") : null;
            result = thumbnail instanceof Bitmap ? centerSquare((Bitmap) thumbnail) : null;
        } else if (requestCode == REQUEST_ALBUM) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            if (startCrop(uri)) {
                return;
            }
            // 没有系统裁剪时自行居中裁剪
            result = centerSquare(decode(uri));
        } else {
            Object cropped = data.getExtras() != null ? data.getExtras().get("data") : null;
            if (cropped instanceof Bitmap) {
                result = (Bitmap) cropped;
            } else if (data.getData() != null) {
                result = centerSquare(decode(data.getData()));
            }
        }
        if (listener != null) {
            listener.AfterGetFile(result == null ? null : save(result));
        }
    }

    private boolean startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("return-data", true);
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            return false;
        }
        return start(intent, REQUEST_CROP);
    }

    private boolean start(Intent intent, int requestCode) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private Bitmap decode(Uri uri) {
        try {
            InputStream in = mActivity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap centerSquare(Bitmap source) {
        if (source == null) {
            return null;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        return side > CROP_SIZE ? Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true) : square;
    }

    private File save(Bitmap bitmap) {
        File file = new File(mActivity.getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private TextView newItem(String text, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(16);
        item.setGravity(Gravity.CENTER);
        item.setClickable(true);
        item.setOnClickListener(listener);
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getContext(), 50f)));
        return item;
    }

    /**
     * 取得头像文件后的回调
     */
    public interface OnGetFileListener {
        void AfterGetFile(File file);
    }
}

/*
 * Lets an activity get an image for upload, from either the camera or a content picker, and writes
 * a compressed copy to a fixed path. selectImage shows a two-item dialog. The chosen item starts
 * an activity for a result with REQ_CAMERA or REQ_CHOOSE. The host activity must then call
 * afterOpenCamera or afterChosePic on the same instance. That instance keeps the state between the
 * calls: imagePaths for the captured file and compressPath for the compressed output.
 */
package com.fenvaza.mill.utils.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

/**
 *
 * 拍照、选图片 工具类
 *
 */
public class WebViewUploadUtils {

    private Activity activity;

    public final static int FILECHOOSER_RESULTCODE = 1;

    public final static int REQ_CAMERA = 2;
    public final static int REQ_CHOOSE = 3;

    public Uri cameraUri;
    private String compressPath = "";
    private String imagePaths;

    public WebViewUploadUtils(Activity activity) {
        this.activity = activity;
    }

    //选择图片
    public void selectImage() {
        if (!checkSDcard())
            return;
        String[] selectPicTypeStr = {"camera", "photo"};
        new AlertDialog.Builder(activity)
                .setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                openCarcme();
                                break;
                            case 1:
                                chosePic();
                                break;
                        }
                        // This runs after the chosen activity has been launched but before its
                        // result arrives, so the after* methods see this path; mkdirs ensures the
                        // temp directory exists for compress.jpg.
                        compressPath = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp";
                        new File(compressPath).mkdirs();//先在手机磁盘创建存放拍摄相片的路径
                        compressPath += File.separator + "compress.jpg";
                    }
                })
                .show();
    }

    /**
     * Unless external storage is mounted, a toast is shown and false returned, and selectImage
     * then shows no dialog.
     */
    private boolean checkSDcard() {
        boolean flag = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (!flag) {
            Toast.makeText(activity, "\u8bf7\u63d2\u5165\u624b\u673a\u5b58\u50a8\u5361\u518d\u4f7f\u7528\u672c\u529f\u80fd", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    private void openCarcme() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // MediaStore.ACTION_IMAGE_CAPTURE:动作 MediaStore capture摄像头摄取的图像存在哪里
        //将拍照得来的图片保存到磁盘
        imagePaths = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp/" + System.currentTimeMillis() + ".jpg";
        //System.currentTimeMillis()：格林尼治时间，用当前时间取名方式，防止图重名
        //  getPath()：获取抽象pathname 为路径字符串
        File vFile = new File(imagePaths);
        // A new file only needs its parent directories created; an existing file with the same
        // millisecond-based name is deleted so the camera writes a fresh one.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();//获取当期那目录路径
            vDirPath.mkdirs();
        } else if (vFile.exists()) {
            vFile.delete();
        }
        //声明一路径uri
        cameraUri = Uri.fromFile(vFile);
        // EXTRA_OUTPUT makes the camera app write the full image to cameraUri instead of returning
        // a thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(intent, REQ_CAMERA);
    }

    private void chosePic() {
        // Clears any earlier compressed output before a new picture is chosen.
        DingdangFileUtils.delFile(compressPath);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        String IMAGE_UNSPECIFIED = "image/*";
        intent.setType(IMAGE_UNSPECIFIED);
        // A null title gives the chooser its default heading; the user picks which app supplies
        // the image.
        Intent wrapperIntent = Intent.createChooser(intent, null);

        activity.startActivityForResult(wrapperIntent, REQ_CHOOSE);
    }

    //拍照完成后，把相片加入相册，然后压缩存储以便上传
    public void afterOpenCamera() {
        // imagePaths is set only by openCarcme, so this must follow a camera capture on the same
        // instance.
        File f = new File(imagePaths);

        addImageGallery(f); //给相册添加图片,单独做一个功能点
        //压缩后存储，方便上传
        DingdangFileUtils.compressFile(f.getPath(), compressPath);
    }

    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        // Registering the file's path in MediaStore makes the photo show up in the gallery.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
    }

    /**
     * Looks up the DATA path column for the returned content URI and accepts only paths ending in
     * .png or .jpg, in all lower or all upper case. It returns the URI of the compressed copy, or
     * shows a toast and returns null.
     */
    public Uri afterChosePic(Intent data) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // 通过android多媒体数据库查询所选图片
        Cursor cursor = activity.managedQuery(data.getData(), proj, null, null, null);
        if (cursor == null) {
            Toast.makeText(activity, "\u4e0a\u4f20\u7684\u56fe\u7247\u4ec5\u652f\u6301png\u6216jpg\u683c\u5f0f", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            // 获得图片路径所在列的索引值
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // 将光标移至开头 ，这个很重要，不小心很容易引起越界
            boolean hasRow = cursor.moveToFirst();
            // 最后根据索引值获取图片路径
            String path = (column_index >= 0 && hasRow) ? cursor.getString(column_index) : null;
            // The check is on the path suffix only, so names such as ".jpeg" or ".Png" are
            // rejected.
            if (path != null && (path.endsWith(".png") || path.endsWith(".PNG") || path.endsWith(".jpg") || path.endsWith(".JPG"))) {
                File newFile = DingdangFileUtils.compressFile(path, compressPath);

                return Uri.fromFile(newFile);
            } else {
                Toast.makeText(activity, "\u4e0a\u4f20\u7684\u56fe\u7247\u4ec5\u652f\u6301png\u6216jpg\u683c\u5f0f", Toast.LENGTH_SHORT).show();
                return null;
            }
        }

    }
}

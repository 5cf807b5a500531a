/*
 * Shows a grid of credit manager images, each with a hint text. Images come from one of two
 * sources. When a GetManagerCreditDetailResponse is present, pictures are URLs loaded through
 * Universal Image Loader and hints come from the response. Otherwise the static GvPhotos.bmp and
 * GvPhotos.hints lists supply bitmaps and hints. Both getCount and getView check the same null
 * test on data, so they always agree on the source.
 */
package com.fenvaza.mill.ui.adapters.loanManager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.http.response.model.GetManagerCreditDetailResponse;
import com.fenvaza.mill.ui.GvPhotos;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ManagerImageItemAdapter extends BaseAdapter {
    Context context;
    /**
     * When null, the adapter falls back to the GvPhotos static lists for count and content.
     */
    GetManagerCreditDetailResponse data;


    public ManagerImageItemAdapter(Context context, GetManagerCreditDetailResponse data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        int count;
        if (data != null) {
            count = data.getPics().size();
        } else {
            // The static list is shared, so the count follows whatever GvPhotos.bmp holds at the
            // time of the call.
            count = GvPhotos.bmp.size();
        }

        return count;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;

        if (view == null) {
            holder = new Holder();
            view = View.inflate(context, R.layout.item_manager_image_pack, null);
            holder.imageViewFrame = (ImageView) view.findViewById(R.id.iv_manager_image_frame);
            holder.imageHint = (TextView) view.findViewById(R.id.tv_manager_image_hint);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // 如果是网络返回数据
        if (data != null) {
            //加载网络图片
            String picItemUrl = data.getPics().get(i);
            // Hints are indexed by the same position as pics, so the hints list must be at least
            // as long as the pics list.
            String hint = data.getHints().get(i);
            if (TextUtils.isEmpty(data.getStyle())) {
                ImageLoader.getInstance().displayImage(picItemUrl, holder.imageViewFrame);
            } else {
                // A non-empty style is appended directly to the URL: "a.jpg" with style "S" loads
                // "a.jpgS".
                ImageLoader.getInstance().displayImage(picItemUrl + data.getStyle(), holder.imageViewFrame);
            }

            holder.imageHint.setText(hint);
        } else {
            // 不是网络数据 自己上传
            if (i <= GvPhotos.bmp.size()) {
                // A position equal to the bitmap count hides the row. Positions above the count
                // are left unbound.
                if (i == GvPhotos.bmp.size()) {
                    view.setVisibility(View.GONE);
                } else {
                    holder.imageViewFrame.setImageBitmap(GvPhotos.bmp.get(i));
                    // Hints are read only when the list is non-empty, and then hint i must exist
                    // for each shown bitmap.
                    if (GvPhotos.hints.size() != 0) {
                        holder.imageHint.setText(GvPhotos.hints.get(i));
                    }
                }
            }
        }

        return view;
    }

    /**
     * Caches the image and hint views in the row's tag for reuse.
     */
    class Holder {
        private ImageView imageViewFrame;
        private TextView imageHint;
    }


}

/*
 * Shows an auto-cycling banner of images as one home module, in a normal or a small height. The
 * constructor sizes the banner from the window width and requests data at once. The reply arrives
 * in onDataChanged, which fills the banner and an optional online count. A tap on an image reports
 * tracking events and opens its target through RouterActivity.
 */
package com.fenvaza.mill.ui.mainmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ADInfo;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.Module;
import com.fenvaza.mill.ui.RouterActivity;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.DisplayUtil;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.view.ImageCycleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleBanner extends BaseModule {

    private ImageCycleView banner;
    private TextView txtOnlineCount;

    private BannerType bannerType;

    private Module.ModuleParam moduleParam;

    public ModuleBanner(Context context, BannerType bannerType,
                        Module.ModuleParam moduleParam, String tabTrackValue, String moduleTrackValue) {
        super(context, tabTrackValue, moduleTrackValue);
        this.bannerType = bannerType;
        this.moduleParam = moduleParam;
        // Height scales from a 375-unit base width: for a 1080 px window, NORMAL gives
        // 1080*150/375 = 432 px and SMALL gives 1080*100/375 = 288 px. The context must be an
        // Activity, or this cast fails.
        int width = DisplayUtil.getWindowWidth((Activity) context);
        int height = width * 150 / 375;
        if (bannerType == BannerType.SMALL) {
            height = width * 100 / 375;
        }
        // banner must already be set by initView at this point; otherwise this line throws.
        banner.getLayoutParams().height = height;
        banner.getLayoutParams().width = width;
        requestData();
    }

    @Override
    public void requestData() {
        // Any type other than NORMAL uses the small-banner request. Both types share the layout
        // returned by getModuleLayoutId.
        if (bannerType == BannerType.NORMAL) {
            ac.getBannerNormal(getNetworkHelper(), context, moduleParam);
        } else {
            ac.getBannerSmall(getNetworkHelper(), context, moduleParam);
        }
    }

    @Override
    protected int getModuleLayoutId() {
        return R.layout.view_module_banner_normal;
    }

    @Override
    protected void initView(View contentView) {
        banner = (ImageCycleView) contentView.findViewById(R.id.banner);
        txtOnlineCount = (TextView) contentView.findViewById(R.id.tv_online_count);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDataChanged(ResponseBean content, String urls) {
        // Only the two banner reply URLs are handled. The banner list is at detail.banners, and
        // detail itself is a JSON string inside the payload.
        if ("module_data/banner_normal.json?ver=2.5.3".equals(urls) || "module_data/banner_small.json?ver=2.5.3".equals(urls)) {
            try {
                JSONObject json = new JSONObject(content.getData());
                JSONObject jsonDetail = new JSONObject(json.getString("detail"));
                String strdetail = jsonDetail.getString("banners");
                ArrayList<ADInfo> infos = (ArrayList<ADInfo>) JSON.parseArray(strdetail, ADInfo.class);
                // An empty list shows the default banner drawable instead of cycling images.
                if (infos.size() != 0) {
                    banner.setImageResources(infos, mAdCycleViewListener);
                } else {
                    banner.setBackgroundResource(R.drawable.banner);
                }

                // The online count is shown only when "person_online" is present; otherwise it is
                // hidden. JSON errors are only printed, so the banner keeps whatever it showed
                // before.
                if (jsonDetail.has("person_online")) {
                    txtOnlineCount.setVisibility(View.VISIBLE);
                    int count = jsonDetail.getInt("person_online");
                    txtOnlineCount.setText("在线人数: " + count);
                } else {
                    txtOnlineCount.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            // Images without a target URL ignore taps. Otherwise the banner id is reported to
            // Umeng, to the sensors event "iou_banner_click" and to onClickBuriedPoint before
            // RouterActivity opens the URL.
            if (!TextUtils.isEmpty(info.getTarget_url())) {

                DataPointUtils.setUmengBuriedPoint(ac, "banner_" + info.getId(), "banner_" + info.getId() + "点击埋点");

                Map<String, Object> map = new HashMap<>();
                map.put("banner_id", info.getId());
                map.put("banner_url", info.getTarget_url());
                DataPointUtils.addSensorsData("iou_banner_click", map);

                onClickBuriedPoint(info.getId());

                Intent intent = new Intent(context, RouterActivity.class);
                intent.putExtra(RouterActivity.TARGET, info.getTarget_url());
                context.startActivity(intent);
            }
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Images load through Universal Image Loader with the shared banner display options.
            ImageLoader.getInstance().displayImage(imageURL, imageView, UIUtils.option_banner);
        }

    };

    public enum BannerType {
        NORMAL,   //常规banner
        SMALL,    //小banner位
    }
}

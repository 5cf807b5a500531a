/*
 * Adds city tags as TextViews to a vertical container whose children are horizontal rows of three,
 * and removes them again. addTagView uses the bean's count to choose a row index and creates a row
 * for the first tag of each row. It stores a generated view id in the bean and sets a click
 * handler that removes the tag and its bean. removeTagView later finds the view by that stored id.
 * The container must hold only these rows, in order, because rows are looked up by index.
 */
package com.fenvaza.mill.utils.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.bean.common.TextTagBean;
import com.fenvaza.mill.ui.enums.SelectMultipleCitySourceEnum;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.DensityUtils;

import java.util.List;

/**
 * 选择多个城市(在页面上添加标签;
 */
public class SelectMultipleCityTagUtils {

    /**
     * 在页面上添加，添加了就把id记录在选择的结果中，原来也该集合可为空,不能放进去，不然会多
     *
     * @param context
     * @param selectTagBeans 之前选中的TagBeans集合
     * @param tagContainer   显示的容器
     * @param textTagBean    要显示的bean
     */
    @SuppressLint("NewApi")
    public static Integer addTagView(Context context, LinearLayout tagContainer, final List<TextTagBean> selectTagBeans, final TextTagBean textTagBean,final String sourceType) {
        // Worked values: count 1 gives index 0, remainder 1 (a new row); count 3 gives 3/3=1,
        // remainder 0, index decremented to 0 (third slot of the first row); count 4 gives index
        // 1, remainder 1 (a second row).
        int childLineIndex = textTagBean.getCountNum() / 3;//child下标从0开始计小
        int positionCount = textTagBean.getCountNum() % 3;
        if (positionCount == 0) {//如果为零，则移动下标指针
            childLineIndex--;
        }
        // A row is created only for remainder 1, so tags must arrive in count order; otherwise the
        // row at childLineIndex does not exist yet.
        if (1 == positionCount) {//新建layout
            LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lineLayoutParams.setMargins(DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10));
            LinearLayout twoLineLayout = new LinearLayout(context);
            twoLineLayout.setOrientation(LinearLayout.HORIZONTAL);

            twoLineLayout.setLayoutParams(lineLayoutParams);
            tagContainer.addView(twoLineLayout);
        }

        //textView
        LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 18));
        // Left, right and top margins come from the bean in dp and are converted to pixels; the
        // bottom margin is always 0.
        viewLayoutParams.leftMargin = DensityUtils.dip2px(context, textTagBean.getMarginLeft());
        viewLayoutParams.rightMargin = DensityUtils.dip2px(context, textTagBean.getMarginRight());
        viewLayoutParams.topMargin = DensityUtils.dip2px(context, textTagBean.getMarginTop());
        viewLayoutParams.bottomMargin = 0;
        final TextView newTag = new TextView(context);
        newTag.setLayoutParams(viewLayoutParams);

        newTag.setGravity(Gravity.CENTER);
        newTag.setTextColor(context.getResources().getColor(R.color.puple));
        newTag.setTextSize(DensityUtils.dip2px(context, 4));
        newTag.setEllipsize(TextUtils.TruncateAt.END);
        // A width of three ems with one line and END ellipsizing cuts longer titles short with an
        // ellipsis.
        newTag.setEms(3);
        newTag.setMaxLines(1);
        newTag.setText(textTagBean.getTitle());

        newTag.setBackground(context.getResources().getDrawable(textTagBean.getBackgroundResId()));
        // The returned id is kept in the bean so removeTagView can find this view later;
        // View.generateViewId needs API 17, the level the NewApi suppression covers.
        int tagId = View.generateViewId();//生成一个textview自定义id
        newTag.setId(tagId);
        textTagBean.setViewId(tagId);//把这个id赋值到bean中去
        ((LinearLayout) tagContainer.getChildAt(childLineIndex)).addView(newTag);

        // The listener captures the row index fixed at add time.
        final int eventChildLineIndex = childLineIndex;
        final TextView eventNewTag = newTag;
        newTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The bean leaves the selection list and the view is detached; the row itself
                // stays in the container even when empty, so row indices for later counts still
                // line up.
                selectTagBeans.remove(textTagBean);
                eventNewTag.setVisibility(View.GONE);
                LinearLayout lineItem = (LinearLayout) tagContainer.getChildAt(eventChildLineIndex);
                lineItem.removeView(eventNewTag);

                // The analytics event is sent only when the source type equals the CONFIG_PUSH
                // signal.
                if (SelectMultipleCitySourceEnum.CONFIG_PUSH.signal.equals(sourceType)){
                    DataPointUtils.setUmengBuriedPoint(context,"gcjl_tsxc","\u79fb\u9664\u4e86\u6240\u9009\u7684\u57ce\u5e02");
                }

            }
        });
        return tagId;
    }


    /**
     * 根据bean移除tagView
     *
     * @param tagContainer 要移除的viewgroup
     * @param textTagBean  要移除的bean
     */
    public static boolean removeTagView(LinearLayout tagContainer, TextTagBean textTagBean) {
        try {
            // A null view id means the bean's tag was never added, so false is returned. Any
            // exception, such as a view that is not found, is logged and also gives false.
            if (textTagBean.getViewId() != null) {
                TextView removeView = (TextView) tagContainer.findViewById(textTagBean.getViewId());
                removeView.setVisibility(View.GONE);
                ((LinearLayout) removeView.getParent()).removeView(removeView);
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.d("\u79fb\u9664\u6807\u7b7e", "\u79fb\u9664\u6807\u7b7e error:" + e.getCause());
            return false;
        }
    }

}

/*
 * Provides a blank spacer module whose line view keeps its layout height, or shrinks to 1dp for
 * SpaceType.SMALL; it fetches no data and ignores clicks.
 */
package com.fenvaza.mill.ui.mainmodule;

import android.content.Context;
import android.view.View;

import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.utils.DisplayUtil;

public class ModuleSpace extends BaseModule
{
    private View line;

    private SpaceType spaceType;

    public enum SpaceType{
        NORMAL, SMALL
    }

    public ModuleSpace(Context context, SpaceType spaceType,String tabStubValue, String stubValue){
        super(context,tabStubValue, stubValue);
        this.spaceType = spaceType;
        // spaceType is assigned before this call because requestData reads it; line must already
        // be set by initView, or the SMALL branch dereferences null.
        requestData();
    }

    @Override
    public void requestData()
    {
        if(spaceType == SpaceType.SMALL)
        {
            line.getLayoutParams().height = DisplayUtil.dip2px(context, 1);
        }
    }

    @Override
    protected int getModuleLayoutId()
    {
        return R.layout.view_module_space;
    }

    @Override
    protected void initView(View view)
    {
        line = view.findViewById(R.id.line);
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onDataChanged(ResponseBean result,String urls){}
}

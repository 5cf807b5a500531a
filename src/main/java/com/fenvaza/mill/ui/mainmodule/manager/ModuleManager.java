/*
 * Turns a server-described Module into the native view that renders it. geneViewByModule matches
 * the module's numeric moduleType against the ids in ModuleTypeEnum and builds the matching
 * BaseModule subclass. Every branch passes the tab tracking value, and every branch except the
 * null case also passes the module's own tracking value. A null module, or a type with no matching
 * id, falls back to a small ModuleSpace, so callers always get a view back.
 */
package com.fenvaza.mill.ui.mainmodule.manager;

import android.content.Context;

import com.fenvaza.mill.http.response.model.Module;
import com.fenvaza.mill.ui.mainmodule.BaseModule;
import com.fenvaza.mill.ui.mainmodule.ModuleBanner;
import com.fenvaza.mill.ui.mainmodule.ModuleCreditCard;
import com.fenvaza.mill.ui.mainmodule.ModuleGridThree;
import com.fenvaza.mill.ui.mainmodule.ModuleHotLoanPlatform;
import com.fenvaza.mill.ui.mainmodule.ModuleListFour;
import com.fenvaza.mill.ui.mainmodule.ModuleListThree;
import com.fenvaza.mill.ui.mainmodule.ModuleListTwo;
import com.fenvaza.mill.ui.mainmodule.ModuleLoanAmountFilter;
import com.fenvaza.mill.ui.mainmodule.ModuleLoanBook;
import com.fenvaza.mill.ui.mainmodule.ModuleLoanIntro;
import com.fenvaza.mill.ui.mainmodule.ModuleMarquee;
import com.fenvaza.mill.ui.mainmodule.ModuleMineMenu;
import com.fenvaza.mill.ui.mainmodule.ModuleMyInfoCard;
import com.fenvaza.mill.ui.mainmodule.ModuleRecommends;
import com.fenvaza.mill.ui.mainmodule.ModuleSpace;
import com.fenvaza.mill.ui.mainmodule.ModuleSquareMap;

/**
 * Holds only static members and is used through geneViewByModule and ModuleTypeEnum without being
 * instantiated.
 */
public class ModuleManager {

    /**
     * Returns a new view and never returns null. The constructors take different parts of the
     * module. Banners get moduleParam. The list-two, list-three, list-four and amount-filter
     * modules get the whole Module. The square-map and hot-platform modules get moduleName. The
     * rest get only the tracking values.
     */
    public static BaseModule geneViewByModule(Context mContext, String tabTrackValue, Module baseModule) {
        // The chain tests ids in enum order and takes the first match. Because ids 1 to 19 are
        // distinct, the order does not change the result. Example: moduleType 15 (CUT_OFF_LINE)
        // and an unknown type such as 20 both give ModuleSpace with SpaceType.SMALL, while 14
        // (SPACING) gives SpaceType.NORMAL. A null module also gives SMALL, but with a null module
        // tracking value.
        return baseModule == null ?
                new ModuleSpace(mContext, ModuleSpace.SpaceType.SMALL, tabTrackValue, null)
                : ModuleTypeEnum.BANNER_NORMAL.id == baseModule.moduleType ?
                new ModuleBanner(mContext, ModuleBanner.BannerType.NORMAL, baseModule.moduleParam, tabTrackValue, baseModule.moduleTrackValue)
                : ModuleTypeEnum.BANNER_SMALL.id == baseModule.moduleType ?
                new ModuleBanner(mContext, ModuleBanner.BannerType.SMALL, baseModule.moduleParam, tabTrackValue, baseModule.moduleTrackValue)
                : ModuleTypeEnum.MENU_LIST_TWO.id == baseModule.moduleType ?
                new ModuleListTwo(mContext, ModuleListTwo.ListTwoType.NORMAL, baseModule, tabTrackValue, baseModule.moduleTrackValue)
                : ModuleTypeEnum.MENU_LIST_THREE.id == baseModule.moduleType ?
                new ModuleListThree(mContext, baseModule, tabTrackValue, baseModule.moduleTrackValue)
                : ModuleTypeEnum.MENU_LIST_FOUR.id == baseModule.moduleType ?
                new ModuleListFour(mContext, baseModule, tabTrackValue, baseModule.moduleTrackValue)
                : ModuleTypeEnum.MENU_GRID_THREE.id == baseModule.moduleType ?
                new ModuleGridThree(mContext, tabTrackValue, baseModule.moduleTrackValue)
                : ModuleTypeEnum.SQUARE_MAP.id == baseModule.moduleType ?
                new ModuleSquareMap(mContext, baseModule.moduleName, tabTrackValue, baseModule.moduleTrackValue)
                : ModuleTypeEnum.LOAN_AMOUNT_FILTER.id == baseModule.moduleType ?
                new ModuleLoanAmountFilter(mContext, baseModule, tabTrackValue, baseModule.moduleTrackValue)
                : ModuleTypeEnum.HOT_LOAN_PLATFORM.id == baseModule.moduleType ?
                new ModuleHotLoanPlatform(mContext, baseModule.moduleName, tabTrackValue, baseModule.moduleTrackValue)
                : ModuleTypeEnum.LOAN_BOOK.id == baseModule.moduleType ?
                new ModuleLoanBook(mContext, tabTrackValue, baseModule.moduleTrackValue)
                : ModuleTypeEnum.LOAN_INTRODUCTION.id == baseModule.moduleType ?
                new ModuleLoanIntro(mContext, tabTrackValue, baseModule.moduleTrackValue)
                : ModuleTypeEnum.CREDIT_CARD.id == baseModule.moduleType ?
                new ModuleCreditCard(mContext, tabTrackValue, baseModule.moduleTrackValue)
                : ModuleTypeEnum.MARQUEE_VIEW.id == baseModule.moduleType ?
                new ModuleMarquee(mContext, tabTrackValue, baseModule.moduleTrackValue)
                : ModuleTypeEnum.SPACING.id == baseModule.moduleType ?
                new ModuleSpace(mContext, ModuleSpace.SpaceType.NORMAL, tabTrackValue, baseModule.moduleTrackValue)
                : ModuleTypeEnum.CUT_OFF_LINE.id == baseModule.moduleType ?
                new ModuleSpace(mContext, ModuleSpace.SpaceType.SMALL, tabTrackValue, baseModule.moduleTrackValue)
                : ModuleTypeEnum.RECOMMENDS.id == baseModule.moduleType ?
                new ModuleRecommends(mContext, tabTrackValue, baseModule.moduleTrackValue)
                : ModuleTypeEnum.MY_INFO_CARD.id == baseModule.moduleType ?
                new ModuleMyInfoCard(mContext, tabTrackValue, baseModule.moduleTrackValue)
                : ModuleTypeEnum.MENU_LIST_TWO_SMALL.id == baseModule.moduleType ?
                new ModuleListTwo(mContext, ModuleListTwo.ListTwoType.SMALL, baseModule, tabTrackValue, baseModule.moduleTrackValue)
                : ModuleTypeEnum.MINE_MENU.id == baseModule.moduleType ?
                new ModuleMineMenu(mContext, tabTrackValue, baseModule.moduleTrackValue)
                : new ModuleSpace(mContext, ModuleSpace.SpaceType.SMALL, tabTrackValue, baseModule.moduleTrackValue);
    }

    /**
     * 原生展示的模块
     */
    public enum ModuleTypeEnum {

        /**
         * Each id must equal the moduleType value sent for that module kind. geneViewByModule
         * needs its own branch for each constant; a constant without a branch renders as a small
         * ModuleSpace.
         */
        BANNER_NORMAL(1, ModuleBanner.class, "普通高度banner模块"),
        BANNER_SMALL(2, ModuleBanner.class, "小banner模块"),
        MENU_LIST_TWO(3, ModuleListTwo.class, "只包含2个部分的菜单模块"),
        MENU_LIST_THREE(4, ModuleListThree.class, "包含3个部分的菜单模块"),
        MENU_LIST_FOUR(5, ModuleListFour.class, "包含4个部分的菜单模块"),
        MENU_GRID_THREE(6, ModuleGridThree.class, "包含3个部分的网格菜单模块"),
        SQUARE_MAP(7, ModuleSquareMap.class, "包含地图和创建借条按钮的模块"),
        LOAN_AMOUNT_FILTER(8, ModuleLoanAmountFilter.class, "借款金额筛选过滤模块"),
        HOT_LOAN_PLATFORM(9, ModuleHotLoanPlatform.class, "热门贷款平台模块"),
        LOAN_BOOK(10, ModuleLoanBook.class, "贷款大全模块"),
        LOAN_INTRODUCTION(11, ModuleLoanIntro.class, "贷款攻略模块"),
        CREDIT_CARD(12, ModuleCreditCard.class, "贷款信用卡模块"),
        MARQUEE_VIEW(13, ModuleMarquee.class, "跑马灯模块"),
        /**
         * SPACING and CUT_OFF_LINE both map to ModuleSpace; the factory gives SPACING
         * SpaceType.NORMAL and CUT_OFF_LINE SpaceType.SMALL.
         */
        SPACING(14, ModuleSpace.class, "模块间距"),
        CUT_OFF_LINE(15, ModuleSpace.class, "模块分割线"),
        RECOMMENDS(16, ModuleRecommends.class, "为你推荐模块"),
        MY_INFO_CARD(17, ModuleMyInfoCard.class, "我的页面个人信息卡片模块"),
        /**
         * Shares ModuleListTwo with MENU_LIST_TWO; geneViewByModule tells them apart by passing
         * ListTwoType.SMALL instead of NORMAL.
         */
        MENU_LIST_TWO_SMALL(18, ModuleListTwo.class, "我的页面中2个功能模块（小）"),
        MINE_MENU(19, ModuleMineMenu.class, "我的菜单列表"),
        ;


        /**
         * Compared with Module.moduleType in geneViewByModule; ids run from 1 to 19 with no gaps
         * or repeats.
         */
        public int id;
        /**
         * The BaseModule subclass built for this type; several constants share one class.
         */
        public Class moduleClass;
        public String desc;

        ModuleTypeEnum(int id, Class moduleClass, String desc) {
            this.id = id;
            this.moduleClass = moduleClass;
            this.desc = desc;
        }
    }
}

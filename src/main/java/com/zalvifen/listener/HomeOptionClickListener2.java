/*
 * Routes clicks from the home page's smart-life, health and life-circle item views, using the view
 * id to choose a branch and the HomeOptionEntity in the view's tag as data. Smart-life and health
 * items open a web page for the tag's URL, some after an analytics event or a login check.
 * Life-circle items go through dispatchOption, which uses the entity's id, jump and type fields to
 * choose between routeByOptionId, a jump web page and a business list.
 */
package com.zalvifen.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.zalvifen.R;
import com.zalvifen.app.BusinessListActivity;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.HouseRentSellActivity;
import com.zalvifen.app.home.ChooseServiceActivity;
import com.zalvifen.app.home.HomeDecorationActivity;
import com.zalvifen.app.home.WuyeUnrepairedActivity;
import com.zalvifen.app.home.entity.HomeOptionEntity;
import com.zalvifen.app.shopping.WebViewActivity;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;

/**
 * 生活中部分点击事件监听
 *
 */

public class HomeOptionClickListener2 implements View.OnClickListener {
    private         Context         context;
    private         UserPreferences userInfo;
    /**
     * Built lazily by showCertifyingDialog and kept, so later calls show the same configured
     * dialog again.
     */
    private         DefaultDialog   dialog;

    public HomeOptionClickListener2(Context context) {
        this.context = context;

        if (this.context != null) {
            userInfo = UserPreferences.getInstance(context);
        }
    }

    /**
     * 正在认证
     *
     */
    private void showCertifyingDialog() {
        if (dialog == null) {
            dialog = new DefaultDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("正在为本小区引进认证服务商，敬请期待！");
            dialog.setOneButton(R.string.i_know, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        // create().show() runs on every call, including calls after the first build.
        dialog.create().show();
    }

    /**
     * 打开智能生活页面
     *
     */
    private void openIntelligentWebPage(View view) {
        // A null tag does nothing, and only an empty URL string is skipped; a null URL is not
        // caught by this check.
        HomeOptionEntity entity = (HomeOptionEntity) view.getTag();
        if (entity != null) {
            if (!"".equals(entity.getUrl())) {
                Intent intent = new Intent(context, CommonWebViewActivity2.class);
                // The item name and true are passed along with the URL, unlike the health page,
                // which passes only the URL.
                WebIntentEntity param2 = new WebIntentEntity(entity.getUrl(), entity.getName(), true);
                intent.putExtra("webIntentEntity", param2);
                intent.putExtra("isHidePanel", true);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 点击事件分发
     *
     * @param optionEntity
     */
    private void dispatchOption(HomeOptionEntity optionEntity) {
        if (optionEntity == null)
            return;

        // Any jump value other than "1", null included, marks a jump option, and that value is
        // used as the page URL.
        boolean isJumpOption = !"1".equals(optionEntity.getJump());  // 跳转选项
        boolean isRequiredLogin = "1".equals(optionEntity.getType());
        boolean rentSellOption =    // 租售选项
                "59".equals(optionEntity.getId()) || "9999".equals(optionEntity.getId());
        boolean calendarOption =
                "60".equals(optionEntity.getId()) || "8888".equals(optionEntity.getId());
        boolean secretaryOption =
                "61".equals(optionEntity.getId()) || "7777".equals(optionEntity.getId());
        boolean   decorationOption = //家装
                "62".equals(optionEntity.getId()) || "45".equals(optionEntity.getId());

        // Rent/sell and decoration ids are routed before the jump and type checks, so those two
        // fields never matter for them.
        if (rentSellOption || decorationOption) {
            routeByOptionId(optionEntity);
            return;
        }

        // Example: id "60" with jump "1" and type "1" skips this step and the list step, then
        // reaches routeByOptionId, which opens the tag's URL. With a URL in jump, the jump page
        // opens instead.
        if (isJumpOption) {
            // 跳转选项
            openJumpWebPage(optionEntity);
            return;
        }

        if (!isRequiredLogin) {
            // 更多服务选项
            Intent intent = new Intent(context, BusinessListActivity.class);
            intent.putExtra("title", optionEntity.getName());
            intent.putExtra("type", optionEntity.getName());
            context.startActivity(intent);
            return;
        }

        routeByOptionId(optionEntity);
    }

    /**
     * 打开健康页面
     *
     */
    private void openHealthWebPage(View view) {
        HomeOptionEntity entity = (HomeOptionEntity) view.getTag();
        if (entity != null) {
            if (!"".equals(entity.getUrl())) {
                Intent intent = new Intent(context, CommonWebViewActivity2.class);
                WebIntentEntity param = new WebIntentEntity(entity.getUrl());
                intent.putExtra("webIntentEntity", param);
                intent.putExtra("isHidePanel", true);
                context.startActivity(intent);
            }
        }
    }

    private void openJumpWebPage(HomeOptionEntity optionEntity) {
        // The jump value serves as the page URL and the name as its title.
        Intent intent = new Intent(context, CommonWebViewActivity2.class);
        intent.putExtra("isHidePanel", true);
        WebIntentEntity param1 = new WebIntentEntity(optionEntity.getJump(), optionEntity.getName());
        intent.putExtra("webIntentEntity", param1);
        context.startActivity(intent);
    }

    /**
     * 根据选项ID分发选项事件
     *
     * @param optionEntity
     */
    private void routeByOptionId(final HomeOptionEntity optionEntity) {

        // The id must be non-null. default sits among the cases, but Java matches the labelled
        // cases wherever they appear, so "8888", "60", "9999", "59", "7777", "61" and "63" still
        // reach their own branches; only unlisted ids use default.
        switch (optionEntity.getId()) {
        case "1"://钟点工

            // Ids "1" to "7" each open the service chooser with a fixed label and the same id as
            // text.
            Intent intent = new Intent(context, ChooseServiceActivity.class);
            intent.putExtra("business_type", "钟点工");
            intent.putExtra("business_type_id", String.valueOf("1"));
            context.startActivity(intent);
            break;
        case "2"://干洗

            intent = new Intent(context, ChooseServiceActivity.class);
            intent.putExtra("business_type", "干洗");
            intent.putExtra("business_type_id", String.valueOf("2"));
            context.startActivity(intent);
            break;
        case "3"://家电清洗

            intent = new Intent(context, ChooseServiceActivity.class);
            intent.putExtra("business_type", "家电清洗");
            intent.putExtra("business_type_id", String.valueOf("3"));
            context.startActivity(intent);
            break;
        case "4"://家电维修

            intent = new Intent(context, ChooseServiceActivity.class);
            intent.putExtra("business_type", "家电维修");
            intent.putExtra("business_type_id", String.valueOf("4"));
            context.startActivity(intent);
            break;
        case "5"://保姆

            intent = new Intent(context, ChooseServiceActivity.class);
            intent.putExtra("business_type", "保姆");
            intent.putExtra("business_type_id", String.valueOf("5"));
            context.startActivity(intent);
            break;
        case "6"://育儿嫂

            intent = new Intent(context, ChooseServiceActivity.class);
            intent.putExtra("business_type", "育儿嫂");
            intent.putExtra("business_type_id", String.valueOf("6"));
            context.startActivity(intent);
            break;
        case "7"://月嫂

            intent = new Intent(context, ChooseServiceActivity.class);
            intent.putExtra("business_type", "月嫂");
            intent.putExtra("business_type_id", String.valueOf("7"));
            context.startActivity(intent);
            break;
        case "62":
        case "45":
            //家装

            intent = new Intent(context, HomeDecorationActivity.class);
            context.startActivity(intent);
            break;


        default://其他服务商
            // Unlisted ids pass the option's own name and id; for example, id "20" opens the
            // chooser with business_type set to its name and business_type_id "20".
            intent = new Intent(context, ChooseServiceActivity.class);
            intent.putExtra("business_type", optionEntity.getName());
            intent.putExtra("business_type_id", optionEntity.getId());
            context.startActivity(intent);
            break;

        case "8888":
        case "60":
            // Calendar ids open the option's URL in the common web view, titled with its name and
            // with the panel hidden.
            WebIntentEntity param1 = new WebIntentEntity(optionEntity.getUrl(), optionEntity.getName());
            intent = new Intent(context, CommonWebViewActivity2.class);
            intent.putExtra("webIntentEntity", param1);
            intent.putExtra("isHidePanel", true);
            context.startActivity(intent);
            break;

        case "9999":
        case "59":
            //租售信息
            intent = new Intent(context, HouseRentSellActivity.class);
            intent.putExtra("title", optionEntity.getName());
            context.startActivity(intent);
            break;

        case "7777":
        case "61":
            WebIntentEntity param = new WebIntentEntity(optionEntity.getUrl(), optionEntity.getName());
            intent = new Intent(context, CommonWebViewActivity2.class);
            intent.putExtra("webIntentEntity", param);
            intent.putExtra("isHidePanel", true);
            context.startActivity(intent);
            break;

        case "63":
            //物业报修
            if (AccountUtils.ensureLoggedIn(context)) {
                break;
            }
            intent = new Intent(context, WuyeUnrepairedActivity.class);
            context.startActivity(intent);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // The first switch handles smart-life and health views and the second handles life-circle
        // views. Each view id appears in only one of them, so a click runs at most one branch.
        switch (v.getId()) {
        case R.id.view_intelligentItem0: // 智能生活模块的子项点击
            AnalyticsUtils.onEventWithLabel(context, "V50_Intelligence", "0");
            openIntelligentWebPage(v);
            break;
        case R.id.view_intelligentItem1: // 智能生活模块的子项点击
            AnalyticsUtils.onEventWithLabel(context, "V50_Intelligence", "0");
            openIntelligentWebPage(v);
            break;
        case R.id.view_intelligentItem2: // 智能生活模块的子项点击
            AnalyticsUtils.onEventWithLabel(context, "V50_Intelligence", "0");
            openIntelligentWebPage(v);
            break;
        case R.id.view_intelligentItem3: // 智能生活模块的子项点击
            AnalyticsUtils.onEventWithLabel(context, "V50_Intelligence", "0");
            openIntelligentWebPage(v);
            break;
        case R.id.view_intelligentItem4: // 智能生活模块的子项点击
            AnalyticsUtils.onEventWithLabel(context, "V50_Intelligence", "0");
            openIntelligentWebPage(v);
            break;
        case R.id.view_healthyItem0: // 健康生活模块的子项点击
            // This item opens WebViewActivity with plain url and title extras instead of
            // CommonWebViewActivity2, and it logs no analytics event.
            HomeOptionEntity tag = (HomeOptionEntity) v.getTag();
            if (tag != null) {
                if (!"".equals(tag.getUrl())) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", tag.getUrl());
                    intent.putExtra("title", tag.getName());
                    context.startActivity(intent);
                }
            }
            break;
        case R.id.view_healthyItem1: // 健康生活模块的子项点击
            AnalyticsUtils.onEventWithLabel(context, "V50_Make_An_Appointment", "0");
            openHealthWebPage(v);
            break;
        case R.id.view_healthyItem2: // 健康档案
            // The health record logs its event and opens only when ensureLoggedIn returns false.
            if (!AccountUtils.ensureLoggedIn(context)) {
                AnalyticsUtils.onEventWithLabel(context, "V50_Health_Archives", "0");
                openHealthWebPage(v);
            }
            break;
        }

        HomeOptionEntity optionEntity;
        switch (v.getId()) {
        case R.id.view_lifeItem0: // 生活圈模块的子项点击
            // The tag may be null, in which case dispatchOption returns without acting.
            optionEntity = (HomeOptionEntity) v.getTag();
            dispatchOption(optionEntity);
            break;
        case R.id.view_lifeItem1: // 生活圈模块的子项点击
            optionEntity = (HomeOptionEntity) v.getTag();
            dispatchOption(optionEntity);
            break;
        case R.id.view_lifeItem2: // 生活圈模块的子项点击

            optionEntity = (HomeOptionEntity) v.getTag();
            dispatchOption(optionEntity);
            break;
        case R.id.view_lifeItem3: // 生活圈模块的子项点击
            optionEntity = (HomeOptionEntity) v.getTag();
            dispatchOption(optionEntity);
            break;
        case R.id.view_lifeItem4: // 生活圈模块的子项点击
            optionEntity = (HomeOptionEntity) v.getTag();
            dispatchOption(optionEntity);
            break;

        }


    }


}

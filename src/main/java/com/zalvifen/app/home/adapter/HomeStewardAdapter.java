/*
 * Builds every home-page steward module view up front and hands them to a list through
 * BaseAdapter. The inputs are the community steward response passed in and the home module data
 * held in AppCache. buildModules inflates each module in a fixed order: the community grid, the
 * life grid, the welfare/score pair, the property service cards, then one card list per list_d
 * entry. getView returns these prebuilt views and never reuses convertView. The "more" link on the
 * community and life modules carries its module type, title and link as view tags, and onClick
 * reads them back to pick the page to open.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.adapter.CommunityStewardIndexAdapter;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.home.CommunityStewardActivity;
import com.zalvifen.app.home.HealthyStewardActivity;
import com.zalvifen.app.home.LifeStewardActivity;
import com.zalvifen.app.home.entity.CommunityStewardIndexEntity;
import com.zalvifen.app.home.entity.CommunityStewardIndexResponseEntity;
import com.zalvifen.app.home.entity.Data;
import com.zalvifen.app.home.entity.HomeModuleOptionEntity;
import com.zalvifen.app.home.entity.HomeModuleResponseEntity;
import com.zalvifen.app.home.entity.ListAEntity;
import com.zalvifen.app.home.entity.ListBEntity;
import com.zalvifen.app.home.entity.ListCEntity;
import com.zalvifen.app.home.entity.ListDEntity;
import com.zalvifen.app.home.entity.StewardType;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.listener.CommunityServiceClickListener;
import com.zalvifen.listener.CommunityStewardItemListener;
import com.zalvifen.listener.HomeMenuItemClickListener;
import com.zalvifen.listener.WelfareScoreClickListener;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.AppCache;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.ListHeightAdjuster;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * 首页服务页面, Adapter.
 */
public class HomeStewardAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 社区管家列表
     */
    private ArrayList<CommunityStewardIndexEntity> communityEntities;

    /**
     * 社区管家适配器
     */
    private CommunityStewardIndexAdapter adapter;

    /**
     * 是否是业主
     */
    private String isOwner = "";

    /**
     * 布局视图
     */
    private ArrayList<View> views;

    /**
     * 加载框
     */
    private LoadingDialog dialog;

    /**
     * Assigned in the constructor after the modules are built; no module-building step reads it.
     */
    private UserPreferences session;

    /**
     * 创建一个{@link HomeStewardAdapter}的实例。
     *
     * @param context 上下文。
     * @param entity  实体。
     */
    public HomeStewardAdapter(Context context, CommunityStewardIndexResponseEntity entity) {
        // context must be set before buildModules runs, because every module is inflated with
        // LayoutInflater.from(context).
        this.context = context;
        views = buildModules(entity);
        session = UserPreferences.getInstance(context);
    }

    /**
     * 获取指定位置的视图。
     *
     * @param index 位置。
     * @return 视图。
     */
    public View getItemView(int index) {
        // Positions map straight onto the list built by buildModules, so any index outside
        // 0..getCount()-1 throws IndexOutOfBoundsException.
        return views.get(index);
    }

    /**
     * 查找View。
     *
     * @param resourceId 组件ID。
     * @return 组件。
     */
    public <V extends View> V findView(View v, int resourceId) {
        // The target type comes from the caller's assignment, so the cast is unchecked here; a
        // mismatched view type fails with ClassCastException at the caller's assignment.
        return (V) v.findViewById(resourceId);
    }

    /**
     * 创建一个生活管家模式组件。
     *
     * @param datas 选项数据。
     * @return 视图。
     */
    private View createGridModule(ArrayList<ListAEntity> datas) {
        // Inflated with a null parent, so the root's layout params are not taken from any
        // container.
        View module = LayoutInflater.from(context).inflate(R.layout.item_a_steward_module, null);
        // 选项
        GridView gridView = (GridView) this.findView(module, R.id.gridView_cardOption);
        gridView.setAdapter(new GridOptionAdapter(context, datas));
        gridView.setOnItemClickListener(new HomeMenuItemClickListener(context));
        // The grid keeps its source list as its tag, next to HomeMenuItemClickListener, for item
        // click handling.
        gridView.setTag(datas);
        return module;
    }

    /**
     * 创建一个福利积分模式组件。
     *
     * @param datas 选项数据。
     * @return 视图。
     */
    private View createWelfareModule(ArrayList<ListBEntity> datas) {

        View module = LayoutInflater.from(context).inflate(R.layout.item_b_steward_module, null);
        RelativeLayout welfare = findView(module, R.id.relative_welfare_index);
        TextView textView_title1 = (TextView) this.findView(module, R.id.textView_title1);
        TextView textView_desc1 = (TextView) this.findView(module, R.id.textView_desc1);
        ImageView imageView_img1 = (ImageView) this.findView(module, R.id.imageView_img1);

        RelativeLayout score = findView(module, R.id.relative_score_index);
        TextView textView_title2 = (TextView) this.findView(module, R.id.textView_title2);
        TextView textView_desc2 = (TextView) this.findView(module, R.id.textView_desc2);
        ImageView imageView_img2 = (ImageView) this.findView(module, R.id.imageView_img2);

        // Only positions 0 and 1 are read. Within them the key, not the position, decides the
        // slot: key "1" fills the welfare slot and key "2" fills the score slot, so entries given
        // in either order land in the same places.
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            ListBEntity entity = datas.get(i);
            if (entity == null) {
                continue;
            }
            switch (i) {
                case 0:
                case 1:
                    // getKey, getFont_color and getNum_color are dereferenced, so each must be
                    // non-null for any non-null entry at position 0 or 1.
                    if (entity.getKey().equals("1")) {//福利
                        String font_color = entity.getFont_color();
                        String num_color = entity.getNum_color();
                        String str2String;
                        // Fixed colours are used only when both colours are empty; otherwise each
                        // value is prefixed with '#', so they are expected as hex digits without
                        // the hash.
                        if ((font_color.equals("") && num_color.equals(""))) {
                            str2String = "<font color='yellow'>剩余</font><font color='#ffffff'><b>" + entity.getData() + "</b></font><font color='yellow'>场福利</font>";
                        } else {
                            str2String = "<font color='#" + font_color + "'>剩余</font><font color='#" + num_color + "'><b>" + entity.getData() + "</b></font><font color='#" + font_color + "'>场福利</font>";
                        }
                        textView_desc1.setText(Html.fromHtml(str2String));
                        bindWelfareItem(textView_title1, welfare, imageView_img1, entity);
                        // The listener gets the same key that chose the slot, so a welfare tap
                        // passes "1" and a score tap passes "2".
                        welfare.setOnClickListener(new WelfareScoreClickListener(context, entity.getKey()));
                    } else if (entity.getKey().equals("2")) {//积分
                        String font_color = entity.getFont_color();
                        String num_color = entity.getNum_color();
                        String str2String;
                        if ((font_color.equals("") && num_color.equals(""))) {
                            str2String = "<font color='yellow'>你有</font><font color='#ffffff'><b>" + entity.getData() + "</b></font><font color='yellow'>积分</font>";
                        } else {
                            str2String = "<font color='#" + font_color + "'>你有</font><font color='#" + num_color + "'><b>" + entity.getData() + "</b></font><font color='#" + font_color + "'>积分</font>";
                        }
                        textView_desc2.setText(Html.fromHtml(str2String));
                        bindWelfareItem(textView_title2, score, imageView_img2, entity);
                        score.setOnClickListener(new WelfareScoreClickListener(context, entity.getKey()));
                    }
                    break;
            }
        }
        return module;
    }

    /**
     * 绑定数据至创建福利积分组件。
     */
    private void bindWelfareItem(TextView textView_title, RelativeLayout layout, ImageView img, ListBEntity data) {
        // 标题
        textView_title.setText(data.getTitle());
        // INVISIBLE rather than GONE, so the title text is set but still takes up its space in the
        // layout.
        textView_title.setVisibility(View.INVISIBLE);
        // 图片
        String imgUrl = data.getPicurl();
        // The placeholder drawable shows until the image at picurl has loaded.
        ImageLoader2.withPlaceholder(R.drawable.default_icon_640_200).display(img, imgUrl);
        // The container keeps the bound entity as its tag.
        layout.setTag(data);
    }

    /**
     * 绑定数据至创建物业服务组件。
     */
    private void bindCardItem(TextView textView_title, TextView textView_desc, ImageView img, ListCEntity data, View layout) {
        // 标题
        textView_title.setText(data.getTitle());
        // The description view is optional here; passing null binds only the title and image.
        if (textView_desc != null) {//绑定描述
            textView_desc.setText(data.getInfo());
        }
        // 图片
        String imgUrl = data.getPicurl();
        ImageLoader2.withPlaceholder(R.drawable.default_icon_214_300).display(img, imgUrl);
        layout.setTag(data);
    }

    /**
     * 创建一个物业服务模式组件。
     *
     * @param datas 选项数据。
     * @return 视图。
     */
    private View createItemModule(ArrayList<ListCEntity> datas) {
        View module = LayoutInflater.from(context).inflate(R.layout.item_c_steward_module, null);
        // A null list still returns the inflated layout, with its three cards left unbound.
        if (datas != null) {
            TextView textView_title0 = (TextView) this.findView(module, R.id.textView_title0);
            TextView textView_title1 = (TextView) this.findView(module, R.id.textView_title1);
            TextView textView_title2 = (TextView) this.findView(module, R.id.textView_title2);
            TextView textView_desc0 = (TextView) this.findView(module, R.id.textView_desc0);
            TextView textView_desc1 = (TextView) this.findView(module, R.id.textView_desc1);
            TextView textView_desc2 = (TextView) this.findView(module, R.id.textView_desc2);
            ImageView imageView_img0 = (ImageView) this.findView(module, R.id.imageView_img0);
            ImageView imageView_img1 = (ImageView) this.findView(module, R.id.imageView_img1);
            ImageView imageView_img2 = (ImageView) this.findView(module, R.id.imageView_img2);
            View item0 = this.findView(module, R.id.linearLayout_item0);
            View item1 = this.findView(module, R.id.linearLayout_item1);
            View item2 = this.findView(module, R.id.linearLayout_item2);
            int size = datas.size();
            for (int i = 0; i < size; i++) {//解析服务内容
                ListCEntity entity = datas.get(i);
                if (entity == null) {
                    continue;
                }
                String key = entity.getKey();
                // Positions 0 to 2 are read, and the key picks the card: "1" goes to item0, "2" to
                // item1, "3" to item2. Any other key leaves every card unbound for that entry.
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                        if (key.equals("1")) {
                            bindCardItem(textView_title0, textView_desc0, imageView_img0, entity, item0);
                            item0.setOnClickListener(new CommunityServiceClickListener(context, entity.getKey()));
                        } else if (key.equals("2")) {
                            bindCardItem(textView_title1, textView_desc1, imageView_img1, entity, item1);
                            item1.setOnClickListener(new CommunityServiceClickListener(context, entity.getKey()));
                        } else if (key.equals("3")) {
                            bindCardItem(textView_title2, textView_desc2, imageView_img2, entity, item2);
                            item2.setOnClickListener(new CommunityServiceClickListener(context, entity.getKey()));
                        }
                        break;
                }
            }
        }
        return module;
    }

    /**
     * 创建一个卡片模式组件。
     *
     * @param type 模式类型。
     * @param data 模式数据。
     * @return 视图。
     */
    private View createCardModule(String type, String title, String moreUrl, String font_color, ArrayList<Data> data) {
        View module = LayoutInflater.from(context).inflate(R.layout.item_d_steward_module, null);
        if (data != null) {
            // Type "1" and any unknown type both use StewardModuleAdapter with heights 246/196/50.
            // Types "2", "3" and "4" each use their own adapter with heights 296/256/40.
            if (type.equals("1")) {
                ListView listView = (ListView) this.findView(module, R.id.listView_cardOption);
                StewardModuleAdapter adapter = new StewardModuleAdapter(context, type, title, moreUrl, font_color, data);
                listView.setAdapter(adapter);
                // The computed per-row height is given to ListHeightAdjuster, so the list is sized
                // to its content instead of scrolling inside the outer list.
                int height = computeHeight(246, 196, 50, data.size());
                ListHeightAdjuster listHeightAdjuster = new ListHeightAdjuster(context);
                listHeightAdjuster.adjustHeight(listView, height);
            } else if (type.equals("2")) {
                ListView listView = (ListView) this.findView(module, R.id.listView_cardOption);
                DiscoveryModuleAdapter adapter = new DiscoveryModuleAdapter(context, type, title, moreUrl, font_color, data);
                listView.setAdapter(adapter);
                int height = computeHeight(296, 256, 40, data.size());
                ListHeightAdjuster listHeightAdjuster = new ListHeightAdjuster(context);
                listHeightAdjuster.adjustHeight(listView, height);
            } else if (type.equals("3")) {
                ListView listView = (ListView) this.findView(module, R.id.listView_cardOption);
                StewardModuleAdapter2 adapter = new StewardModuleAdapter2(context, type, title, moreUrl, font_color, data);
                listView.setAdapter(adapter);
                int height = computeHeight(296, 256, 40, data.size());
                ListHeightAdjuster listHeightAdjuster = new ListHeightAdjuster(context);
                listHeightAdjuster.adjustHeight(listView, height);
            } else if (type.equals("4")) {
                ListView listView = (ListView) this.findView(module, R.id.listView_cardOption);

                StewardModuleWebAdapter adapter = new StewardModuleWebAdapter(context, type, title, moreUrl, font_color, data);
                listView.setAdapter(adapter);
                int height = computeHeight(296, 256, 40, data.size());
                ListHeightAdjuster listHeightAdjuster = new ListHeightAdjuster(context);
                listHeightAdjuster.adjustHeight(listView, height);
            } else {
                ListView listView = (ListView) this.findView(module, R.id.listView_cardOption);

                StewardModuleAdapter adapter = new StewardModuleAdapter(context, type, title, moreUrl, font_color, data);
                listView.setAdapter(adapter);
                int height = computeHeight(246, 196, 50, data.size());
                ListHeightAdjuster listHeightAdjuster = new ListHeightAdjuster(context);
                listHeightAdjuster.adjustHeight(listView, height);
            }
        }
        return module;
    }

    /**
     * Returns a per-item height. For num of 0 or 1 it is defaultHeight. Otherwise imgHeight is
     * added num times, lineHeight is added once, and the sum is divided by num with integer
     * truncation.
     */
    public int computeHeight(int defaultHeight, int imgHeight, int lineHeight, int num) {
        int height = defaultHeight;
        if (num > 1) {
            int count = 0;
            for (int i = 0; i < num; i++) {
                count += imgHeight;
            }
            // Example with 196, 50 and num 3: count is 588, then (588 + 50) / 3 = 638 / 3 = 212.
            height = (count + lineHeight) / num;
        }
        return height;
    }

    /**
     * 根据智慧社区数据创建组件。
     *
     * @param entity 入住服务数据。
     * @return 组件集合。
     */
    private ArrayList<View> buildModules(CommunityStewardIndexResponseEntity entity) {
        // A null entity yields an empty list, so getCount returns 0 rather than failing.
        ArrayList<View> modules = new ArrayList<View>();

        if (entity == null) {
            return modules;
        }

        //社区管家列表
        ArrayList<CommunityStewardIndexEntity> list = entity.getList();
        // Stored from the response every time the modules are rebuilt.
        isOwner = entity.getIs_yezhu();

        // 首页数据(URL_HOME)中的生活、福利积分、物业服务和卡片模块
        HomeModuleResponseEntity home = AppCache.getInstance(context).getTabHomeModule();
        // Without cached home data an empty entity stands in, so the list_a to list_d checks below
        // simply skip those modules.
        if (home == null) {
            home = new HomeModuleResponseEntity();
        }
        // Module order is fixed: community, life, welfare, property service, then the cards. Each
        // of the first four is added only when its list is non-empty.
        if (list != null && list.size() > 0) {
            modules.add(bindMore(createCommunityModule(entity.getList()), StewardType.COMMUNITY, home.getCommunity()));
        }
        if (home.getList_a() != null && home.getList_a().size() > 0) {
            modules.add(bindMore(createGridModule(home.getList_a()), StewardType.LIFE, home.getLife()));
        }
        if (home.getList_b() != null && home.getList_b().size() > 0) {
            modules.add(createWelfareModule(home.getList_b()));
        }
        if (home.getList_c() != null && home.getList_c().size() > 0) {
            modules.add(createItemModule(home.getList_c()));
        }
        // Each non-null list_d entry becomes its own card module, in list order, and card data may
        // be null. The card entries themselves are dereferenced without a null check.
        if (home.getList_d() != null) {
            for (ListDEntity card : home.getList_d()) {
                modules.add(createCardModule(card.getKey(), card.getTitle(), card.getPicurl(), "", card.getData()));
            }
        }
        return modules;
    }

    /**
     * 模块标题和"更多"：点击"更多"由{@link #onClick(View)}按模块类型打开对应页面。
     */
    private View bindMore(View module, StewardType type, HomeModuleOptionEntity option) {
        // With no option, the module keeps its layout's default title and its "more" link gets no
        // listener.
        if (option != null) {
            ((TextView) this.findView(module, R.id.textView_cardTitle)).setText(option.getTitle());
            View more = this.findView(module, R.id.textView_more);
            // The plain tag holds the StewardType, while the keyed tags hold the title and link;
            // onClick reads all three back from the clicked view.
            more.setTag(type);
            more.setTag(R.id.module_title_key, option.getTitle());
            more.setTag(R.id.module_more_key, option.getMore());
            // The adapter itself handles the click, so every "more" link shares the dispatch in
            // onClick.
            more.setOnClickListener(this);
        }
        return module;
    }

    private View createCommunityModule(ArrayList<CommunityStewardIndexEntity> datas) {
        View module = LayoutInflater.from(context).inflate(R.layout.item_home_community_steward_module, null);
        // 选项
        GridView gv = (GridView) this.findView(module, R.id.gridView);
        // Height is set before the adapter is attached, so the grid is sized by rows rather than
        // by its own measurement.
        adjustGridHeight(gv, datas.size());
        gv.setAdapter(new CommunityStewardIndexAdapter(datas, context));
        gv.setOnItemClickListener(new CommunityStewardItemListener(context));
        gv.setTag(datas);
        return module;

    }

    /**
     * 修改GridView高度
     *
     * @param gridView 要修改的GridView
     * @param num      选项数量，每行3个
     */
    private void adjustGridHeight(GridView gridView, int num) {
        // An empty list leaves the layout's own height untouched.
        if (num == 0) {
            return;
        }
        // The cast assumes the grid's parent is a LinearLayout; any other params type throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        int m = (int) context.getResources().getDimension(R.dimen.service_option_height2);
        // Rows are rounded up at three per row. For example, 7 options give l = 2 and n = 1, so
        // the height is 3 rows of service_option_height2.
        int n = num % 3;
        int l = num / 3;
        if (n == 0) {
            params.height = m * l;
        } else {
            params.height = m * (l + 1);
        }
        gridView.setLayoutParams(params);
    }

    /**
     * 更新组件数据。
     *
     * @param entity 入住服务数据。
     */
    public void updateData(CommunityStewardIndexResponseEntity entity) {
        // Every module is inflated again from scratch; earlier views are dropped and not reused.
        views = buildModules(entity);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts the modules that were built, which may be fewer than five plus the number of
        // cards when lists are empty.
        return views.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemView(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, because each position owns one prebuilt view that must not be
        // rebound to other data.
        return getItemView(position);
    }

    @Override
    public void onClick(View v) {
        String title = (String) v.getTag(R.id.module_title_key);
        String moreLink = (String) v.getTag(R.id.module_more_key);
        // The plain tag must be a StewardType set by bindMore; a view without one gives null and
        // the switch throws NullPointerException.
        StewardType stewardType = (StewardType) v.getTag();
        switch (stewardType) {
            case LIFE: {
                AnalyticsUtils.onEventWithLabel(context, "V50_Life_More", "0");
                Intent intent = new Intent(context, LifeStewardActivity.class);
                intent.putExtra("module_title_key", title);
                context.startActivity(intent);
                break;
            }
            case COMMUNITY: {
                AnalyticsUtils.onEventWithLabel(context, "V50_Community_More", "0");
                Intent intent = new Intent(context, CommunityStewardActivity.class);
                intent.putExtra("module_title_key", title);
                context.startActivity(intent);
                break;
            }
            // Within this class bindMore only attaches COMMUNITY and LIFE, so this case and
            // HEALTHY run only for views tagged elsewhere.
            case INTELLIGENT: {
                openWebPage(title, moreLink);
                break;
            }
            case HEALTHY: {
                Intent intent = new Intent(context, HealthyStewardActivity.class);
                intent.putExtra("module_title_key", title);
                context.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    private void openWebPage(String title, String link) {
        // A null or empty link opens nothing.
        if (link == null || "".equals(link)) {
            return;
        }
        Intent intent = new Intent(context, CommonWebViewActivity2.class);
        WebIntentEntity webInfo = new WebIntentEntity(link, title, true);
        intent.putExtra("webIntentEntity", webInfo);
        intent.putExtra("isHidePanel", true);
        context.startActivity(intent);
    }

}

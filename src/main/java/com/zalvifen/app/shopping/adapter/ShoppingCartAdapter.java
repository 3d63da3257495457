/*
 * Backs a shopping-cart list in which every store becomes a header row, one row per good and a
 * footer row. getCount, getItem and getItemViewType work that layout out again on each call by
 * walking storeList. getView binds each row and puts the store or good entity in each clickable
 * view's tag, so the single onClick handler can find the entity again. Clicks change the entities
 * in place or send a count-change or delete request through RequestHelper. After each change,
 * notifySelectionChanged recomputes the selection totals for the listener and notifyDataSetChanged
 * redraws the rows. Handlers record the clicked good in currentGood, and hasScoreForCount and
 * updateBuyNums read it from there, so that field must be set first.
 */
package com.zalvifen.app.shopping.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.shopping.TescoStoreActivity;
import com.zalvifen.app.shopping.entity.GoodCountChangeEntity;
import com.zalvifen.app.shopping.entity.GoodCountChangeResponseEntity;
import com.zalvifen.app.shopping.entity.InfoResponseEntity;
import com.zalvifen.app.shopping.entity.ShoppingCartGoodEntity;
import com.zalvifen.app.shopping.entity.ShoppingCartStoreEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ViewUtils;
import com.zalvifen.utils.cart.WebLauncher;
import com.zalvifen.widget.ViewCache;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.dialog.NumberInputDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 购物车列表适配器：每个店铺由头部、商品项和尾部组成
 */
public class ShoppingCartAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Row view types. ListView uses them as indexes, so the values must stay between 0 and
     * getViewTypeCount() - 1, which is 0 to 2.
     */
    private static final int TYPE_STORE_HEADER = 0;
    private static final int TYPE_STORE_FOOTER = 1;
    private static final int TYPE_GOOD = 2;
    /** 总价格单位 */
    private final String yuanUnit;
    /** 价格格式化 */
    private final DecimalFormat priceFormat;

    /**
     * The caller's list itself, not a copy made here. deleteGood removes goods and stores from
     * this same list, so the caller's list loses them as well.
     */
    private ArrayList<ShoppingCartStoreEntity> storeList;

    private Activity activity;

    /**
     * notifySelectionChanged calls this with no null check, so it must be set before the first
     * selection, count change or delete.
     */
    private OnTotalChangeListener totalChangeListener;

    /** 是编辑模式 */
    private boolean editMode = false;

    /** 当前商品详情实体类 */
    private ShoppingCartGoodEntity currentGood;

    /**
     * Created the first time a delete request starts, then shown again and dismissed for every
     * later delete.
     */
    private LoadingDialog loadingDialog;

    /**
     * Source of the user's score and buy-score strings used by hasScoreForCount, hasScoreForSelect
     * and checkStoreScore.
     */
    private UserPreferences accountInfo;

    /**
     * Reads the currency unit string, the price format and the preferences once here, and reuses
     * them for every row that is drawn.
     */
    public ShoppingCartAdapter(Activity activity, ArrayList<ShoppingCartStoreEntity> storeList) {
        this.activity = activity;
        this.storeList = storeList;
        yuanUnit = activity.getString(R.string.yuan);
        priceFormat = DataUtils.createOptionalDecimalFormat();
        accountInfo = UserPreferences.getInstance(activity);
    }

    /**
     * Must be called before any click can reach notifySelectionChanged.
     */
    public void setOnTotalChangeListener(OnTotalChangeListener listener) {
        this.totalChangeListener = listener;
    }

    /**
     * Only stores the flag and does not redraw. While it is true, onClick skips the score and
     * status checks when selecting. Each good's delete button follows that good's own
     * isEditStatus, not this flag.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * 动态调整商品的积分及价格信息并调整邮费信息
     */
    private void applyCountChange(ShoppingCartGoodEntity good, GoodCountChangeEntity entity) {
        // Copies the server's recalculated per-unit and total values onto the good, so the footer
        // and the selection totals use the server's numbers.
        good.setScore(entity.getScore());
        good.setPrice(entity.getPrice());
        good.setTotal(entity.getTotal());
        good.setTotal_price(entity.getTotal_price());
        good.setTotal_score(entity.getTotal_score());
        // Postage types are compared as strings here but parsed as integers in getView. Types
        // "101" and "103" always reset subPostage, and any other type leaves it alone.
        switch (good.getPostage_type()) {
            case "101":
                good.setSubPostage("0");
                break;
            case "102":
                // Both strings are parsed as doubles. With total "3" and condition "5", 3 >= 5 is
                // false, so subPostage becomes "0". With total "6", subPostage is left as it was.
                if (!(Double.valueOf(good.getTotal()) >= Double.valueOf(good.getPostage_condition()))) {
                    good.setSubPostage("0");
                }
                break;
            case "103":
                good.setSubPostage("0");
                break;
            default:
                break;
        }
    }

    /**
     * 通知购物车选中项改变
     */
    @SuppressWarnings("rawtypes")
    public void notifySelectionChanged() {
        // Counts the selected goods across all stores. It is passed to the listener as the count.
        int id = 0;
        Iterator iterator;
        ArrayList<ShoppingCartGoodEntity> goods;
        ShoppingCartStoreEntity myStoreEntity;
        ShoppingCartGoodEntity myGoodsEntity;
        double priceCount = 0;
        long scoreCount = 0;
        // Walks every store, and every good in each store, in a single pass. Each store's flag is
        // rewritten on every call, so it is always derived from its goods and never set on its
        // own.
        iterator = storeList.iterator();
        while (iterator.hasNext()) {
            myStoreEntity = (ShoppingCartStoreEntity) iterator.next();
            goods = myStoreEntity.getGoods_list();
            // 只要该店铺的商品有选中的，则该店铺checkbox为true
            boolean flag = false;
            Iterator goodsiterator = goods.iterator();
            while (goodsiterator.hasNext()) {
                myGoodsEntity = (ShoppingCartGoodEntity) goodsiterator.next();
                if (myGoodsEntity.isSelect()) {
                    // Score strings are parsed as doubles and narrowed into the long by the
                    // compound assignment. Selected goods with total scores "10" and "5" give
                    // scoreCount 15.
                    priceCount += Double.valueOf(myGoodsEntity.getTotal_price());
                    scoreCount += Double.valueOf(myGoodsEntity.getTotal_score());
                    id++;
                    flag = true;
                }
            }
            // The store counts as selected when any one of its goods is selected, and not selected
            // when none is. An empty store is set to false.
            myStoreEntity.setIsSelect(flag);
        }
        // Sends the count of selected goods, the summed total_price and the summed total_score.
        totalChangeListener.onTotalChanged(id, priceCount, scoreCount);
    }

    /**
     * 删除购物车中的商品
     */
    private void deleteGood(final String goodId) {
        // The good id is sent as the id_str parameter of the delete request.
        RequestParams params = RequestHelper.createParams(activity);
        params.put("id_str", goodId + "");
        RequestHelper.post(activity, UrlData.URL_LG_SHOPPING_CART_DELETE_GOOD, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String httpResponse) {
                super.onSuccess(httpResponse);
                ShoppingCartStoreEntity storeEntity;
                ShoppingCartGoodEntity myGoodsEntity;
                // If the response does not parse, the handler returns without a toast and leaves
                // the list unchanged.
                InfoResponseEntity entity = JsonUtils.parseObject(
                        httpResponse, InfoResponseEntity.class);
                if (entity != null) {
                    if ("200".equals(entity.getStatus())) {
                        // Removes through the iterators, which is what lets the lists be changed
                        // while they are being walked.
                        Iterator<ShoppingCartStoreEntity> izterator = storeList
                                .iterator();
                        while (izterator.hasNext()) {
                            storeEntity = izterator
                                    .next();
                            ArrayList<ShoppingCartGoodEntity> goods = storeEntity
                                    .getGoods_list();
                            Iterator<ShoppingCartGoodEntity> goodsiterator = goods
                                    .iterator();
                            while (goodsiterator.hasNext()) {
                                myGoodsEntity = goodsiterator
                                        .next();
                                // Removes every good whose cart id matches, in every store, not
                                // only the first one found.
                                if (myGoodsEntity.getId().equals(goodId)) {
                                    goodsiterator.remove();
                                }
                            }
                            // 该店铺下已经没有商品则删除该条店铺数据
                            if (storeEntity.getGoods_list().size() == 0) {
                                izterator.remove();
                            }
                        }
                        // Totals and store flags are recomputed before the redraw, so the footers
                        // and the listener see the list after the removal.
                        notifySelectionChanged();
                        notifyDataSetChanged();
                        // Lets any receiver registered for this action refresh its cart count.
                        activity.sendBroadcast(new Intent(
                                "action_refresh_tesco_shopping_cart_num"));
                        ToastUtils.showToastText(activity, entity.getInfo());
                    } else {
                        ToastUtils.showToastText(activity, entity.getInfo());
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Built lazily on the first request and kept for later deletes.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                loadingDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after the request ends, so the dialog shown in onStart is
                // dismissed on success and on failure alike.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * @param editMode 处于编辑状态
     * @param storeEntity 当前店铺实体类
     * @param flag 选中
     */
    private void selectGoods(boolean editMode, ShoppingCartStoreEntity storeEntity, boolean flag) {
        // Deselecting, or any change in edit mode, applies to every good in the store. Selecting
        // outside edit mode only selects goods with abnormal status "0". For statuses "0", "1",
        // "0", the first and third goods are selected.
        int size;
        if (editMode || !flag) {
            size = storeEntity.getGoods_list().size();
            for (int i = 0; i < size; i++) {
                storeEntity.getGoods_list().get(i)
                        .setIsSelect(flag);
            }
        } else {
            size = storeEntity.getGoods_list().size();
            for (int i = 0; i < size; i++) {
                ShoppingCartGoodEntity goodsEntity = storeEntity
                        .getGoods_list().get(i);
                if (goodsEntity.getAbnormal_status().equals("0")) {
                    goodsEntity.setIsSelect(flag);
                }
            }
        }
    }

    /**
     * 判断积分是否足够添加购买数据
     */
    private boolean hasScoreForCount(int count) {
        // An empty buy score counts as 0. The result is buyScore - currentGood total_score + score
        // * count, which must not exceed the user's score. With buyScore 100, total_score 20,
        // score 10 and count 3, that is 100 - 20 + 30 = 110, which passes when the user's score is
        // 110. It reads currentGood, so onClick must set that first.
        String buyScore = accountInfo.getBuyScore().equals("") ? "0"
                : accountInfo.getBuyScore();
        String myScore = accountInfo.getScore();
        long buyScores = Long.valueOf(buyScore);
        long toatlScore = Long.valueOf(currentGood.getTotal_score());
        long myScores = Long.valueOf(myScore);
        long scores = Long.valueOf(currentGood.getScore());
        // 总积分
        buyScores -= toatlScore;
        // 添加积分
        scores *= count;
        // 总积分
        buyScores += scores;

        if (myScores >= buyScores) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断积分是否足够选中加入支付中
     */
    private boolean hasScoreForSelect(ShoppingCartGoodEntity entity) {
        // Selecting a good adds its whole total_score to the buy score. With buyScore 50,
        // total_score 30 and a user score of 70, 80 > 70, so the result is false.
        String buyScore = accountInfo.getBuyScore().equals("") ? "0"
                : accountInfo.getBuyScore();
        String myScore = accountInfo.getScore();
        long buyScores = Long.valueOf(buyScore);
        long toatlScore = Long.valueOf(entity.getTotal_score());
        long myScores = Long.valueOf(myScore);
        buyScores += toatlScore;
        if (myScores >= buyScores) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更新商品购买数量
     */
    private void updateBuyNums(final int count) {
        // The good is captured when the request is sent, so the response updates that same good.
        final ShoppingCartGoodEntity good = currentGood;
        // The request sends the good's cart id and the new count as strings. This handler shows no
        // loading dialog.
        RequestParams params = RequestHelper.createParams(activity);
        params.put("id", good.getId());
        params.put("nums", count + "");
        RequestHelper.post(activity, UrlData.URL_LG_SHOPPING_CART_UPDATE_BUY_NUMS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String httpResponse) {
                // data is read before the status is checked. Only the "200" and "405" branches use
                // it.
                GoodCountChangeResponseEntity entity = JsonUtils.parseObject(
                        httpResponse, GoodCountChangeResponseEntity.class);
                if (entity != null) {
                    GoodCountChangeEntity data = entity.getData();
                    if ("200".equals(entity.getStatus())) {
                        // Status 200 keeps the requested count. Status 405 instead takes the
                        // server's total, so a request for 10 that the server caps at 6 stores "6"
                        // and shows the server's message.
                        good.setNums(count + "");
                        // 如果商品数据异常,只要往购物车添加则还原为正常
                        if (good
                                .getAbnormal_status()
                                .equals("2")) {
                            good
                                    .setAbnormal_status("0");
                        }
                        // 动态调整商品的积分及价格信息并调整邮费信息
                        applyCountChange(good, data);
                        // 更新选中数据
                        notifySelectionChanged();
                        // Redraws the rows after the selection totals have been recomputed, so the
                        // new count, price and footer show together.
                        notifyDataSetChanged();
                    } else if ("405".equals(entity.getStatus())) {
                        good.setNums(data.getTotal() + "");
                        // 如果商品数据异常,只要往购物车添加则还原为正常
                        if (good
                                .getAbnormal_status()
                                .equals("2")) {
                            good
                                    .setAbnormal_status("0");
                        }
                        // Goes through the same steps as the 200 branch, but with the count the
                        // server accepted.
                        applyCountChange(good, data);
                        notifySelectionChanged();
                        notifyDataSetChanged();
                        ToastUtils.showToastText(activity, entity.getInfo());
                    } else {
                        ToastUtils.showToastText(activity, entity.getInfo());
                    }
                }
            }
        });
    }

    /**
     * 判断该店是否能全选
     *
     * @param storeEntity 店铺实体类
     */
    private void updateCanSelectAll(ShoppingCartStoreEntity storeEntity) {
        // Sets the store flag to true as soon as one good has status "0". A store with no goods,
        // or none with status "0", is set to false. onClick reads this flag when the store
        // checkbox is checked.
        for (ShoppingCartGoodEntity goods : storeEntity.getGoods_list()) {
            if (goods.getAbnormal_status().equals("0")) {
                storeEntity.setIsCanSelectAll(true);
                return;
            }
        }
        storeEntity.setIsCanSelectAll(false);
    }

    /**
     * 判别商品库存状况
     */
    private boolean checkStock(ShoppingCartGoodEntity entity) {
        // Status 2 shows a stock toast and returns false. Every other value returns true.
        if (Integer.parseInt(entity.getAbnormal_status()) == 2) {
            ToastUtils.showToastText(activity, "该商品库存不足");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判别商品是否异常
     */
    private boolean checkGoodStatus(ShoppingCartGoodEntity entity) {
        // Statuses 1 and 3 block the action with a toast. Statuses 0 and 2 pass, so a good marked
        // with status 2 can still have its count changed.
        if (Integer.parseInt(entity.getAbnormal_status()) == 1) {
            ToastUtils.showToastText(activity, "该商品已下架");
            return false;
        } else if (Integer.parseInt(entity.getAbnormal_status()) == 3) {
            ToastUtils.showToastText(activity, "该商品暂缺货");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Adds score * nums for each unselected good with status "0", which are the goods a store-wide
     * select would add. With two such goods at 10 × 2 and 5 × 4, allScores is 40. With buyScore 60
     * and a user score of 100, 100 >= 100 holds. Goods already selected are not added again.
     */
    private boolean checkStoreScore(ShoppingCartStoreEntity entity) {
        String buyScore = accountInfo.getBuyScore().equals("") ? "0"
                : accountInfo.getBuyScore();
        String myScore = accountInfo.getScore();
        long buyScores = Long.valueOf(buyScore);
        long myScores = Long.valueOf(myScore);
        long allScores = 0;

        ArrayList<ShoppingCartGoodEntity> goods = entity.getGoods_list();
        for (ShoppingCartGoodEntity good : goods) {
            if (!good.isSelect()
                    && good.getAbnormal_status().equals("0")) {
                // nums is parsed as an int and widened to long, so the product is computed in long
                // arithmetic.
                long num = Integer.valueOf(good.getNums());
                long score = Long.valueOf(good.getScore());
                allScores += score * num;
            }
        }
        if (myScores >= (buyScores + allScores)) {
            return true;
        }
        return false;
    }

    /**
     * 更新店铺合计
     */
    private void updateStoreTotal(ShoppingCartStoreEntity entity) {
        // Only selected goods are added. The results are stored as strings by concatenation, so
        // 12.5 becomes "12.5" and zero cost becomes "0.0". The footer parses them back to show
        // them.
        double total_cost = 0;
        long total_score = 0;
        ArrayList<ShoppingCartGoodEntity> goodList = entity.getGoods_list();
        for (int j = 0; j < goodList.size(); j++) {
            if (goodList.get(j).isSelect()) {
                total_cost += Double
                        .valueOf(goodList.get(j).getTotal_price());
                total_score += Long
                        .valueOf(goodList.get(j).getTotal_score());
            }
        }
        entity.setTotal_cost(total_cost + "");
        entity.setShop_score(total_score + "");
    }

    /**
     * 更新集中配送
     *
     * @return 是否有集中配送的数据
     */
    private boolean updateGatherTotal(ShoppingCartStoreEntity entity) {
        // Adds the total_price of selected goods with postage type "102" only, and stores the sum
        // as the store's gather total. The result is true exactly when at least one such good was
        // counted.
        int gatherNum = 0;
        boolean isGather = false;
        double total_cost = 0;
        ArrayList<ShoppingCartGoodEntity> goodList = entity.getGoods_list();
        for (int j = 0; j < goodList.size(); j++) {
            if (goodList.get(j).isSelect()
                    && goodList.get(j).getPostage_type()
                    .equals("102")) {
                isGather = true;
                gatherNum++;
                total_cost += Double.valueOf(goodList.get(j)
                        .getTotal_price());
            }
        }
        entity.setGatherTotal(total_cost + "");
        if (gatherNum == 0) {
            isGather = false;
        }
        return isGather;
    }

    /**
     * Each store adds its number of goods plus 2. Stores with 2 goods and 0 goods give 4 + 2 = 6
     * rows. The count is recomputed by walking the list on every call.
     */
    @Override
    public int getCount() {
        // 只要多一个header和footer则为这个长度
        int count = 0;
        if (storeList != null) {
            Iterator<ShoppingCartStoreEntity> iterator = storeList.iterator();
            while (iterator.hasNext()) {
                ShoppingCartStoreEntity entity = iterator
                        .next();
                count += entity.getGoods_list().size() + 2;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // With store A holding 2 goods and store B holding 1, rows 0 to 3 are A's header, goods
        // and footer, and rows 4 to 6 are B's. For position 5, A gives offset 5, which matches
        // neither row, so count becomes 4. B then gives offset 1 and returns B's first good.
        if (storeList == null || position < 0 || position >= getCount()) {
            return null;
        }
        int count = 0;
        Iterator<ShoppingCartStoreEntity> iterator = storeList.iterator();
        while (iterator.hasNext()) {
            ShoppingCartStoreEntity entity = iterator.next();
            ArrayList<ShoppingCartGoodEntity> goods = entity.getGoods_list();
            int size = goods.size();
            int goodPosition = position - count;
            if (goodPosition == 0 || goodPosition == size + 1) {
                return entity;
            }
            if (goodPosition < size + 1) {
                return goods.get(goodPosition - 1);
            }
            count += size + 2;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it does not follow a good when rows move after a
        // delete.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Header, footer and good rows each get their own pool of recycled views.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list fall back to the good type.
        if (storeList == null || position < 0 || position > getCount()) {
            return TYPE_GOOD;
        }
        int count = 0;
        Iterator<ShoppingCartStoreEntity> iterator = storeList.iterator();
        while (iterator.hasNext()) {
            ShoppingCartStoreEntity entity = iterator
                    .next();
            int size = entity.getGoods_list().size();
            // The offset inside the current store picks the type: 0 is the header, size + 1 is the
            // footer, and 1 to size are goods. Positions past the last footer reach the return
            // after the loop.
            int type = position - count;
            if (type == 0) {
                return TYPE_STORE_HEADER;
            }
            if (type == size + 1) {
                return TYPE_STORE_FOOTER;
            }
            count += size + 2;
        }
        return TYPE_GOOD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates a new view only when none is recycled. Because of getItemViewType, a recycled
        // view already has the layout for this row's type.
        if (view == null) {
            switch (getItemViewType(position)) {
                case TYPE_GOOD:
                    view = LayoutInflater.from(activity).inflate(
                            R.layout.layout_shopping_cart_good, null);
                    break;
                case TYPE_STORE_FOOTER:
                    view = LayoutInflater.from(activity).inflate(
                            R.layout.layout_shopping_cart_store_footer, null);
                    break;
                case TYPE_STORE_HEADER:
                    view = LayoutInflater.from(activity).inflate(
                            R.layout.layout_shopping_cart_store_header, null);
                    break;
            }
        }
        // The type is worked out again here so that recycled and new views are bound in the same
        // way.
        switch (getItemViewType(position)) {

            // 店铺
            case TYPE_STORE_HEADER:
                final ShoppingCartStoreEntity storeEntity = (ShoppingCartStoreEntity) getItem(position);
                // 店铺选中
                CheckBox cb_store_select = (CheckBox) ViewCache
                        .findCachedView(view, R.id.cb_store_select);
                // The checkbox listens for clicks, not check changes, so calling setChecked while
                // binding does not run the selection logic.
                cb_store_select.setChecked(storeEntity.isSelect());
                // 判断是否能全选
                updateCanSelectAll(storeEntity);
                // The tag holds the store entity, so onClick can find the store from the clicked
                // view.
                cb_store_select.setTag(storeEntity);
                cb_store_select.setOnClickListener(this);
                // 店铺名
                TextView tv_store_name = (TextView) ViewCache
                        .findCachedView(view, R.id.tv_store_name);
                tv_store_name.setTag(storeEntity);
                tv_store_name.setOnClickListener(this);
                tv_store_name.setText(storeEntity.getShop_name());
                // 店铺运费
                TextView tv_store_freight = (TextView) ViewCache.findCachedView(
                        view, R.id.tv_store_freight);
                // 店铺集中配送
                Button bt_store_gather = (Button) ViewCache.findCachedView(
                        view, R.id.bt_store_gather);
                bt_store_gather.setTag(storeEntity);
                bt_store_gather.setOnClickListener(this);

                // The store's postage condition string is parsed as a double and compared with the
                // gather total of its "102" goods.
                double postage_condition = Double.valueOf(storeEntity
                        .getPostage_condition());
                // 集中配送
                boolean isGather = updateGatherTotal(storeEntity);
                if (isGather) {
                    double total_cost = Double.valueOf(storeEntity
                            .getGatherTotal());
                    // A condition of 0 shows free freight. With a condition of 50, a gather total
                    // of 60 shows the start-price text with the button hidden, while 30 shows the
                    // text and the gather button. A condition of 99999 or more hides both.
                    if (postage_condition == 0) {
                        tv_store_freight.setText(R.string.freight_free);
                        tv_store_freight.setVisibility(View.VISIBLE);
                        bt_store_gather.setVisibility(View.GONE);
                    } else if (total_cost >= postage_condition
                            && postage_condition < 99999) {
                        tv_store_freight.setText(String.format(activity
                                        .getResources().getString(R.string.start_price),
                                storeEntity.getPostage_condition()));
                        tv_store_freight.setVisibility(View.VISIBLE);
                        bt_store_gather.setVisibility(View.GONE);
                    } else if (postage_condition >= 99999) {
                        tv_store_freight.setVisibility(View.GONE);
                        bt_store_gather.setVisibility(View.GONE);
                    } else {
                        tv_store_freight.setText(String.format(activity
                                        .getResources().getString(R.string.start_price),
                                storeEntity.getPostage_condition()));
                        tv_store_freight.setVisibility(View.VISIBLE);
                        bt_store_gather.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_store_freight.setVisibility(View.GONE);
                    bt_store_gather.setVisibility(View.GONE);
                }
                break;
            // 分析店铺的合计
            case TYPE_STORE_FOOTER:
                // The footer of each store gets the same store entity as its header.
                final ShoppingCartStoreEntity entity = (ShoppingCartStoreEntity) getItem(position);
                // 合计
                final TextView tv_store_total_pay = (TextView) ViewCache
                        .findCachedView(view, R.id.tv_store_total_pay);
                // The total is recomputed every time the footer is drawn, from whichever goods are
                // selected at that moment.
                updateStoreTotal(entity);
                // 为零则只有钱
                if (Long.valueOf(entity.getShop_score()) == 0) {
                    tv_store_total_pay.setText(yuanUnit
                            + priceFormat.format(Double.valueOf(entity
                            .getTotal_cost())));
                } else {
                    // 支出积分 + 现金
                    tv_store_total_pay.setText(entity.getShop_score() + "积分"
                            + " + " + yuanUnit
                            + priceFormat.format(Double.valueOf(entity.getTotal_cost())));
                }
                break;
            // 商品详情
            case TYPE_GOOD:
                // The entity is looked up by flat position, the same way onClick later finds it
                // through the tags.
                final ShoppingCartGoodEntity goodsEntity = (ShoppingCartGoodEntity) getItem(position);
                // 选中/货物状态
                final CheckBox cb_store_sub_select = (CheckBox) ViewUtils
                        .findViewCached(view, R.id.cb_selecte);
                // The check-change listener set further down does nothing, so this programmatic
                // check does not trigger selection logic. The selection rules live in onClick.
                cb_store_sub_select.setChecked(goodsEntity.isSelect());

                // 商品实物图
                final ImageView iv_good_picture = (ImageView) ViewUtils
                        .findViewCached(view, R.id.iv_good_picture);
                // Clicking the description area opens the good's detail page using the entity in
                // its tag.
                ViewUtils.findViewCached(view, R.id.rl_cart_good_des)
                        .setOnClickListener(this);
                ViewUtils.findViewCached(view, R.id.rl_cart_good_des)
                        .setTag(goodsEntity);

                // 防止商品图片重新刷新
                if (iv_good_picture.getTag() == null
                        || !((ShoppingCartGoodEntity) getItem(position))
                        .getThumbnail_url().equals(
                                iv_good_picture.getTag())) {
                    ImageLoader2.getInstance().displayImage(iv_good_picture,
                            UrlData.SERVER_IMAGE_URL + goodsEntity.getThumbnail_url());
                }
                iv_good_picture.setTag(goodsEntity.getThumbnail_url());

                // 商品描述
                final TextView tv_good_des = (TextView) ViewUtils.findViewCached(
                        view, R.id.tv_good_des);
                tv_good_des.setText(goodsEntity.getName());
                // 运费
                final TextView tv_good_freight = (TextView) ViewUtils
                        .findViewCached(view, R.id.textView_time);
                // 商品金额
                final TextView tv_good_payment = (TextView) ViewUtils
                        .findViewCached(view, R.id.tv_good_price);
                // This raw price is overwritten by the buy-type switch for types 0, 1, 3 and 5.
                tv_good_payment.setText(goodsEntity.getPrice());
                // 数量操作View
                final View view_reduceAndAdd = ViewUtils.findViewCached(view,
                        R.id.view_reduceAndAdd);
                // 数量加
                final ImageButton ib_good_add = (ImageButton) ViewUtils
                        .findViewCached(view, R.id.ib_good_add);
                // 数量TextView
                final TextView tv_good_count = (TextView) ViewUtils.findViewCached(
                        view, R.id.tv_good_count);
                tv_good_count.setText(goodsEntity.getNums());
                // 数量减
                final ImageButton ib_good_reduce = (ImageButton) ViewUtils
                        .findViewCached(view, R.id.ib_good_reduce);
                // 售罄
                final TextView tv_sold_out = (TextView) ViewUtils.findViewCached(
                        view, R.id.tv_sold_out);
                // 删除
                final Button bt_good_delete = (Button) ViewUtils.findViewCached(
                        view, R.id.bt_good_delete);
                final TextView tv_good_notice = (TextView) ViewUtils.findViewCached(
                        view, R.id.tv_good_notice);
                final TextView good_sku = (TextView) ViewUtils.findViewCached(
                        view, R.id.tv_good_sku);
                good_sku.setText(goodsEntity.getSku_val());
                // 抢购标示
                final ImageView iv_panic_buying_mark = (ImageView) ViewUtils
                        .findViewCached(view, R.id.iv_panic_buying_mark);
                // 在编辑状态时才显示删除按钮
                if (goodsEntity.isEditStatus()) {
                    bt_good_delete.setVisibility(View.VISIBLE);
                } else {
                    bt_good_delete.setVisibility(View.GONE);
                }
                // The postage type is parsed as an integer, so it must be a numeric string. Types
                // 101 and 103 show a notice, while 102 and any other value hide it.
                int postageType = Integer.valueOf(goodsEntity.getPostage_type());
                switch (postageType) {
                    case 101:
                        tv_good_notice.setText(R.string.not_within_package_mail);
                        tv_good_notice.setVisibility(View.VISIBLE);
                        break;
                    case 102:
                        tv_good_notice.setVisibility(View.GONE);
                        break;
                    case 103:
                        tv_good_notice
                                .setText(R.string.category_according_by_charge);
                        tv_good_notice.setVisibility(View.VISIBLE);
                        break;
                    default:
                        tv_good_notice.setVisibility(View.GONE);
                        break;
                }
                // 购买类型
                String myScore = goodsEntity.getScore();
                int buyType = Integer.valueOf(goodsEntity.getBuy_type());
                // Type 0 shows cash only, 3 shows score plus cash, 5 shows score only, and 1 shows
                // cash with the panic-buy mark. Any other type only hides the mark.
                switch (buyType) {
                    case 0:
                        iv_panic_buying_mark.setVisibility(View.GONE);
                        view_reduceAndAdd.setVisibility(View.VISIBLE);
                        tv_good_payment.setText(yuanUnit
                                + priceFormat.format(Double.parseDouble(goodsEntity.getPrice())));
                        break;
                    case 3:
                        iv_panic_buying_mark.setVisibility(View.GONE);
                        view_reduceAndAdd.setVisibility(View.VISIBLE);
                        tv_good_payment.setText(myScore + "积分" + " + "
                                + yuanUnit
                                + priceFormat.format(Double.parseDouble(goodsEntity.getPrice())));
                        break;
                    case 5:
                        iv_panic_buying_mark.setVisibility(View.GONE);
                        view_reduceAndAdd.setVisibility(View.VISIBLE);
                        tv_good_payment.setText(myScore + "积分");
                        break;
                    case 1:
                        iv_panic_buying_mark.setVisibility(View.VISIBLE);
                        view_reduceAndAdd.setVisibility(View.VISIBLE);
                        tv_good_payment.setText(yuanUnit
                                + priceFormat.format(Double.parseDouble(goodsEntity.getPrice())));
                        break;
                    default:
                        iv_panic_buying_mark.setVisibility(View.GONE);
                }
                // 商品异常状态
                int abnormal_status = Integer.valueOf(goodsEntity
                        .getAbnormal_status());
                // Status 0 hides the sold-out label. Statuses 1, 2 and 3 show the delisted,
                // low-stock and out-of-stock text.
                switch (abnormal_status) {
                    case 0:
                        tv_sold_out.setVisibility(View.GONE);
                        break;
                    case 1:
                        tv_sold_out.setText("已下架");
                        tv_sold_out.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        tv_sold_out.setText("库存不足");
                        tv_sold_out.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        tv_sold_out.setText("缺货");
                        tv_sold_out.setVisibility(View.VISIBLE);
                        break;
                }
                // 再次绑定按钮
                tv_good_count.setTag(goodsEntity);
                // Tags and listeners are set again on every bind, because a recycled row may have
                // belonged to a different good.
                tv_good_count.setOnClickListener(this);
                ib_good_reduce.setTag(goodsEntity);
                ib_good_reduce.setOnClickListener(this);
                ib_good_add.setTag(goodsEntity);
                ib_good_add.setOnClickListener(this);
                bt_good_delete.setTag(goodsEntity);
                bt_good_delete.setOnClickListener(this);

                // The checkbox's tag gives onClick the good it belongs to.
                cb_store_sub_select.setTag(goodsEntity);
                cb_store_sub_select.setOnClickListener(this);
                // Only onClick reacts to this checkbox, since the check-change callback is empty.
                cb_store_sub_select.setOnCheckedChangeListener(this);
                break;
        }
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onClick(View v) {
        // Each case finds its entity through the clicked view's tag. The cases for goods also
        // store it in currentGood for the methods called afterwards.
        switch (v.getId()) {
            // 子项CheckBox
            case R.id.cb_selecte:
                // The checkbox has already toggled when onClick runs, so isChecked() is the new
                // state while isSelect() is still the old one.
                currentGood = (ShoppingCartGoodEntity) v.getTag();
                CheckBox cb_store_sub_select = (CheckBox) v;
                // The checks run only outside edit mode. The score check applies only when a good
                // goes from unselected to selected.
                if (!editMode) {
                    // 积分不足则取消选中
                    if (!currentGood.isSelect() && !hasScoreForSelect(currentGood)) {
                        cb_store_sub_select.setChecked(false);
                        ToastUtils.showToastText(activity, "积分不足了");
                    }
                    // A good with status 1 or 3 is forced off even when the click would have
                    // deselected it.
                    if (!checkGoodStatus(currentGood)) {
                        cb_store_sub_select.setChecked(false);
                        currentGood.setIsSelect(false);
                    }
                }
                // The selection ends up as whatever state the checkbox holds after the checks.
                currentGood.setIsSelect(cb_store_sub_select.isChecked());
                notifySelectionChanged();
                notifyDataSetChanged();
                break;
            // The count dialog opens only for goods that pass the status check. The count the
            // dialog returns goes to updateBuyNums.
            case R.id.tv_good_count:
                // 根据异常状态判别是否能继续购买
                currentGood = (ShoppingCartGoodEntity) v.getTag();
                if (checkGoodStatus(currentGood)) {
                    NumberInputDialog numberInputDialog = new NumberInputDialog(
                            activity);
                    numberInputDialog.showWithCount(currentGood.getNums() + "");
                    numberInputDialog
                            .setCountChangeListener(new NumberInputDialog.CountChangeListener() {
                                @Override
                                public void onCountChanged(int count) {
                                    updateBuyNums(Integer.valueOf(count));
                                }
                            });
                }
                break;
            // 减
            case R.id.ib_good_reduce: {
                // A count of 1 cannot be reduced, and no request is sent for it.
                currentGood = (ShoppingCartGoodEntity) v.getTag();
                if (checkGoodStatus(currentGood)) {
                    int all = Integer.valueOf(currentGood.getNums());
                    if (all > 1) {
                        all -= 1;
                        updateBuyNums(all);
                    }
                }
                break;
            }
            // Deletion has no status check, so a good with any status can be removed.
            case R.id.bt_good_delete:
                currentGood = (ShoppingCartGoodEntity) v.getTag();
                deleteGood(currentGood.getId());
                break;
            // 加
            case R.id.ib_good_add: {
                // A count of 999 stops with a toast before any request is sent. The score check
                // uses the next count, so nums "4" checks hasScoreForCount(5).
                currentGood = (ShoppingCartGoodEntity) v.getTag();
                if (checkGoodStatus(currentGood)) {
                    int all = Integer.valueOf(currentGood.getNums());
                    if (all == 999) {
                        ToastUtils.showToastText(activity, "已经超出范围");
                        return;
                    }
                    if (hasScoreForCount(Integer.valueOf(currentGood.getNums()) + 1)) {
                        all++;
                        updateBuyNums(all);
                    } else {
                        ToastUtils.showToastText(activity, "积分不足了");
                    }
                }
                break;
            }
            // 点击商品名称
            case R.id.rl_cart_good_des:
                // The detail page is opened with goods_id, while the count and delete requests use
                // the cart id.
                currentGood = (ShoppingCartGoodEntity) v.getTag();
                WebLauncher.openTescoGoodsDetail(activity, currentGood.getGoods_id());
                break;
            // 集中配送
            case R.id.bt_store_gather:
                // The gather button and the store name both open the store activity with the
                // shop_id extra.
                final ShoppingCartStoreEntity storeEntity2 = (ShoppingCartStoreEntity) v
                        .getTag();
                Intent intent2 = new Intent(activity, TescoStoreActivity.class);
                intent2.putExtra("shop_id", storeEntity2.getShop_id());
                activity.startActivity(intent2);

                break;
            // 店铺名称
            case R.id.tv_store_name:
                final ShoppingCartStoreEntity storeEntity3 = (ShoppingCartStoreEntity) v
                        .getTag();
                // 跳转到相应的店铺
                Intent intent = new Intent(activity, TescoStoreActivity.class);
                intent.putExtra("shop_id", storeEntity3.getShop_id());
                activity.startActivity(intent);
                break;
            // 店铺全选
            case R.id.cb_store_select:
                // The store checkbox has already toggled. Outside edit mode, checking it is
                // undone, with a return before any refresh, when no good can be selected or when
                // checkStoreScore fails. Unchecking always goes through.
                final ShoppingCartStoreEntity storeEntity = (ShoppingCartStoreEntity) v
                        .getTag();

                CheckBox cb_store_select = (CheckBox) v;
                if (!editMode) {
                    if (cb_store_select.isChecked()
                            && !storeEntity.isCanSelectAll()) {
                        cb_store_select.setChecked(false);
                        ToastUtils.showToastText(activity, "你所选的商品暂时无法出售");
                        return;
                    } else if (cb_store_select.isChecked()
                            && !checkStoreScore(storeEntity)) {
                        cb_store_select.setChecked(false);
                        ToastUtils.showToastText(activity, "积分不足了");
                        return;
                    }
                }
                // Applies the checkbox state to the store's goods as selectGoods decides, then
                // recomputes the totals and redraws.
                selectGoods(editMode, storeEntity, cb_store_select.isChecked());
                notifySelectionChanged();
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 店铺中是否有选中的商品
     */
    public boolean hasSelectedGood(ShoppingCartStoreEntity entity) {
        // Returns true at the first selected good. A store with no goods gives false.
        boolean flag = false;
        for (int i = 0; i < entity.getGoods_list().size(); i++) {
            if (entity.getGoods_list().get(i).isSelect()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * count is the number of selected goods, price the sum of their total_price, and score the sum
     * of their total_score.
     */
    public interface OnTotalChangeListener {
        void onTotalChanged(int count, double price, long score);
    }
}

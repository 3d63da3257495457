/*
 * Shows the cart's goods from several nearby stores as one flat list in a RecyclerView, with a
 * sticky header per merchant (name, select box, freight hint) and a sticky footer with that
 * merchant's selected total. The constructor and replaceData flatten each merchant's goods into
 * goodsList and index merchants by id in merchantMap, so both hold the same goods objects. Running
 * selection state (totalPrice, selectedCount, each merchant's money and select flag) changes only
 * through selectGoods and deselectGoods, and refreshSummary pushes it to the hosting activity.
 * Count changes and removals set dataChanged, which hasChanges reports.
 */
package com.zalvifen.app.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.store.NearStoreShoppingCartActivity;
import com.zalvifen.app.store.entity.NearStoreShoppingGoodsEntity;
import com.zalvifen.app.store.entity.NearStoreShoppingMerchantEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.PriceCalculator;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.dialog.NumberInputDialog;
import com.zalvifen.widget.stickyfooter.StickyFooterDecoration;
import com.zalvifen.widget.stickyheader.OnItemTapListener;
import com.zalvifen.widget.stickyheader.RecyclerTouchListener;
import com.zalvifen.widget.stickyheader.StickyHeaderAdapter;
import com.zalvifen.widget.stickyheader.StickyHeaderDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车 附近便利店 商家商品适配器
 */
public class StoreCartAdapter implements View.OnClickListener {

    /**
     * Cast to NearStoreShoppingCartActivity in several places, so it must be that activity or
     * those casts throw ClassCastException.
     */
    private Context context;
    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * Built over the goodsList object itself, so changes to that list show up once the adapter is
     * notified.
     */
    private RecyclerAdapter2<NearStoreShoppingGoodsEntity> adapter;
    private StickyFooterDecoration footerDecoration;
    private StickyHeaderDecoration headerDecoration;
    /**
     * key 商家id,value 商家实体类
     */
    private HashMap<Integer, NearStoreShoppingMerchantEntity> merchantMap;
    /**
     * Each merchant's goods sit next to each other in merchant order; the header and footer
     * grouping, countHiddenItems and the preselect loop in setupRecyclerView all rely on this.
     */
    private ArrayList<NearStoreShoppingGoodsEntity> goodsList;

    /**
     * Prefix put before every per-item price shown in the rows.
     */
    String currencyUnit;
    /**
     * 已选总价格
     */
    private double totalPrice;

    /**
     * In edit mode, goods that are out of stock or belong to a closed merchant can be selected
     * (for deletion) but are never priced, and their overlays are hidden.
     */
    private boolean editMode;
    /**
     * 已选中的商品数量
     */
    private int selectedCount;
    /**
     * 需要默认选中的 商家 id
     */
    private String merchantId;

    /**
     * Used to format both item prices and merchant footer totals.
     */
    private DecimalFormat priceFormat;

    private EditText editText;

    /**
     * Set by count changes and removals, read through hasChanges and cleared by the activity
     * through setDataChanged.
     */
    private boolean dataChanged;

    /**
     * While true, header taps are ignored; removeGoods sets it and clears it 500 ms later.
     */
    private boolean clickLocked;
    /**
     * True only while removeSelectedGoods runs, so the single removals it makes don't start the
     * tap lock.
     */
    private boolean batchRemoving;
    /**
     * Created on the first single removal and reused to post the unlock.
     */
    private Handler handler;

    /**
     * Fills merchantMap and goodsList before setupRecyclerView, because that method reads both and
     * merchantId to preselect a merchant's goods.
     */
    public StoreCartAdapter(Activity context, List<NearStoreShoppingMerchantEntity> merchantList, RecyclerView recyclerView, String merchantId) {
        this.context = context;
        this.recyclerView = recyclerView;

        merchantMap = new HashMap<Integer, NearStoreShoppingMerchantEntity>();
        goodsList = new ArrayList<NearStoreShoppingGoodsEntity>();
        for (NearStoreShoppingMerchantEntity merchantEntity : merchantList) {
            // Adding merchant by merchant keeps each merchant's goods together in goodsList; the
            // list holds the same objects as the merchant's own goods list.
            goodsList.addAll(merchantEntity.getGoods());
            // With two entries for the same merchant_id, the later one replaces the earlier in the
            // map while both sets of goods stay in goodsList.
            merchantMap.put(merchantEntity.getMerchant_id(), merchantEntity);
        }
        currencyUnit = context.getString(R.string.yuan);
        this.merchantId = merchantId;
        setupRecyclerView();
        priceFormat = DataUtils.createOptionalDecimalFormat();


    }

    /**
     * 添加 购物车  商品数量，同时去计算 购物车 的总价格
     */
    private void increaseCount(int orderCount, NearStoreShoppingGoodsEntity entity, NearStoreShoppingMerchantEntity merchantMap1) {
        // The requested total goes to setCart_nums, and a return of 0 is treated as the stock
        // limit being hit: a toast is shown and nothing else changes. Example: 3 in cart plus 1
        // asks for 4; a nonzero result goes to addGoods, whose returned amount is added to the
        // merchant and grand totals only when the item is selected.
        int nums = entity.getCart_nums();
        double goodsPrice = entity.getPrice();
        int totalCount = nums + orderCount;
        int updatedCount = entity.setCart_nums(totalCount);
        if (updatedCount == 0) {
            ToastUtils.showToast(context, R.string.has_reached_the_maximum_number_of_inventory);
        } else {
            double addedPrice = entity.addGoods(updatedCount, goodsPrice);
            if (entity.isSelect()) {
                merchantMap1.addTotalMoney(addedPrice);
                totalPrice = PriceCalculator.add(addedPrice, totalPrice);
                refreshSummary();
            }
            // The row is redrawn even for an unselected item, since its shown count changed.
            adapter.notifyDataSetChanged();
            dataChanged = true;
        }
    }

    /**
     * 添加 商品数量的 弹框
     */
    private void showCountDialog(View v) {
        // Reads the tags set in convert on tv_good_count: the goods entity as the plain tag and
        // its merchant under view_tag_first.
        NearStoreShoppingMerchantEntity merchntEntity = (NearStoreShoppingMerchantEntity) v.getTag(R.id.view_tag_first);
        final NearStoreShoppingGoodsEntity entity = (NearStoreShoppingGoodsEntity) v.getTag();
        // Captured once when the dialog is built; the entered number is compared with this value,
        // not with the count at the time of entry.
        final int oldCount = entity.getCart_nums();

        final NearStoreShoppingMerchantEntity merchantEntity = merchntEntity;
        NumberInputDialog dialog = new NumberInputDialog(context);
        dialog.setText(oldCount + "");
        dialog.setCountChangeListener(new NumberInputDialog.CountChangeListener() {
            @Override
            public void onCountChanged(int newCount) {
                // Example: oldCount 2 and 5 entered adds 3; oldCount 4 and 1 entered removes 3; an
                // equal number goes to reduceCount with 0.
                if (newCount > oldCount) {
                    int addCount = newCount - oldCount;

                    increaseCount(addCount, entity, merchantEntity);
                } else {
                    int reduceCount = oldCount - newCount;
                    reduceCount(reduceCount, entity, merchantEntity);
                }
            }
        });
    }

    /**
     * 选中商品  同时计算 此商家的 商品总价格
     */
    private void selectGoods(NearStoreShoppingGoodsEntity entity, NearStoreShoppingMerchantEntity merchantMap1) {
        // Callers check isSelect first, since calling this twice for one item would count its
        // price and selectedCount twice.
        int orderCount = entity.getCart_nums();
        // 缺货或商家休息时  只计价有库存且营业中的商品，非编辑模式下不可选
        if (entity.getNums() > 0 && merchantMap1.isOpen()) {
            double goodsPrice = entity.getTotalPrice();
            merchantMap1.addTotalMoney(goodsPrice);
            totalPrice = PriceCalculator.add(goodsPrice, totalPrice);
        } else {
            // An unpriced item is still marked selected in edit mode so it can be deleted; outside
            // edit mode the call changes nothing.
            if (!editMode) {
                return;
            }
        }
        // Any one selected item also marks its merchant selected, which the header uses to show
        // the freight hint and the gather button.
        entity.setSelect(true);
        merchantMap1.setSelect(true);
        selectedCount++;
    }

    private void bindTouchListener(RecyclerTouchListener touchListener) {
        touchListener.setOnItemTapListener(new OnItemTapListener() {
            @Override
            public void onItemTap(View view, long id, float x, float y) {
                // Taps on sticky headers are routed by x position: the gather button first, then
                // the store checkbox, then the store name.
                if (!clickLocked) {
                    Button buttonToAll = (Button) view.findViewById(R.id.bt_store_gather);
                    if (buttonToAll.getVisibility() == View.VISIBLE) {
                        // Works out to the button's left edge. Example: view width 1080, button
                        // width 200 and right 1040 give 1080 - 200 - 40 = 840, so any tap with x
                        // above 840 opens that merchant.
                        int left = view.getMeasuredWidth() - buttonToAll.getMeasuredWidth() - (view.getMeasuredWidth() - buttonToAll.getRight());
                        if (x > left) {
                            int tag_merchantId = (int) buttonToAll.getTag();
                            ((NearStoreShoppingCartActivity) context).setMerchantId(tag_merchantId);
                            return;
                        }
                    }
                    CheckBox cb_store_select = (CheckBox) view.findViewById(R.id.cb_store_select);
                    // The checkbox zone is everything left of the checkbox's right edge, not only
                    // the box itself.
                    if (cb_store_select.getVisibility() == View.VISIBLE && x < cb_store_select.getLeft() + cb_store_select.getMeasuredWidth()) {
                        NearStoreShoppingMerchantEntity merchantEntity = (NearStoreShoppingMerchantEntity) cb_store_select.getTag();
                        // Flips the merchant's select-all flag and then selects each unselected
                        // item or deselects each selected one so the totals stay in step.
                        boolean selected = merchantEntity.isSelectAll();

                        cb_store_select.setChecked(!selected);
                        merchantEntity.setSelectAll(!selected);
                        if (!selected) {
                            for (NearStoreShoppingGoodsEntity item : merchantEntity.getGoods()) {
                                if (!item.isSelect()) {
                                    selectGoods(item, merchantEntity);
                                }
                            }
                        } else {
                            for (NearStoreShoppingGoodsEntity item : merchantEntity.getGoods()) {
                                if (item.isSelect()) {
                                    deselectGoods(item, merchantEntity);
                                }
                            }
                        }
                        refreshSummary();
                        adapter.notifyDataSetChanged();
                    } else {
                        TextView tv_store_name = (TextView) view.findViewById(R.id.tv_store_name);
                        // The name zone runs 100 px past the name's right edge.
                        if (x < (tv_store_name.getLeft() + tv_store_name.getMeasuredWidth() + 100) && x > tv_store_name.getLeft()) {//加100是扩大范围
                            int tag_merchantId = (int) tv_store_name.getTag();
                            ((NearStoreShoppingCartActivity) context).setMerchantId(tag_merchantId);
                        }
                    }
                }
            }
        });
    }


    /**
     * 减少 商品 数量  同时计算 商品总价
     */
    private void reduceCount(int orderCount, NearStoreShoppingGoodsEntity entity, NearStoreShoppingMerchantEntity merchantMap1) {
        // Returns early whenever the current count is 1, whatever amount is asked for.
        int oldCount = entity.getCart_nums();
        double totalPrice_entity = entity.getPrice();
        if (oldCount == 1) {
            return;
        }

        entity.setCart_nums(oldCount - orderCount);
        // The removed amount comes from removeGoods and is taken off the merchant and grand totals
        // only for a selected item.
        double removedPrice = entity.removeGoods(orderCount, totalPrice_entity);

        if (entity.isSelect()) {
            merchantMap1.subMoney(removedPrice);

            totalPrice = PriceCalculator.subtract(totalPrice, removedPrice);
            refreshSummary();
        }
        adapter.notifyDataSetChanged();
        dataChanged = true;
    }

    /**
     * Reverses selectGoods; on an item that isn't selected it only writes the flag and changes no
     * totals.
     */
    private void deselectGoods(NearStoreShoppingGoodsEntity entity, NearStoreShoppingMerchantEntity merchantMap1) {
        boolean selected = entity.isSelect();
        entity.setSelect(false);
        if (selected) {
            int orderCount = entity.getCart_nums();
            // 只有计过价的商品（有库存且商家营业中）才扣除金额
            if (entity.getNums() > 0 && merchantMap1.isOpen()) {
                double price = entity.getTotalPrice();
                merchantMap1.subMoney(price);
                totalPrice = PriceCalculator.subtract(totalPrice, price);
            }
            // Deselecting any one item clears the merchant's select flag, even if other goods of
            // that merchant stay selected.
            merchantMap1.setSelect(false);
            selectedCount--;
        }
    }

    private void setupRecyclerView() {
        // The adapter has to exist before the decorations, which register it as an observer.
        createAdapter();
        StickyHeaderAdapter<NearStoreShoppingGoodsEntity> decoratedAdapter = createHeaderAdapter();
        StickyHeaderAdapter<NearStoreShoppingGoodsEntity> footerAdapter = createFooterAdapter();
        footerDecoration = new StickyFooterDecoration(recyclerView, footerAdapter);
        headerDecoration = new StickyHeaderDecoration(recyclerView, decoratedAdapter, false);
        headerDecoration.registerObserver(adapter);
        footerDecoration.registerObserver(adapter);

        // Keeps the layout manager already on the RecyclerView and sets it back after the
        // decorations are added.
        layoutManager = recyclerView.getLayoutManager();
        recyclerView.addItemDecoration(headerDecoration);
        recyclerView.addItemDecoration(footerDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);

        if (!DataUtils.isBlank(merchantId)) {
            NearStoreShoppingMerchantEntity merchantEntity = null;

            // Integer.parseInt throws NumberFormatException if merchantId is not a plain integer.
            int targetMerchantId = Integer.parseInt(merchantId);
            for (NearStoreShoppingGoodsEntity entityCar : goodsList) {
                int merchant_id = entityCar.getMerchant_id();
                if (targetMerchantId == merchant_id) {
                    if (merchantEntity == null) {
                        merchantEntity = merchantMap.get(merchant_id);
                    }
                    selectGoods(entityCar, merchantEntity);
                } else {
                    // Since a merchant's goods are contiguous, the first item of another merchant
                    // after a match ends the scan.
                    if (merchantEntity != null) {
                        break;
                    }
                }
            }

            refreshSummary();
        }

        recyclerView.setAdapter(adapter);


        // The touch listener gets the header decoration's helper, so header taps reach
        // bindTouchListener.
        RecyclerTouchListener touchListener = new RecyclerTouchListener(recyclerView, headerDecoration.getHelper());
        bindTouchListener(touchListener);
        recyclerView.addOnItemTouchListener(touchListener);
    }


    private void createAdapter() {
        adapter = new RecyclerAdapter2<NearStoreShoppingGoodsEntity>(R.layout.item_store_cart_good, goodsList) {
            @Override
            public void convert(RecyclerViewHolder holder, NearStoreShoppingGoodsEntity goodsItem, int position) {
                // nums is the stock and cart_nums the count in the cart; the shown count is capped
                // at stock, e.g. 5 in cart and stock 3 shows 3.
                int storeCanOrder = goodsItem.getNums();
                int orderCount = goodsItem.getCart_nums();
                NearStoreShoppingMerchantEntity merchantEntity = merchantMap.get(goodsItem.getMerchant_id());

                ImageView imageView = (ImageView) holder.findView(R.id.iv_good_picture);
                String picUrl = goodsItem.getThumbnail_url();
                // The image is loaded only when the view's tag differs from the URL; the tag is
                // set to the URL at the end of the chain below, so a rebound row with the same
                // picture skips the reload.
                if (imageView.getTag() == null || !imageView.getTag().equals(picUrl)) {
                    ImageLoader2.getInstance().displayImage(imageView, UrlData.SERVER_IMAGE_URL + picUrl);
                }
                holder.setText(R.id.tv_good_des, goodsItem.getName())
                        .setText(R.id.tv_good_price, currencyUnit + priceFormat.format(goodsItem.getPrice()))
                        .setText(R.id.tv_good_sku, goodsItem.getSku())
                        .setText(R.id.tv_good_count, (orderCount > storeCanOrder ? storeCanOrder : orderCount) + "")
                        .setOnClickListener(R.id.ib_good_add, StoreCartAdapter.this)
                        .setTag(R.id.ib_good_add, goodsItem)
                        .setTag(R.id.ib_good_add, R.id.view_tag_first, merchantEntity)
                        .setOnClickListener(R.id.ib_good_reduce, StoreCartAdapter.this)
                        .setTag(R.id.ib_good_reduce, goodsItem)
                        .setTag(R.id.ib_good_reduce, R.id.view_tag_first, merchantEntity)
                        .setOnClickListener(R.id.tv_good_count, StoreCartAdapter.this)
                        .setTag(R.id.tv_good_count, goodsItem)
                        .setTag(R.id.tv_good_count, R.id.view_tag_first, merchantEntity)
                        .setOnClickListener(R.id.cb_selecte, StoreCartAdapter.this)
                        .setTag(R.id.cb_selecte, goodsItem)
                        .setTag(R.id.cb_selecte, R.id.view_tag_first, position)
                        .setOnClickListener(R.id.bt_good_delete, StoreCartAdapter.this)
                        .setTag(R.id.bt_good_delete, goodsItem)
                        .setTag(R.id.bt_good_delete, R.id.view_tag_first, position)
                        .setOnClickListener(R.id.rl_cart_good_des, StoreCartAdapter.this)
                        .setTag(R.id.rl_cart_good_des, goodsItem.getId())
                        .setTag(R.id.iv_good_picture, goodsItem.getThumbnail_url());
                // item_store_cart_good 中盖在商品图片上的 view 用来显示缺货状态。这里根据情况来显示。
                if (storeCanOrder == 0) {
                    // Out of stock always shows the text label; the image overlay shows for out of
                    // stock or a closed merchant, but never in edit mode.
                    holder.setVisible(R.id.tv_out_of_stork, true);
                    if (editMode) {
                        holder.setVisible(R.id.iv_out_of_stork, false);
                    } else {
                        holder.setVisible(R.id.iv_out_of_stork, true);
                    }
                } else {
                    if (merchantEntity.isOpen()) {
                        holder.setVisible(R.id.iv_out_of_stork, false);
                    } else {
                        if (editMode) {
                            holder.setVisible(R.id.iv_out_of_stork, false);
                        } else {
                            holder.setVisible(R.id.iv_out_of_stork, true);
                        }
                    }

                    holder.setVisible(R.id.tv_out_of_stork, false);
                }
                if (editMode) {
                    holder.setVisible(R.id.bt_good_delete, true);
                } else {
                    holder.setVisible(R.id.bt_good_delete, false);
                    // 商户关闭   此商品就不能再 置于 选中未付款商品中

                    if (!merchantEntity.isOpen()) {
                        if (goodsItem.isSelect()) {
                            deselectGoods(goodsItem, merchantEntity);
                        }
                    }
                }


                holder.setChecked(R.id.cb_selecte, goodsItem.isSelect());
            }
        };
    }

    private StickyHeaderAdapter<NearStoreShoppingGoodsEntity> createHeaderAdapter() {
        return new StickyHeaderAdapter<NearStoreShoppingGoodsEntity>(goodsList, R.layout.item_store_cart_header) {

            @Override
            public long getHeaderId(int position) {
                // Positions past the end map to the last item's merchant.
                if (position >= goodsList.size()) {
                    position = goodsList.size() - 1;
                }
                return goodsList.get(position).getMerchant_id();
            }

            @Override
            public void bindView(RecyclerViewHolder holder, NearStoreShoppingGoodsEntity goodsItem, int position) {
                int merchant_id = goodsItem.getMerchant_id();
                NearStoreShoppingMerchantEntity merchantEntity = merchantMap.get(merchant_id);
                // The merchant records the adapter position its header was last bound for.
                merchantEntity.setStartPosition(position);
                holder.setText(R.id.tv_store_name, merchantEntity.getMerchant_name());
                holder.setTag(R.id.tv_store_name, merchantEntity.getMerchant_id());
                holder.setTag(R.id.bt_store_gather, merchantEntity.getMerchant_id());
                holder.setTag(R.id.cb_store_select, merchantEntity);
                holder.setTag(R.id.cb_store_select, R.id.view_tag_first, position);

                // Read before the branches below; the deliverable branch updates the freight text
                // and checkbox only when this is true.
                boolean selected = merchantEntity.isSelect();
                // 商户 不在营业 操作
                if (!merchantEntity.isOpen()) {
                    //  商户停业 图片 展示
                    holder.setVisible(R.id.tv_rest, true)
                            .setVisible(R.id.tv_store_freight, false)
                            .setVisible(R.id.bt_store_gather, false);
                    // item_store_cart_header 中盖在图片上的 view 用来显示缺货状态。这里根据情况来显示。
                    if (!editMode) {
                        holder.setVisible(R.id.iv_out_of_stork, true);
                    } else {
                        holder.setVisible(R.id.iv_out_of_stork, false);
                    }
                } else {
                    holder.setVisible(R.id.iv_out_of_stork, false)
                            .setVisible(R.id.tv_rest, false)
                            .setVisible(R.id.tv_store_freight, merchantEntity.isSelect())
                            .setVisible(R.id.bt_store_gather, merchantEntity.isSelect());
                }
                // 是否可以配送
                if (merchantEntity.isCanDeliery()) {
                    if (selected) {
                        String content;

                        // Free delivery shows that text and hides the gather button; otherwise a
                        // hint starting with the delivery_cost string also hides it, and any other
                        // hint shows it for an open store.
                        if (merchantEntity.isPinkage()) {
                            content = context.getString(R.string.avoid_delivery_cost);
                            holder.setVisible(R.id.bt_store_gather, false);
                        } else {
                            content = merchantEntity.getFreightHint(context);
                            if (content.startsWith(context.getString(R.string.delivery_cost))) {
                                holder.setVisible(R.id.bt_store_gather, false);
                            } else {
                                if (merchantEntity.isOpen()) {
                                    holder.setVisible(R.id.bt_store_gather, true);
                                }
                            }
                        }
                        holder.setText(R.id.tv_store_freight, content);
                        holder.setChecked(R.id.cb_store_select, merchantEntity.isSelect());

                    }
                } else {

                    // A merchant that can't deliver always shows its delivery hint and checkbox
                    // state, whether selected or not.
                    holder.setText(R.id.tv_store_freight, merchantEntity.getDelieryHint(context));
                    holder.setChecked(R.id.cb_store_select, merchantEntity.isSelect());

                    if (merchantEntity.isOpen()) {
                        holder.setVisible(R.id.bt_store_gather, merchantEntity.isSelect());
                        holder.setVisible(R.id.iv_out_of_stork, false);

                    } else {
                        holder.setVisible(R.id.bt_store_gather, false);
                        if (!editMode) {
                            holder.setVisible(R.id.iv_out_of_stork, true);
                        } else {
                            holder.setVisible(R.id.iv_out_of_stork, false);
                        }
                    }

                }

                if (merchantEntity.isOpen()) {
                    if (!editMode) {
                        // Outside edit mode, an open store whose goods are all isOos gets the
                        // overlay; a store with an empty goods list also matches, since 0 equals
                        // 0.
                        int count = 0;
                        for (NearStoreShoppingGoodsEntity goodsEntity : merchantEntity.getGoods()) {
                            if (goodsEntity.isOos()) {
                                count++;
                            }
                        }
                        if (count == merchantEntity.getGoods().size()) {
                            holder.setVisible(R.id.iv_out_of_stork, true);
                        }
                    }
                }
            }
        };
    }

    private StickyHeaderAdapter<NearStoreShoppingGoodsEntity> createFooterAdapter() {
        return new StickyHeaderAdapter<NearStoreShoppingGoodsEntity>(goodsList, R.layout.layout_shopping_cart_store_footer) {

            @Override
            public long getHeaderId(int position) {
                // Unlike the header, positions past the end return -1 instead of clamping.
                if (position >= goodsList.size()) {
                    return -1;
                }
                return goodsList.get(position).getMerchant_id();
            }

            @Override
            public void bindView(RecyclerViewHolder holder, NearStoreShoppingGoodsEntity goodsItem, int position) {
                int merchant_id = goodsItem.getMerchant_id();
                NearStoreShoppingMerchantEntity merchantEntity = merchantMap.get(merchant_id);
                double merchantTotalPrice = merchantEntity.getTotalMoney();
                // Shows the merchant's selected total without the currency prefix.
                holder.setText(R.id.tv_store_total_pay, "" + priceFormat.format(merchantTotalPrice));
            }
        };
    }


    private void refreshSummary() {
        NearStoreShoppingCartActivity act = (NearStoreShoppingCartActivity) context;
        act.updateTotalPrice(totalPrice);

        // Hidden goods are left out of the select-all count only outside edit mode, because in
        // edit mode every item can be selected.
        int emptyGoodsCount = 0;
        if (!editMode) {
            emptyGoodsCount = countHiddenItems();
        }
        int total = goodsList.size() - emptyGoodsCount;
        // Example: 10 goods with 2 hidden and 8 selected gives 8 == 8, so select-all is checked;
        // the > 0 test keeps it unchecked when nothing is selectable.
        act.updateSelectAllState((selectedCount == total && selectedCount > 0), selectedCount);
        // Settling is turned off when money is selected and any selected merchant can't deliver;
        // this method never turns it back on.
        if (totalPrice > 0) {
            for (Map.Entry<Integer, NearStoreShoppingMerchantEntity> me : merchantMap.entrySet()) {
                NearStoreShoppingMerchantEntity entity = me.getValue();
                if (!entity.isCanDeliery()) {
                    if (entity.isSelect()) {
                        act.setSettleEnabled(false);
                        break;
                    }
                }
            }
        }
        // An empty list is reported to the activity after every refresh.
        if (goodsList.size() == 0) {
            act.onChanged();
        }
    }

    /**
     * 统计不可选的商品数量：缺货商品，以及遇到的第一家休息商家的全部商品
     */
    private int countHiddenItems() {
        // Example: store A open with goods of stock 0 and 2, then store B closed with 3 goods
        // gives 1 + 3 = 4, and the stores after B are never looked at.
        int lastMerchantId = -1;
        int count = 0;
        NearStoreShoppingMerchantEntity merchantEntity = null;
        for (NearStoreShoppingGoodsEntity goodsEntity : goodsList) {
            int goodsMerchantId = goodsEntity.getMerchant_id();
            if (goodsMerchantId == lastMerchantId && !merchantEntity.isOpen()) {
                break;
            }
            merchantEntity = merchantMap.get(goodsMerchantId);
            lastMerchantId = goodsMerchantId;
            if (!merchantEntity.isOpen()) {
                count += merchantEntity.getGoods().size();
                break;
            }
            if (goodsEntity.getNums() == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * 删除所有选中的商品
     */
    public void removeSelectedGoods() {
        // Set for the whole loop so the removals inside don't start the tap lock.
        batchRemoving = true;
        // The loop runs over a copy because removeGoods takes items out of goodsList.
        ArrayList<NearStoreShoppingGoodsEntity> goodList = new ArrayList<NearStoreShoppingGoodsEntity>();
        goodList.addAll(goodsList);
        // 遍历副本，删除时不影响遍历；按实体删除，不用位置删除
        for (NearStoreShoppingGoodsEntity storeCartGoodsEntity : goodList) {

            if (storeCartGoodsEntity.isSelect()) {
                removeGoods(storeCartGoodsEntity);
            }
        }
        batchRemoving = false;
    }

    /**
     * 单个商品移除购物车
     */
    public void removeGoods(NearStoreShoppingGoodsEntity element) {

        // Found by identity; if the item isn't in the list, position ends up equal to the list
        // size.
        int position = 0;
        for (NearStoreShoppingGoodsEntity storeCartGoodsEntity : goodsList) {

            if (storeCartGoodsEntity == element) {
                break;
            }
            position++;
        }

        boolean selected = element.isSelect();

        // For a selected item the count must stay until deselectGoods has taken its price off the
        // totals, so it is emptied only after that.
        if (!selected) {
            element.emptyCartNums();
        }
        NearStoreShoppingMerchantEntity merchantEntityTemp = merchantMap.get(element.getMerchant_id());

        // 取消选中  扣除已选金额和数量
        deselectGoods(element, merchantEntityTemp);

        // 从商品列表 删除 该商品
        goodsList.remove(element);
        //   相应的 商品实体类 里面有 某家商家的 所有 商品，所以一般删除，都需要 在此删除
        merchantEntityTemp.getGoods().remove(element);
        // 记得清空缓存的 购物车商品数量
        element.emptyCartNums();
        // Must match the index the item had before the goodsList.remove above, which is why it was
        // found first.
        adapter.notifyItemRemoved(position);
        refreshSummary();
        dataChanged = true;
        if (!batchRemoving) {
            // 删除后短时间内屏蔽头部点击
            clickLocked = true;
            // The lock is released 500 ms later on this handler's thread.
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            }, 500);
        }
    }

    /**
     * 更新 适配器数据
     */
    public void replaceData(List<NearStoreShoppingMerchantEntity> goodsList, int needMerchantId) {
        // Deselecting everything first takes the old goods off the totals and selectedCount before
        // their lists are cleared.
        selectAll(false);
        this.goodsList.clear();
        merchantMap.clear();
        for (NearStoreShoppingMerchantEntity merchantEntity : goodsList) {
            this.goodsList.addAll(merchantEntity.getGoods());
            merchantMap.put(merchantEntity.getMerchant_id(), merchantEntity);
        }
        adapter.notifyDataSetChanged();
        // -1 means no merchant is preselected.
        if (needMerchantId != -1) {
            selectMerchant(needMerchantId);
        }
    }

    /**
     * 全选 或 全部取消选中
     */
    public void selectAll(boolean selected) {
        // Selecting goes through selectGoods, so outside edit mode unpriced goods are skipped.
        boolean canDelevery = true;
        for (NearStoreShoppingGoodsEntity storeCartGoodsEntity : goodsList) {
            NearStoreShoppingMerchantEntity merchantEntity = merchantMap.get(storeCartGoodsEntity.getMerchant_id());
            if (selected) {
                if (!storeCartGoodsEntity.isSelect()) {
                    selectGoods(storeCartGoodsEntity, merchantEntity);
                }
                if (canDelevery) {
                    canDelevery = merchantEntity.isCanDeliery();
                }
            } else {
                if (storeCartGoodsEntity.isSelect()) {
                    deselectGoods(storeCartGoodsEntity, merchantEntity);
                }
            }
        }
        refreshSummary();
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears all selection and then selects only this merchant's goods; an id not in the map
     * changes nothing.
     */
    public void selectMerchant(int needMerchantId) {
        if (merchantMap != null && needMerchantId != -1) {
            if (merchantMap.containsKey(needMerchantId)) {
                selectAll(false);

                NearStoreShoppingMerchantEntity merchantEntity = merchantMap.get(needMerchantId);
                for (NearStoreShoppingGoodsEntity storeCartGoodsEntity : merchantEntity.getGoods()) {
                    if (!storeCartGoodsEntity.isSelect()) {
                        selectGoods(storeCartGoodsEntity, merchantEntity);
                    }
                }
                refreshSummary();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the same list the adapter shows, so changing it changes the display.
     */
    public ArrayList<NearStoreShoppingGoodsEntity> getGoodsList() {
        return goodsList;
    }

    /**
     * 编辑 购物车
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // When leaving edit mode, hidden goods are taken off the total, and those of them still
        // selected from edit mode off the selected count. Example: 8 selected and 2 hidden, not
        // selected, compares 8 with 10 - 2 = 8.
        int total = selectedCount;
        // Rows and headers are redrawn so overlays and delete buttons follow the new mode.
        adapter.notifyDataSetChanged();
        NearStoreShoppingCartActivity act = (NearStoreShoppingCartActivity) context;
        int emptyGoodsCount = 0;
        if (!editMode) {
            emptyGoodsCount = countHiddenItems();
            for (NearStoreShoppingGoodsEntity goods : goodsList) {
                // Same stock and open test as selectGoods, so only goods that were selected
                // without a price are taken off.
                if (goods.isSelect() && !(goods.getNums() > 0 && merchantMap.get(goods.getMerchant_id()).isOpen())) {
                    total--;
                }
            }
        }
        // Unlike refreshSummary there is no > 0 test, so with nothing selectable and nothing
        // selected select-all is reported as checked.
        act.updateSelectAllState(((total == (goodsList.size() - emptyGoodsCount)) ? true
                : false), total);
    }

    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }


    /**
     * 判断   购物车 数据是否发生改变
     */
    public boolean hasChanges() {
        // An empty cart reports no change even when dataChanged is set.
        if (goodsList.size() > 0) {
            return dataChanged;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch reads the tags set on that view in convert.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.ib_good_add:
                NearStoreShoppingGoodsEntity entity = (NearStoreShoppingGoodsEntity) v.getTag();
                NearStoreShoppingMerchantEntity merchantEntity = (NearStoreShoppingMerchantEntity) v.getTag(R.id.view_tag_first);
                increaseCount(1, entity, merchantEntity);
                break;

            case R.id.tv_good_count:
                showCountDialog(v);
                break;

            case R.id.rl_cart_good_des:
                String mCartId = String.valueOf((Integer) v.getTag());
                ((NearStoreShoppingCartActivity) context).setPendingDataAndCheck(mCartId);
                break;

            case R.id.cb_selecte:
                // Toggles one item, then refreshes the summary and redraws so the header and
                // select-all follow.
                NearStoreShoppingGoodsEntity itemEntity = (NearStoreShoppingGoodsEntity) v.getTag();
                boolean selected = itemEntity.isSelect();
                NearStoreShoppingMerchantEntity merchantEntityTemp = merchantMap.get(itemEntity.getMerchant_id());

                if (!selected) {
                    selectGoods(itemEntity, merchantEntityTemp);
                } else {
                    deselectGoods(itemEntity, merchantEntityTemp);
                }
                refreshSummary();
                adapter.notifyDataSetChanged();
                break;

            case R.id.ib_good_reduce:
                // Each press asks to remove one; reduceCount itself stops at a count of 1.
                reduceCount(1, (NearStoreShoppingGoodsEntity) v.getTag(), (NearStoreShoppingMerchantEntity) v.getTag(R.id.view_tag_first));
                break;

            case R.id.bt_good_delete:
                // Nothing is removed here; the cart id and entity go to the activity, which asks
                // for confirmation.
                NearStoreShoppingGoodsEntity storeCartRemoveGoodsEntity = (NearStoreShoppingGoodsEntity) v.getTag();
                // 交给页面确认删除 该商品
                ((NearStoreShoppingCartActivity) context).confirmDeleteGoods(storeCartRemoveGoodsEntity.getCart_id() + "", storeCartRemoveGoodsEntity);


                break;

            default:
                break;
        }

    }

}

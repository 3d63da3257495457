/*
 * Lists services with a price, lets the user set a quantity for each, and keeps a running total
 * price along with the selected services' ids, counts and names. Plus and minus taps arrive in
 * onClick, which finds the entity by the position stored in the view's tag and calls increaseNum
 * or decreaseNum. The count dialog computes the difference from the old count and calls the same
 * methods. Each change updates the entity's count, totalPrice, selectedNums and selectedNames
 * together, redraws that row and reports the new total to the price listener.
 */
package com.zalvifen.app.lifeSteward.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.lifeSteward.entity.SelectServiceContentEntity;
import com.zalvifen.app.lifeSteward.entity.ServiceContentEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.dialog.NumberInputDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ServiceContentAdapter extends RecyclerAdapter2<ServiceContentEntity>
        implements View.OnClickListener {

    private String currencyUnit;
    private DecimalFormat priceFormat;
    private List<ServiceContentEntity> entities;

    private OnItemClickListener itemClickListener;
    private OnPriceChangeListener priceChangeListener;
    private Context context;
    /**
     * Sum of count times price, built up by each change; it starts at 0 and is not computed from
     * restored counts, so a caller restoring a selection must set it through setTotalPrice.
     */
    private double totalPrice;
    /**
     * 键：服务id，值：数量
     */
    private ArrayMap<String, Integer> selectedNums;
    /**
     * Names of services with a positive count, one per service, in the order they were first
     * selected or restored.
     */
    private ArrayList<String> selectedNames;

    public ServiceContentAdapter(int layoutId, List<ServiceContentEntity> entities,
                                 OnPriceChangeListener priceChangeListener, Context context) {
        this(layoutId, entities, priceChangeListener, context, null);
    }

    public ServiceContentAdapter(int layoutId, List<ServiceContentEntity> entities,
                                 OnPriceChangeListener priceChangeListener, Context context,
                                 ArrayList<SelectServiceContentEntity> selectedServices) {
        super(layoutId, entities);
        this.entities = entities;
        priceFormat = DataUtils.createOptionalDecimalFormat();
        currencyUnit = EstateApplication.getAppInstance().getString(R.string.yuan);
        this.priceChangeListener = priceChangeListener;
        this.context = context;
        selectedNums = new ArrayMap<>();
        selectedNames = new ArrayList<>();
        // When a selection list is given, counts are restored from it and entities not found keep
        // their current count; an empty list resets every count to 0; a null list leaves counts as
        // they are with both selection collections empty.
        if (selectedServices != null) {
            for (ServiceContentEntity entity : entities) {
                String serveId = entity.getId();
                if (selectedServices.isEmpty()) {
                    entity.setNum(0);
                } else {
                    for (SelectServiceContentEntity selectedService : selectedServices) {
                        if (selectedService.getServiceId().equals(serveId)) {
                            int num = selectedService.getNum();
                            entity.setNum(num);
                            selectedNums.put(serveId, num);
                            selectedNames.add(entity.getServe_name());
                            break;
                        }
                    }
                }
            }
        }
    }

    private void showNumDialog(View view) {
        final int position = (int) view.getTag();
        final ServiceContentEntity entity = entities.get(position);
        final int num = entity.getNum();
        NumberInputDialog tipDialog = new NumberInputDialog(context);
        tipDialog.setInitialValue(num + "");
        tipDialog.setCountChangeListener(new NumberInputDialog.CountChangeListener() {
            @Override
            public void onCountChanged(int count) {
                // Compares the entered count with the count captured when the dialog was built;
                // e.g. 3 to 5 increases by 2, 3 to 1 decreases by 2, and an unchanged count adds 0
                // but still redraws the row and reports the total.
                if (num > count) {
                    int sub = num - count;
                    decreaseNum(entity, sub, position);
                } else {
                    int increment = count - num;
                    increaseNum(entity, increment, position);
                }
            }
        });
    }

    private void increaseNumByView(View view, int increment) {
        int position = (int) view.getTag();
        ServiceContentEntity entity = entities.get(position);
        increaseNum(entity, increment, position);
    }

    /**
     * Adds increment times price to the total, e.g. a price of 25 and an increment of 2 add 50.
     * The name is appended only when the id was not yet selected; the id is then removed and put
     * back with the new count.
     */
    private void increaseNum(ServiceContentEntity entity, int increment, int position) {
        entity.addNum(increment);
        totalPrice += increment * entity.getPrice();
        String serviceId = entity.getId();
        if (selectedNums.containsKey(serviceId)) {
            selectedNums.remove(serviceId);
        } else {
            selectedNames.add(entity.getServe_name());
        }
        selectedNums.put(entity.getId(), entity.getNum());
        notifyItemChanged(position);
        priceChangeListener.onPriceChanged(totalPrice);
    }

    private void decreaseNumByView(View view, int subtrahend) {
        int position = (int) view.getTag();
        ServiceContentEntity entity = entities.get(position);
        decreaseNum(entity, subtrahend, position);
    }

    private void decreaseNum(ServiceContentEntity entity, int subtrahend, int position) {
        // The total drops only when subtractNum reports success, so a refused subtraction leaves
        // the price unchanged; the row is still redrawn and the listener still called.
        if (entity.subtractNum(subtrahend)) {
            double price = entity.getPrice();
            totalPrice -= subtrahend * price;
        }
        int num = entity.getNum();
        String serviceId = entity.getId();
        // An id whose count reaches 0 loses both its map entry and its name; a positive count is
        // written back under the id.
        if (selectedNums.containsKey(serviceId)) {
            selectedNums.remove(serviceId);
            if (num == 0)
                selectedNames.remove(entity.getServe_name());
        }
        if (num > 0)
            selectedNums.put(serviceId, num);
        notifyItemChanged(position);
        priceChangeListener.onPriceChanged(totalPrice);
    }

    public ArrayMap<String, Integer> getSelectedNums() {
        return selectedNums;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPriceChangeListener(OnPriceChangeListener priceChangeListener) {
        this.priceChangeListener = priceChangeListener;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, ServiceContentEntity entity, final int position) {
        holder.setText(R.id.tv_service_type, entity.getServe_name())
                .setText(R.id.tv_service_price, currencyUnit +
                        priceFormat.format(entity.getPrice()))
                .loadImage(R.drawable.default_icon_1, R.id.iv_logo,
                        UrlData.SERVER_IMAGE_URL + entity.getImg());
        int num = entity.getNum();
        // A count of 0 shows the single add icon; a positive count shows the edit group with
        // minus, count and plus.
        boolean isEdit = num > 0;
        if (isEdit) {
            holder.setText(R.id.tv_count, num + "");
        }
        holder.setVisible(R.id.iv_add, !isEdit)
                .setVisible(R.id.rl_edit_parent, isEdit);
        holder.setOnClickListener(R.id.iv_add, this)
                .setOnClickListener(R.id.ib_reduce, this)
                .setOnClickListener(R.id.ib_add, this)
                .setOnClickListener(R.id.tv_count, this);
        // Positions go into view tags so onClick can look up the entity in entities;
        // notifyItemChanged rebinds the row and refreshes these tags.
        holder.setTag(R.id.iv_add, position)
                .setTag(R.id.ib_reduce, position)
                .setTag(R.id.ib_add, position)
                .setTag(R.id.tv_count, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(holder.itemView, position);
            }
        });
    }

    public ArrayList<String> getSelectedNames() {
        return selectedNames;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    @Override
    public void onClick(View v) {
        // The first add icon and the plus button each add one, minus removes one, and tapping the
        // count opens the number dialog.
        switch (v.getId()) {
            case R.id.iv_add:
            case R.id.ib_add:
                increaseNumByView(v, 1);
                break;
            case R.id.ib_reduce:
                decreaseNumByView(v, 1);
                break;
            case R.id.tv_count:
                showNumDialog(v);
                break;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface OnPriceChangeListener {
        void onPriceChanged(double totalPrice);
    }
}

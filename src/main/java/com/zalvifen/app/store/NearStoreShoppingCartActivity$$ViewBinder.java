/*
 * Connects the nearby-store cart screen's layout views to the matching fields of
 * NearStoreShoppingCartActivity through ButterKnife. bind looks up each id in source with the
 * Finder and casts the view to the field's declared type before assigning it. unbind sets the same
 * fields back to null. The ids and fields are paired one to one, so a view field added to the
 * activity needs a matching pair of lines in bind and a matching null assignment in unbind.
 */
package com.zalvifen.app.store;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

/**
 * The type parameter lets the same binder serve NearStoreShoppingCartActivity or any subclass of
 * it, since every assignment only touches fields that class declares.
 */
public class NearStoreShoppingCartActivity$$ViewBinder<T extends NearStoreShoppingCartActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls first finds a view that must exist in source, then casts it to the field
     * type. The quoted text names the field, not the id, so any lookup or cast error points at the
     * activity member. For example, the id checkbox_edit_selectAll is reported as field
     * 'cbEditSelectAll'.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup because each view is assigned to its field right
        // after it is found.
        View view;
        view = finder.findRequiredView(source, R.id.my_recycler_view, "field 'myRecyclerView'");
        target.myRecyclerView = finder.castView(view, R.id.my_recycler_view, "field 'myRecyclerView'");
        view = finder.findRequiredView(source, R.id.ptr_fragme_layout, "field 'ptrFragmeLayout'");
        target.ptrFragmeLayout = finder.castView(view, R.id.ptr_fragme_layout, "field 'ptrFragmeLayout'");
        view = finder.findRequiredView(source, R.id.cb_account_selectAll, "field 'cbAccountSelectAll'");
        target.cbAccountSelectAll = finder.castView(view, R.id.cb_account_selectAll, "field 'cbAccountSelectAll'");
        view = finder.findRequiredView(source, R.id.tv_total_pay, "field 'tvTotalPay'");
        target.tvTotalPay = finder.castView(view, R.id.tv_total_pay, "field 'tvTotalPay'");
        view = finder.findRequiredView(source, R.id.textView_freightHint, "field 'textViewFreightHint'");
        target.textViewFreightHint = finder.castView(view, R.id.textView_freightHint, "field 'textViewFreightHint'");
        view = finder.findRequiredView(source, R.id.bt_settle_account, "field 'btSettleAccount'");
        target.btSettleAccount = finder.castView(view, R.id.bt_settle_account, "field 'btSettleAccount'");
        view = finder.findRequiredView(source, R.id.rl_bm_accountpanel, "field 'rlBmAccountpanel'");
        target.rlBmAccountpanel = finder.castView(view, R.id.rl_bm_accountpanel, "field 'rlBmAccountpanel'");
        // This is one of several places where the field name differs from the id:
        // checkbox_edit_selectAll feeds cbEditSelectAll, button_delete feeds btDelete and
        // button_buySome feeds btBuySome.
        view = finder.findRequiredView(source, R.id.checkbox_edit_selectAll, "field 'cbEditSelectAll'");
        target.cbEditSelectAll = finder.castView(view, R.id.checkbox_edit_selectAll, "field 'cbEditSelectAll'");
        view = finder.findRequiredView(source, R.id.button_delete, "field 'btDelete'");
        target.btDelete = finder.castView(view, R.id.button_delete, "field 'btDelete'");
        view = finder.findRequiredView(source, R.id.rl_bottom_editpanel, "field 'rlBottomEditpanel'");
        target.rlBottomEditpanel = finder.castView(view, R.id.rl_bottom_editpanel, "field 'rlBottomEditpanel'");
        view = finder.findRequiredView(source, R.id.button_buySome, "field 'btBuySome'");
        target.btBuySome = finder.castView(view, R.id.button_buySome, "field 'btBuySome'");
        view = finder.findRequiredView(source, R.id.relativeLayout_cartEmpty, "field 'relativeLayoutCartEmpty'");
        target.relativeLayoutCartEmpty = finder.castView(view, R.id.relativeLayout_cartEmpty, "field 'relativeLayoutCartEmpty'");
        view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
        target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
        view = finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
        target.llNetWorkParent = finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
        view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
        target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
    }

    /**
     * Only clears the field references so the target stops holding its views. Listeners that the
     * activity set on those views are not touched here.
     */
    @Override public void unbind(T target) {
        target.myRecyclerView = null;
        target.ptrFragmeLayout = null;
        target.cbAccountSelectAll = null;
        target.tvTotalPay = null;
        target.textViewFreightHint = null;
        target.btSettleAccount = null;
        target.rlBmAccountpanel = null;
        target.cbEditSelectAll = null;
        target.btDelete = null;
        target.rlBottomEditpanel = null;
        target.btBuySome = null;
        target.relativeLayoutCartEmpty = null;
        target.tvReload = null;
        target.llNetWorkParent = null;
        target.llLoading = null;
    }
}

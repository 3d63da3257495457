/*
 * Binds each view field of LifeStewardOrderDetailsActivity to its widget in the inflated layout
 * and releases them again, working through Butter Knife's Finder and ViewBinder interfaces. Butter
 * Knife.bind on the activity reaches bind, which looks up every id in the source, casts the view
 * to the field's declared type and assigns it. unbind sets the same fields back to null. The
 * activity depends on bind having run before any of its methods touch these fields, because
 * nothing else in the shown code assigns them.
 */
package com.zalvifen.app.lifeSteward;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

// Generated code from Butter Knife. Do not modify!
public class LifeStewardOrderDetailsActivity$$ViewBinder<T extends LifeStewardOrderDetailsActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Runs a find-then-cast pair for each of the 39 bound fields, reusing one local View variable.
     * The layout must contain every id, since all lookups are required. The first id that is
     * missing aborts binding, and any fields after it stay unassigned. The order matches the field
     * declarations in the activity, not the layout.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws, instead of returning null, when the id is absent from source.
        // The quoted description names the field so the resulting error points at the broken
        // binding.
        view = finder.findRequiredView(source, R.id.imageViewHead, "field 'imageViewHead'");
        // castView converts the found View to the field's declared type, here ImageView. The same
        // description string is reused in the error if the widget in the layout has a different
        // type.
        target.imageViewHead = finder.castView(view, R.id.imageViewHead, "field 'imageViewHead'");
        view = finder.findRequiredView(source, R.id.textViewName, "field 'textViewName'");
        target.textViewName = finder.castView(view, R.id.textViewName, "field 'textViewName'");
        view = finder.findRequiredView(source, R.id.textViewOrderState, "field 'textViewOrderState'");
        target.textViewOrderState = finder.castView(view, R.id.textViewOrderState, "field 'textViewOrderState'");
        // Resource ids and field names are not always equal: my_recycler_view lands in
        // myRecyclerView, and likewise iv_auth becomes ivAuth and ll_loading becomes llLoading, so
        // renaming either side means updating this pair.
        view = finder.findRequiredView(source, R.id.my_recycler_view, "field 'myRecyclerView'");
        target.myRecyclerView = finder.castView(view, R.id.my_recycler_view, "field 'myRecyclerView'");
        view = finder.findRequiredView(source, R.id.textViewTime, "field 'textViewTime'");
        target.textViewTime = finder.castView(view, R.id.textViewTime, "field 'textViewTime'");
        view = finder.findRequiredView(source, R.id.textViewAddress, "field 'textViewAddress'");
        target.textViewAddress = finder.castView(view, R.id.textViewAddress, "field 'textViewAddress'");
        view = finder.findRequiredView(source, R.id.textViewNote, "field 'textViewNote'");
        target.textViewNote = finder.castView(view, R.id.textViewNote, "field 'textViewNote'");
        view = finder.findRequiredView(source, R.id.imageView0, "field 'imageView0'");
        target.imageView0 = finder.castView(view, R.id.imageView0, "field 'imageView0'");
        view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
        target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
        view = finder.findRequiredView(source, R.id.imageView2, "field 'imageView2'");
        target.imageView2 = finder.castView(view, R.id.imageView2, "field 'imageView2'");
        view = finder.findRequiredView(source, R.id.imageViewServiceProviderLogo, "field 'imageViewServiceProviderLogo'");
        target.imageViewServiceProviderLogo = finder.castView(view, R.id.imageViewServiceProviderLogo, "field 'imageViewServiceProviderLogo'");
        view = finder.findRequiredView(source, R.id.textViewServiceProviderName, "field 'textViewServiceProviderName'");
        target.textViewServiceProviderName = finder.castView(view, R.id.textViewServiceProviderName, "field 'textViewServiceProviderName'");
        // The cast target comes from the field type, so itemChooseStars must be a RatingBar in the
        // layout for setRating to work later.
        view = finder.findRequiredView(source, R.id.itemChooseStars, "field 'itemChooseStars'");
        target.itemChooseStars = finder.castView(view, R.id.itemChooseStars, "field 'itemChooseStars'");
        view = finder.findRequiredView(source, R.id.textViewProviderCompany, "field 'textViewProviderCompany'");
        target.textViewProviderCompany = finder.castView(view, R.id.textViewProviderCompany, "field 'textViewProviderCompany'");
        view = finder.findRequiredView(source, R.id.iv_auth, "field 'ivAuth'");
        target.ivAuth = finder.castView(view, R.id.iv_auth, "field 'ivAuth'");
        view = finder.findRequiredView(source, R.id.imageViewPhone, "field 'imageViewPhone'");
        target.imageViewPhone = finder.castView(view, R.id.imageViewPhone, "field 'imageViewPhone'");
        // This container is bound but is not read anywhere in the activity's shown methods. It
        // still has to exist in the layout because the lookup is required.
        view = finder.findRequiredView(source, R.id.linearLayout_service_information2, "field 'linearLayoutServiceInformation2'");
        target.linearLayoutServiceInformation2 = finder.castView(view, R.id.linearLayout_service_information2, "field 'linearLayoutServiceInformation2'");
        view = finder.findRequiredView(source, R.id.textViewOrderNumberDesc, "field 'textViewOrderNumberDesc'");
        target.textViewOrderNumberDesc = finder.castView(view, R.id.textViewOrderNumberDesc, "field 'textViewOrderNumberDesc'");
        view = finder.findRequiredView(source, R.id.textViewOrderNumber, "field 'textViewOrderNumber'");
        target.textViewOrderNumber = finder.castView(view, R.id.textViewOrderNumber, "field 'textViewOrderNumber'");
        view = finder.findRequiredView(source, R.id.textViewPlaceOrderTimeDesc, "field 'textViewPlaceOrderTimeDesc'");
        target.textViewPlaceOrderTimeDesc = finder.castView(view, R.id.textViewPlaceOrderTimeDesc, "field 'textViewPlaceOrderTimeDesc'");
        view = finder.findRequiredView(source, R.id.textViewPlaceOrderTime, "field 'textViewPlaceOrderTime'");
        target.textViewPlaceOrderTime = finder.castView(view, R.id.textViewPlaceOrderTime, "field 'textViewPlaceOrderTime'");
        view = finder.findRequiredView(source, R.id.textViewServicePayTimeDesc, "field 'textViewServicePayTimeDesc'");
        target.textViewServicePayTimeDesc = finder.castView(view, R.id.textViewServicePayTimeDesc, "field 'textViewServicePayTimeDesc'");
        view = finder.findRequiredView(source, R.id.textViewServicePayTime, "field 'textViewServicePayTime'");
        target.textViewServicePayTime = finder.castView(view, R.id.textViewServicePayTime, "field 'textViewServicePayTime'");
        view = finder.findRequiredView(source, R.id.textViewServiceAcceptanceTimeDesc, "field 'textViewServiceAcceptanceTimeDesc'");
        target.textViewServiceAcceptanceTimeDesc = finder.castView(view, R.id.textViewServiceAcceptanceTimeDesc, "field 'textViewServiceAcceptanceTimeDesc'");
        view = finder.findRequiredView(source, R.id.textViewServiceAcceptanceTime, "field 'textViewServiceAcceptanceTime'");
        target.textViewServiceAcceptanceTime = finder.castView(view, R.id.textViewServiceAcceptanceTime, "field 'textViewServiceAcceptanceTime'");
        // line_1 is cast to ScrollView because the activity field line1 is declared as a
        // ScrollView. Changing the widget type in the layout without changing the field would fail
        // here.
        view = finder.findRequiredView(source, R.id.line_1, "field 'line1'");
        target.line1 = finder.castView(view, R.id.line_1, "field 'line1'");
        view = finder.findRequiredView(source, R.id.buttonCancelOrder, "field 'buttonCancelOrder'");
        target.buttonCancelOrder = finder.castView(view, R.id.buttonCancelOrder, "field 'buttonCancelOrder'");
        view = finder.findRequiredView(source, R.id.buttonPay, "field 'buttonPay'");
        target.buttonPay = finder.castView(view, R.id.buttonPay, "field 'buttonPay'");
        view = finder.findRequiredView(source, R.id.buttonComplaints, "field 'buttonComplaints'");
        target.buttonComplaints = finder.castView(view, R.id.buttonComplaints, "field 'buttonComplaints'");
        view = finder.findRequiredView(source, R.id.buttonAcceptance, "field 'buttonAcceptance'");
        target.buttonAcceptance = finder.castView(view, R.id.buttonAcceptance, "field 'buttonAcceptance'");
        view = finder.findRequiredView(source, R.id.buttonDeleteOrder, "field 'buttonDeleteOrder'");
        target.buttonDeleteOrder = finder.castView(view, R.id.buttonDeleteOrder, "field 'buttonDeleteOrder'");
        view = finder.findRequiredView(source, R.id.buttonEvaluate, "field 'buttonEvaluate'");
        target.buttonEvaluate = finder.castView(view, R.id.buttonEvaluate, "field 'buttonEvaluate'");
        view = finder.findRequiredView(source, R.id.linearLayoutButtons, "field 'linearLayoutButtons'");
        target.linearLayoutButtons = finder.castView(view, R.id.linearLayoutButtons, "field 'linearLayoutButtons'");
        // Two separate loading containers are bound. The activity drives only
        // linearLayoutLoading's visibility; llLoading is just held.
        view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
        target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
        view = finder.findRequiredView(source, R.id.linearLayout_loading, "field 'linearLayoutLoading'");
        target.linearLayoutLoading = finder.castView(view, R.id.linearLayout_loading, "field 'linearLayoutLoading'");
        view = finder.findRequiredView(source, R.id.rl_pay_time, "field 'rlPayTime'");
        target.rlPayTime = finder.castView(view, R.id.rl_pay_time, "field 'rlPayTime'");
        view = finder.findRequiredView(source, R.id.rl_acceptance_time, "field 'rlAcceptanceTime'");
        target.rlAcceptanceTime = finder.castView(view, R.id.rl_acceptance_time, "field 'rlAcceptanceTime'");
        view = finder.findRequiredView(source, R.id.rl_address, "field 'rlAddress'");
        target.rlAddress = finder.castView(view, R.id.rl_address, "field 'rlAddress'");
        view = finder.findRequiredView(source, R.id.rl_note, "field 'rlNote'");
        target.rlNote = finder.castView(view, R.id.rl_note, "field 'rlNote'");
    }

    /**
     * Clears every field that bind assigned, so the target stops holding references to the view
     * hierarchy after unbinding. Any field added to bind needs a matching line here, or its view
     * stays referenced.
     */
    @Override
    public void unbind(T target) {
        // Assignments follow the same order as bind, which makes a missing counterpart easy to
        // spot when comparing the two methods.
        target.imageViewHead = null;
        target.textViewName = null;
        target.textViewOrderState = null;
        target.myRecyclerView = null;
        target.textViewTime = null;
        target.textViewAddress = null;
        target.textViewNote = null;
        target.imageView0 = null;
        target.imageView1 = null;
        target.imageView2 = null;
        target.imageViewServiceProviderLogo = null;
        target.textViewServiceProviderName = null;
        target.itemChooseStars = null;
        target.textViewProviderCompany = null;
        target.ivAuth = null;
        target.imageViewPhone = null;
        target.linearLayoutServiceInformation2 = null;
        target.textViewOrderNumberDesc = null;
        target.textViewOrderNumber = null;
        target.textViewPlaceOrderTimeDesc = null;
        target.textViewPlaceOrderTime = null;
        target.textViewServicePayTimeDesc = null;
        target.textViewServicePayTime = null;
        target.textViewServiceAcceptanceTimeDesc = null;
        target.textViewServiceAcceptanceTime = null;
        target.line1 = null;
        target.buttonCancelOrder = null;
        target.buttonPay = null;
        target.buttonComplaints = null;
        target.buttonAcceptance = null;
        target.buttonDeleteOrder = null;
        target.buttonEvaluate = null;
        target.linearLayoutButtons = null;
        target.llLoading = null;
        target.linearLayoutLoading = null;
        target.rlPayTime = null;
        target.rlAcceptanceTime = null;
        target.rlAddress = null;
        target.rlNote = null;
    }
}

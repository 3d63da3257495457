/*
 * Builds a category screen. A RecyclerView lists the top-level categories, each row shows a grid
 * of its subcategories, and a sticky header shows the category name. The constructor stores the
 * list, context and view, then attaches a header decoration and the row adapter. Both the adapter
 * and the decoration's header adapter are given the same bigSorts list object, and updateData
 * refills that object in place rather than replacing it.
 */
package com.zalvifen.app.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.zalvifen.R;
import com.zalvifen.app.shopping.entity.BigSortEnity;
import com.zalvifen.app.shopping.entity.SmallSortEntiy;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.MyGridView;
import com.zalvifen.widget.decoration.StickyHeaderAdapter;
import com.zalvifen.widget.decoration.StickyHeaderDecoration;

import java.util.List;

/**
 * 商城分类适配器
 */
public class BigSortController {
	private RecyclerAdapter2 adapter;
	private List<BigSortEnity> bigSorts;
	private Context context;
	private RecyclerView recyclerView;
	public BigSortController(List<BigSortEnity> items,Context context,RecyclerView recyclerView) {
		super();
		bigSorts=items;
		this.context=context;
		this.recyclerView=recyclerView;
		setupViews();
	}
	private void setupViews(){
		 // The adapter has to exist before the decoration is built, because StickyHeaderDecoration
		 // takes it as an argument.
		 adapter = createAdapter();
		recyclerView.addItemDecoration(new StickyHeaderDecoration(recyclerView,createHeaderDecoration(),true, adapter));
		recyclerView.setAdapter(adapter);
	}
	private StickyHeaderAdapter createHeaderDecoration() {
		return new StickyHeaderAdapter<BigSortEnity>(bigSorts, R.layout.layout_tesco_sort_header_decoration) {
			@Override
			public void onBind(RecyclerViewHolder holder, BigSortEnity item, int position) {
				holder.setText(R.id.tv_head_type, item.getType_name());
			}

            // Items sharing a category id share one header; an empty id maps to -1
            @Override
            public long getHeaderId(int i) {
                String id=bigSorts.get(i).getId();
                // For example, the id "12" gives header id 12 and "" gives -1. A non-numeric id
                // makes Long.parseLong throw NumberFormatException.
                return Long.parseLong(DataUtils.isEmpty(id)?"-1":id);
            }
        };
	}

		private RecyclerAdapter2 createAdapter() {
		return new RecyclerAdapter2<BigSortEnity>(R.layout.item_tesco_sort, bigSorts) {
			@Override
			public void convert(RecyclerViewHolder holder, BigSortEnity item, int position) {
				// getChild never returns null, so the grid gets at least an empty list.
				List<SmallSortEntiy> information=item.getChild();
				MyGridView gv_sort=(MyGridView) holder.getView(R.id.gv_small_sort);
				// A new SmallSortAdapter is made on each bind, and its constructor sets itself as
				// the grid's click listener, replacing whatever a recycled row had.
				SmallSortAdapter adapter=new SmallSortAdapter(context, information, gv_sort);
				gv_sort.setAdapter(adapter);
			}
		};
	}

	/**
	 * The list is refilled rather than replaced. If items is bigSorts itself, it is kept as it is
	 * and only the view is refreshed.
	 */
	public void updateData(List<BigSortEnity> items){
		// Without this check, passing bigSorts itself would clear it first, and addAll would then
		// copy an empty list.
		if (items != bigSorts) {
			bigSorts.clear();
			bigSorts.addAll(items);
		}
		adapter.notifyDataSetChanged();
	}
}

/*
 * Covers seven widgets used by the pickers and shop lists, one test each, all sharing an activity
 * and a calls list. The wheel test sets out-of-range items with cyclic mode off and then on. The
 * load-more test calls checkLoadMore directly under different flags. The sticky test asks two
 * helpers, one per section edge, which positions start or end a section. The swipe test opens and
 * closes a row without animation. The rest check row inflation per view type, the countdown text
 * after one tick and the grid divider's bottom inset.
 */
package com.zalvifen.widget;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.utils.adapter.ItemTypeSupport;
import com.zalvifen.utils.adapter.MultiTypeListAdapter;
import com.zalvifen.utils.adapter.ViewHolder;
import com.zalvifen.widget.decoration.GridDividerDecoration;

import com.zalvifen.widget.dateview.NumericWheelAdapter;
import com.zalvifen.widget.dateview.WheelView;
import com.zalvifen.widget.sticky.StickyHeaderCallback;
import com.zalvifen.widget.sticky.StickyHeaderHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The value ranges and list rules the pickers and the shop lists rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelsAndListsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void wheelStaysWithinItsItemsUnlessCyclicAndReportsOnlyChanges() {
        WheelView wheel = new WheelView(activity);
        // Twelve items holding 1 to 12, so index 11 holds the value 12.
        NumericWheelAdapter months = new NumericWheelAdapter(1, 12);
        wheel.setAdapter(months);
        wheel.addChangingListener((w, oldValue, newValue) -> calls.add(oldValue + ">" + newValue));
        // Going from 0 to 11 is a change and is reported. With cyclic off, 12 and -1 fall outside
        // the items and leave the index at 11, and setting 11 again reports nothing, so only
        // "0>11" is recorded here.
        wheel.setCurrentItem(11);
        wheel.setCurrentItem(12);
        wheel.setCurrentItem(-1);
        wheel.setCurrentItem(11);
        assertEquals(11, wheel.getCurrentItem());
        // the date pickers read the chosen value as the adapter's last item handed out
        assertEquals("12", months.getCurrentText());
        wheel.setCyclic(true);
        // With cyclic on, 13 wraps to 13 mod 12 = 1 and -1 wraps to 11, and each move is reported
        // as "11>1" and then "1>11".
        wheel.setCurrentItem(13);
        assertEquals(1, wheel.getCurrentItem());
        wheel.setCurrentItem(-1);
        assertEquals(11, wheel.getCurrentItem());
        assertEquals(List.of("0>11", "11>1", "1>11"), calls);
    }

    @Test
    public void loadMoreAsksOnceAtTheFooterUntilCompleteAndNeverWhenNoMore() {
        MyFootXRecycler list = new MyFootXRecycler(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(rows(3));
        list.setLoadingListener(() -> calls.add("more"));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // A second check while a load is still pending must not ask again.
        list.checkLoadMore();
        list.checkLoadMore();
        assertEquals(List.of("more"), calls);
        assertTrue(list.isLoadingMore());
        list.loadMoreComplete();
        // Either isnomore or a disabled load-more suppresses the request; only the last check,
        // with both flags cleared, asks a second time.
        list.setIsnomore(true);
        list.checkLoadMore();
        list.setIsnomore(false);
        list.setLoadingMoreEnabled(false);
        list.checkLoadMore();
        list.setLoadingMoreEnabled(true);
        list.checkLoadMore();
        assertEquals(List.of("more", "more"), calls);
        // Four items: the three rows plus the footer the recycler adds.
        assertEquals(4, list.getLayoutManager().getItemCount());
    }

    @Test
    public void sectionsStartWhereTheHeaderIdChangesAndEndBeforeTheNextOne() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(rows(6));
        // Header id per position; position 0 has -1, and the assertions show it belongs to no
        // section.
        final long[] ids = {-1, 5, 5, 7, 7, 7};
        StickyHeaderCallback callback = new StickyHeaderCallback() {
            @Override
            public long getHeaderId(int position) {
                return ids[position];
            }

            @Override
            public View getHeaderView(RecyclerView parent, int position) {
                return new View(parent.getContext());
            }
        };
        // The boolean picks the edge: false marks where a section starts, true marks where it
        // ends.
        StickyHeaderHelper headers = new StickyHeaderHelper(list, callback, false);
        StickyHeaderHelper footers = new StickyHeaderHelper(list, callback, true);
        List<Integer> starts = new ArrayList<>();
        List<Integer> ends = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            if (headers.hasHeader(i)) starts.add(i);
            if (footers.hasHeader(i)) ends.add(i);
        }
        // Starts are where the id changes from the previous row: 1 (-1 to 5) and 3 (5 to 7). Ends
        // are where the next id differs or the list ends: 2 and 5.
        assertEquals(List.of(1, 3), starts);
        assertEquals(List.of(2, 5), ends);
        // Position 6 is past the six rows and has no header.
        assertFalse(headers.hasHeader(6));
    }

    @Test
    public void aSwipeRowOpensToItsActionAndTellsItsListener() {
        com.zalvifen.swipe.SwipeLayout row = new com.zalvifen.swipe.SwipeLayout(activity);
        // The first child, 100 px wide, is the action; the second fills the row as the surface.
        row.addView(new View(activity), new ViewGroup.LayoutParams(100, 60));
        row.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 480, 60);
        row.addSwipeListener(new com.zalvifen.swipe.SimpleSwipeListener() {
            @Override
            public void onOpen(com.zalvifen.swipe.SwipeLayout layout) {
                calls.add("open");
            }

            @Override
            public void onClose(com.zalvifen.swipe.SwipeLayout layout) {
                calls.add("close");
            }
        });
        // After layout the 100 px action sits at the right edge, at 480 - 100 = 380.
        assertEquals(380, row.getChildAt(0).getLeft());
        // Opening without animation shifts the surface left by the action's width, to -100.
        row.open(false);
        assertEquals(-100, row.getChildAt(1).getLeft());
        assertEquals(com.zalvifen.swipe.SwipeLayout.Status.Open, row.getOpenStatus());
        row.f();
        row.close(false);
        assertEquals(com.zalvifen.swipe.SwipeLayout.Status.Close, row.getOpenStatus());
        assertEquals(List.of("open", "close"), calls);
    }

    @Test
    public void aMultiTypeListInflatesEachRowFromItsTypesLayout() {
        // One view type per position: position 0 inflates simple_list_item_1, whose root is the
        // text1 TextView itself, and position 1 inflates simple_list_item_2, which holds both
        // text1 and text2.
        ItemTypeSupport<String> types = new ItemTypeSupport<String>() {
            @Override
            public int getTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position, String item) {
                return position;
            }

            @Override
            public int getLayoutId(int position, String item) {
                return position == 0 ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_2;
            }
        };
        MultiTypeListAdapter<String> adapter = new MultiTypeListAdapter<String>(activity, new ArrayList<>(List.of("一", "二")), types) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(android.R.id.text1, item);
            }
        };
        ListView list = new ListView(activity);
        // The first row's root is cast straight to TextView because that layout's root is the text
        // view.
        assertEquals("一", ((TextView) adapter.getView(0, null, list)).getText().toString());
        View second = adapter.getView(1, null, list);
        assertEquals("二", ((TextView) second.findViewById(android.R.id.text1)).getText().toString());
        assertTrue(second.findViewById(android.R.id.text2) != null);
    }

    @Test
    public void anAuctionCountdownBorrowsADayAsTwentyThreeHours() {
        TimeTextView countdown = new TimeTextView(activity);
        // Starting from one day and zeros in the other three fields, one tick borrows the day and
        // shows 23 : 59 : 59.
        countdown.setTimes(new int[] {1, 0, 0, 0});
        countdown.setRunStop(true);
        countdown.run();
        countdown.setRunStop(false);
        assertEquals("还有 23 : 59 : 59 开始拍卖", countdown.getText().toString());
    }

    @Test
    public void aGridsLastFullRowHasNoDividerBelowIt() {
        RecyclerView grid = new RecyclerView(activity);
        // Three columns and six items give two full rows, positions 0 to 2 and 3 to 5.
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.addItemDecoration(new GridDividerDecoration(activity));
        grid.setAdapter(rows(6));
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // Child 0 is in the first row and gets a bottom inset; child 4 is in the last full row and
        // gets none.
        assertTrue(grid.getLayoutManager().getBottomDecorationHeight(grid.getChildAt(0)) > 0);
        assertEquals(0, grid.getLayoutManager().getBottomDecorationHeight(grid.getChildAt(4)));
    }

    /**
     * Builds an adapter of plain 40 px TextViews, each reading "row " plus its position, with
     * count items.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> rows(final int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView text = new TextView(parent.getContext());
                text.setHeight(40);
                return new RecyclerView.ViewHolder(text) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }
}

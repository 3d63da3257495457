/*
 * Drives four widgets inside one Robolectric activity, advancing the paused main looper by set
 * amounts so their timers fire. The banner test scrolls pages on a timer, stops it, then taps a
 * page. The countdown test checks that each start is reported but that finish comes only after an
 * uninterrupted run. The tag test taps a history tag, then clears the tags. The section test reads
 * rows through the wrapped list's adapter. Every test records events as strings in the calls list,
 * which is new for each test because JUnit builds one instance per test method.
 */
package com.zalvifen.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.widget.convenientbanner.ConvenientBanner;
import com.zalvifen.widget.convenientbanner.holder.Holder;
import com.zalvifen.widget.sticklistview.StickyHeaderAdapter;
import com.zalvifen.widget.sticklistview.StickyListHeadersListView;
import com.zalvifen.widget.tagview.SearchRecordTag;
import com.zalvifen.widget.tagview.TagListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The banner, skip countdown, search-history tags and city sections as the screens use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BannerTagsAndSectionsTest {
    /**
     * The activity is built, set up and used as the host and Context for every widget in the test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void bannerTurnsByItselfAndReportsTheItemOfThePageTapped() {
        ConvenientBanner<String> banner = new ConvenientBanner<>(activity);
        activity.setContentView(banner);
        // Three pages, with the auto scroll set to 1000 ms.
        banner.setPages(context -> new TextHolder(), List.of("a", "b", "c")).startAutoScroll(1000);
        banner.setOnItemClickListener(position -> calls.add("" + position));
        assertEquals(0, banner.getCurrentItem());
        // 2100 ms covers two 1000 ms ticks, moving from page 0 to 1 and then 2, with 100 ms to
        // spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(2, banner.getCurrentItem());
        banner.stopAutoScroll();
        // After stopAutoScroll, three more intervals must leave the page where it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2, banner.getCurrentItem());
        // Child 0 of the pager need not be the current page, so the expected position comes from
        // the tapped page's text: "b" would give 1.
        TextView page = (TextView) banner.getViewPager().getChildAt(0);
        page.performClick();
        assertEquals(List.of("" + "abc".indexOf(page.getText().toString())), calls);
    }

    @Test
    public void skipCountdownFinishesOnceAfterItsTimeUnlessStopped() {
        CircleCountDownView countDown = new CircleCountDownView(activity);
        countDown.setCountDownTimerListener(new CircleCountDownView.CountDownListener() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        countDown.start();
        // Stopping 200 ms short of DEFAULT_DURATION, only onStart has been reported so far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CircleCountDownView.DEFAULT_DURATION - 200));
        assertEquals(List.of("start"), calls);
        // Another 1000 ms carries the first run past its duration, so finish is reported. A start
        // followed at once by stop then adds "start" but no second "finish", even after 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        countDown.start();
        countDown.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(List.of("start", "finish", "start"), calls);
    }

    @Test
    public void tappingAHistoryTagGivesItsRecordAndClearingRemovesThem() {
        TagListView tags = new TagListView(activity);
        SearchRecordTag goods = new SearchRecordTag();
        goods.setText("牛奶");
        goods.setSearchType("goods");
        tags.setTags(List.of(goods));
        // The recorded string joins the tapped view's text with the type of the record behind it.
        tags.setOnTagClickListener((view, tag) -> calls.add(view.getText() + "/" + tag.getType()));
        tags.getChildAt(0).performClick();
        // Clearing after the tap must remove every tag view, as the child count shows.
        tags.clearTags();
        assertEquals(List.of("牛奶/goods"), calls);
        assertEquals(0, tags.getChildCount());
    }

    @Test
    public void citySectionsShowAHeaderOnTheirFirstRowAndKeepTheAdaptersItems() {
        StickyListHeadersListView list = new StickyListHeadersListView(activity);
        // The first two cities fall under A and the third under B, matching getHeaderId in Cities.
        final String[] cities = {"安庆", "鞍山", "北京"};
        list.setAdapter(new Cities(cities));
        ListAdapterRows rows = new ListAdapterRows(list);
        // A row that opens a section holds the header and then the item, read as "header|item";
        // rows inside a section hold only the item.
        assertEquals("A|安庆", rows.text(0));
        assertEquals("鞍山", rows.text(1));
        assertEquals("B|北京", rows.text(2));
        // The wrapped list still returns the adapter's own item at position 2, so the added
        // headers do not shift positions.
        assertEquals("北京", list.getWrappedList().getItemAtPosition(2));
    }

    /**
     * Keeps the view it last created so UpdateUI can set that view's text, which ties each holder
     * instance to one page.
     */
    private static class TextHolder implements Holder<String> {
        private TextView view;

        @Override
        public View createView(Context context) {
            view = new TextView(context);
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            view.setText(data);
        }
    }

    /**
     * Serves as both the row source and the section source; the header id is a char code, 'A' for
     * positions 0 and 1 and 'B' from 2 on.
     */
    private static class Cities extends BaseAdapter implements StickyHeaderAdapter {
        private final String[] cities;

        Cities(String[] cities) {
            this.cities = cities;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView header = new TextView(parent.getContext());
            // The header text is derived from the id, so position 1 would also get "A" if asked.
            header.setText(getHeaderId(position) == 'A' ? "A" : "B");
            return header;
        }

        @Override
        public long getHeaderId(int position) {
            return position < 2 ? 'A' : 'B';
        }

        @Override
        public int getCount() {
            return cities.length;
        }

        @Override
        public Object getItem(int position) {
            return cities[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = new TextView(parent.getContext());
            row.setText(cities[position]);
            return row;
        }
    }

    /** Reads the texts of the rows the list would show. */
    private static class ListAdapterRows {
        private final StickyListHeadersListView list;

        ListAdapterRows(StickyListHeadersListView list) {
            this.list = list;
        }

        /**
         * Asks the wrapped list's adapter for a fresh row with no convert view and expects a
         * LinearLayout whose children are all TextViews. Their texts are joined with "|", so
         * "A|安庆" means a header followed by the item.
         */
        String text(int position) {
            LinearLayout row = (LinearLayout) list.getWrappedList().getAdapter()
                    .getView(position, null, list.getWrappedList());
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < row.getChildCount(); i++) {
                // The separator goes only before the second and later children.
                text.append(i > 0 ? "|" : "").append(((TextView) row.getChildAt(i)).getText());
            }
            return text.toString();
        }
    }
}

/*
 * Drives the two adapter bases on real views under Robolectric. A recycler adapter's convert and
 * item click are checked after an explicit measure and layout. A list adapter picks a layout for
 * each item and is expected to reuse a convertView only when that view's layout matches. Each test
 * builds its own adapter over literal items and reads its results from the views the adapter
 * bound.
 */
package com.unicom.wotv.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.MultiItemCommonAdapter;
import com.unicom.wotv.adapter.listview.MultiItemTypeSupport;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterFrameworkTest {

    /**
     * A single started activity gives both tests a themed context for inflating the framework's
     * list item layouts.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void recyclerItemTapReportsItsPositionAndBothConvertFormsBind() {
        final List<String> bound = new ArrayList<>();
        SimpleRecyclerViewAdapter<String> adapter = new SimpleRecyclerViewAdapter<String>(activity,
                android.R.layout.simple_list_item_1, Arrays.asList("x", "y", "z")) {
            @Override
            protected void convert(BaseRecyclerViewHolder holder, String item) {
                holder.setText(android.R.id.text1, item);
                bound.add(item);
            }
        };
        final List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicked.add(position);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // A detached RecyclerView makes no children until it is measured and laid out; the fixed
        // 480 by 800 size gives the rows room, and the bound list asserted below shows that all
        // three were created.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // Clicking the second child must report adapter position 1 through the listener that was
        // set on the adapter.
        list.getChildAt(1).performClick();

        assertEquals(Arrays.asList("x", "y", "z"), bound);
        assertEquals("y", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
        assertEquals(Arrays.asList(1), clicked);
    }

    @Test
    public void multiItemAdapterUsesEachItemsLayoutAndRebuildsRowOfOtherLayout() {
        final int one = android.R.layout.simple_list_item_1;
        final int two = android.R.layout.simple_list_item_2;
        MultiItemCommonAdapter<Integer> adapter = new MultiItemCommonAdapter<Integer>(activity,
                Arrays.asList(1, 2, 2), new MultiItemTypeSupport<Integer>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getLayoutId(int position, Integer item) {
                return item == 1 ? one : two;
            }

            @Override
            public int getItemViewType(int position, Integer item) {
                // Item values 1 and 2 map to view types 0 and 1, within the count of 2 declared
                // above.
                return item - 1;
            }
        }) {
            @Override
            public void convert(BaseListViewHolder holder, Integer item, int position) {
                // The text depends on the layout the holder recorded, so the assertion below shows
                // which layout the reused row was built from.
                holder.setText(android.R.id.text1, holder.getLayoutId() == one ? "one" : "two");
            }
        };
        LinearLayout parent = new LinearLayout(activity);

        View first = adapter.getView(0, null, parent);
        // Passing the single-line row as convertView for a two-line item must give a new row,
        // because the layouts differ.
        View second = adapter.getView(1, first, parent);
        // The second row already has the third item's layout, so it is handed back as is and bound
        // again.
        View third = adapter.getView(2, second, parent);

        assertEquals(1, adapter.getItemViewType(1));
        assertNotSame(first, second);
        assertSame(second, third);
        assertEquals("two", ((TextView) third.findViewById(android.R.id.text1)).getText().toString());
    }
}

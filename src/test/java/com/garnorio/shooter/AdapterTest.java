/*
 * Checks under Robolectric that the three list adapters fill the project's row layouts from model
 * objects. Each test builds adapters over small fixed lists and gets rows from a laid-out ListView
 * or from direct getView calls. It then compares the text of the row's TextViews by id, and for
 * withdrawals also the status background colour.
 */
package com.garnorio.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.shooter.Adapter.NetworkAdapter;
import com.garnorio.shooter.Adapter.NetworkAdapter1;
import com.garnorio.shooter.Adapter.PaytmAdapter;
import com.garnorio.shooter.model.PaytmModel;
import com.garnorio.shooter.model.networkmodel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The two members differ in every field, so a row filled from the wrong item or with swapped
     * fields fails the comparison.
     */
    private static ArrayList<networkmodel> network() {
        return new ArrayList<>(Arrays.asList(new networkmodel("9000000001", "Ann", "3", "17"),
                new networkmodel("9000000002", "Bob", "0", "18")));
    }

    /** Both network adapters, each on the project's row layout and its own copy of network(). */
    private List<ArrayAdapter<networkmodel>> networkAdapters() {
        return Arrays.asList(new NetworkAdapter(context, R.layout.row_network, network()),
                new NetworkAdapter1(context, R.layout.row_network, network()));
    }

    /**
     * One paid and one pending withdrawal; the amounts are bare numbers, and the rows are expected
     * to read "Rs 500" and "Rs 250".
     */
    private static ArrayList<PaytmModel> withdrawals() {
        return new ArrayList<>(Arrays.asList(new PaytmModel("500", "true", "9000000001", "10:30", "Paytm"),
                new PaytmModel("250", "false", "9000000002", "11:45", "Bank")));
    }

    /** The rows that a laid-out ListView shows for the adapter. */
    private View[] rows(ArrayAdapter<?> adapter) {
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        // A ListView has no child rows until it is measured and laid out; the 480 by 1600 frame
        // must leave room for every item, since only rows that fit become children.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View[] rows = new View[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getChildAt(i);
        }
        return rows;
    }

    private static List<String> texts(View row, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // A missing id, or a view that is not a TextView, fails here with an exception rather
            // than an assertion.
            texts[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        }
        return Arrays.asList(texts);
    }

    private static List<String> networkTexts(View row) {
        return texts(row, R.id.textview, R.id.firtsname, R.id.txtcount, R.id.txtuid);
    }

    private static List<String> withdrawalTexts(View row) {
        return texts(row, R.id.txtamount, R.id.txtstatus, R.id.txtmob, R.id.txttime, R.id.txtmethodname);
    }

    private int statusColour(View row) {
        // The status background must be a plain ColorDrawable or the cast fails.
        return ((ColorDrawable) row.findViewById(R.id.txtstatus).getBackground()).getColor();
    }

    @Test
    public void networkAdaptersFillRows() {
        for (ArrayAdapter<networkmodel> adapter : networkAdapters()) {
            View[] rows = rows(adapter);
            assertEquals(2, rows.length);
            assertEquals(Arrays.asList("9000000001", "Ann", "3", "17"), networkTexts(rows[0]));
            assertEquals(Arrays.asList("9000000002", "Bob", "0", "18"), networkTexts(rows[1]));
        }
    }

    @Test
    public void paytmAdapterFillsRowsWithStatusBadge() {
        View[] rows = rows(new PaytmAdapter(context, R.layout.row_withdrawal, withdrawals()));
        assertEquals(2, rows.length);
        assertEquals(Arrays.asList("Rs 500", "Success", "9000000001", "10:30", "Paytm"), withdrawalTexts(rows[0]));
        assertEquals(context.getColor(R.color.green), statusColour(rows[0]));
        assertEquals(Arrays.asList("Rs 250", "Pending", "9000000002", "11:45", "Bank"), withdrawalTexts(rows[1]));
        assertEquals(context.getColor(R.color.orange), statusColour(rows[1]));
    }

    @Test
    public void recycledRowShowsNewItem() {
        ListView parent = new ListView(context);
        for (ArrayAdapter<networkmodel> adapter : networkAdapters()) {
            // A null convertView makes the adapter inflate a row; passing that row back for item 1
            // must return the same view, and the text check proves every field was overwritten.
            View row = adapter.getView(0, null, parent);
            assertSame(row, adapter.getView(1, row, parent));
            assertEquals(Arrays.asList("9000000002", "Bob", "0", "18"), networkTexts(row));
        }
        // A paid row reused for a pending item must get both its status text and its colour reset.
        PaytmAdapter paytm = new PaytmAdapter(context, R.layout.row_withdrawal, withdrawals());
        View row = paytm.getView(0, null, parent);
        assertSame(row, paytm.getView(1, row, parent));
        assertEquals(Arrays.asList("Rs 250", "Pending", "9000000002", "11:45", "Bank"), withdrawalTexts(row));
        assertEquals(context.getColor(R.color.orange), statusColour(row));
    }
}

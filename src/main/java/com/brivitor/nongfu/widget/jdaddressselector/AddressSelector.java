/*
 * Builds its four-level picker in code: a row of four tabs above a list 900px high. Picking a row
 * stores it at the current level, clears the deeper levels and asks the AddressProvider for the
 * next level. Tapping a tab goes back to that level. Each request carries a number, so only the
 * latest reply fills the list, and an empty reply below provinces ends the selection with what has
 * been chosen so far.
 */
package com.brivitor.nongfu.widget.jdaddressselector;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitor.nongfu.widget.jdaddressselector.model.City;
import com.brivitor.nongfu.widget.jdaddressselector.model.County;
import com.brivitor.nongfu.widget.jdaddressselector.model.Province;
import com.brivitor.nongfu.widget.jdaddressselector.model.Street;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区、街道四级地址选择：上方是已选的各级，下方是当前一级的列表。
 * 某一级没有下级数据或选完街道时，回调OnAddressSelectedListener。
 */
public class AddressSelector {
    private final LinearLayout view;
    /**
     * The tab index equals the level: 0 for province, 1 for city, 2 for county and 3 for street.
     */
    private final TextView[] tabs = new TextView[4];
    private final ArrayAdapter<Object> adapter;
    /**
     * The current choice for each level, with null below the deepest choice. retrieve casts the
     * entry one level up, so that entry must already be set.
     */
    private final Object[] selected = new Object[4];
    private int level;
    /**
     * Increases on every retrieve. A reply whose captured number differs from it is stale and is
     * dropped.
     */
    private int request;
    private AddressProvider addressProvider;
    private OnAddressSelectedListener listener;

    public AddressSelector(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        view.addView(bar);
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i] = new TextView(context);
            tabs[i].setPadding(30, 30, 30, 30);
            tabs[i].setTextColor(Color.parseColor("#333333"));
            // Tapping a tab reloads that level's list. Choices at deeper levels stay in place
            // until a new row is picked.
            tabs[i].setOnClickListener(v -> retrieve(index));
            bar.addView(tabs[i]);
        }
        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, item, position, id) -> select(adapter.getItem(position)));
        view.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 900));
        showTabs();
    }

    public View getView() {
        return view;
    }

    public AddressProvider getAddressProvider() {
        return addressProvider;
    }

    public void setAddressProvider(AddressProvider addressProvider) {
        this.addressProvider = addressProvider;
        // Setting the provider starts at provinces. Before that, retrieve only clears the list.
        retrieve(0);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    private void select(Object item) {
        selected[level] = item;
        // Picking again at level 1 drops the county and street from an earlier pass, so a result
        // never mixes two paths.
        for (int i = level + 1; i < selected.length; i++) selected[i] = null;
        // Picking a street at level 3 completes the address at once. At any other level the next
        // level is requested.
        if (level == selected.length - 1) {
            showTabs();
            done();
        } else {
            retrieve(level + 1);
        }
    }

    /** 向调用方要第index级的数据；index大于0时以上一级选中项的id为父级 */
    private void retrieve(int index) {
        level = index;
        // Each request keeps its own number. If a second city is tapped before the first reply
        // arrives, that reply carries the older number and is ignored.
        final int current = ++request;
        showTabs();
        adapter.clear();
        if (addressProvider == null) return;
        switch (index) {
            case 0:
                addressProvider.provideProvinces(data -> receive(current, data));
                break;
            case 1:
                addressProvider.provideCitiesWith(((Province) selected[0]).id, data -> receive(current, data));
                break;
            case 2:
                addressProvider.provideCountiesWith(((City) selected[1]).id, data -> receive(current, data));
                break;
            // default handles index 3 (streets). Each case reads the choice one level above, so
            // index n needs selected[n-1] to be set.
            default:
                addressProvider.provideStreetsWith(((County) selected[2]).id, data -> receive(current, data));
        }
    }

    private void receive(List<?> data) {
        receive(request, data);
    }

    private void receive(int current, List<?> data) {
        // Replies are handled on the UI thread through post, whatever thread the provider answers
        // on. The stale check runs there, against the latest request number.
        view.post(() -> {
            if (current != request) return;
            adapter.clear();
            if (data != null) adapter.addAll(data);
            // 没有下一级时，已选的各级即为结果
            if ((data == null || data.isEmpty()) && level > 0) done();
        });
    }

    private void done() {
        if (listener != null) {
            // Levels that were not reached are passed as null. For example, a city with no
            // counties reports its province and city, with county and street null.
            listener.onAddressSelected((Province) selected[0], (City) selected[1], (County) selected[2], (Street) selected[3]);
        }
    }

    private void showTabs() {
        for (int i = 0; i < tabs.length; i++) {
            Object item = selected[i];
            // A chosen level shows its item's toString. The current level, if nothing is chosen
            // there, shows the prompt, and every other tab is blank.
            tabs[i].setText(item != null ? item.toString() : i == level ? "请选择" : "");
            // Tabs up to the current level stay visible, along with any deeper tab that still
            // holds a choice.
            tabs[i].setVisibility(i <= level || item != null ? View.VISIBLE : View.GONE);
        }
    }
}

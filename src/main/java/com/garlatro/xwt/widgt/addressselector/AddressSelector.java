/*
 * Keeps three lists in step with the tabs: levels holds the list handed in for each level, picked
 * the position chosen in it or NONE, and current names the tab whose list the ListView shows. pick
 * and selectTab change that state, and each change ends in refresh, which redraws every tab from
 * it and reloads the list. The owner supplies data: after itemClick reports a pick, it loads the
 * next level and calls setCities, which stores it at the newly selected tab.
 */
package com.garlatro.xwt.widgt.addressselector;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garlatro.xwt.R;

import java.util.ArrayList;

/**
 * Level-by-level area picker: a row of tabs, one per level, over the list of the current level.
 * Tapping an entry writes its name on the tab, opens the next tab and reports the tap; the owner
 * then loads that level and hands it over with setCities. Each tab keeps the list it was given,
 * so going back to a tab shows its list again.
 */
public class AddressSelector extends LinearLayout {
    /**
     * Marks a level where nothing is picked.
     */
    private static final int NONE = -1;

    private final LinearLayout tabLayout;
    private final ListView listView;
    private final CityAdapter adapter = new CityAdapter();
    private final ArrayList<Tab> tabs = new ArrayList<>();
    /**
     * Entry i stays null until setCities runs while tab i is selected, and goes back to null when
     * an earlier level is picked again.
     */
    private final ArrayList<ArrayList<? extends CityInterface>> levels = new ArrayList<>();
    private final ArrayList<Integer> picked = new ArrayList<>();
    private int current;
    private int lineColor = Color.RED;
    private int textEmptyColor = Color.BLACK;
    private int textSelectedColor = Color.RED;
    private int listTextSelectedColor = Color.RED;
    private OnItemClickListener onItemClickListener;
    private OnTabSelectedListener onTabSelectedListener;

    public AddressSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View divider = new View(context);
        divider.setBackgroundResource(R.color.color_ee);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, dp(1)));
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
        // Height 0 with weight 1 lets the list fill the space left under the tabs and divider.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Three levels by default; calling setTabAmount later rebuilds the tabs.
        setTabAmount(3);
    }

    /**
     * Starts over with the given number of levels; only the first tab shows.
     */
    public void setTabAmount(int amount) {
        // All state resets here, so lists given earlier are dropped.
        tabLayout.removeAllViews();
        tabs.clear();
        levels.clear();
        picked.clear();
        for (int i = 0; i < amount; i++) {
            Tab tab = new Tab(i);
            tabs.add(tab);
            levels.add(null);
            picked.add(NONE);
            tabLayout.addView(tab.root);
        }
        current = 0;
        refresh();
    }

    /**
     * The list of the tab now selected.
     */
    public void setCities(ArrayList<? extends CityInterface> cities) {
        // Replaces the list of whichever tab is selected without clearing its picked position;
        // refresh shows the name only if that position still fits the new list.
        levels.set(current, cities);
        refresh();
    }

    public void setLineColor(int color) {
        lineColor = color;
        refresh();
    }

    public void setTextEmptyColor(int color) {
        textEmptyColor = color;
        refresh();
    }

    public void setTextSelectedColor(int color) {
        textSelectedColor = color;
        refresh();
    }

    public void setListTextSelectedColor(int color) {
        listTextSelectedColor = color;
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    /**
     * With three tabs, picking position 4 on level 0 gives picked [4, NONE, NONE], clears levels 1
     * and 2 and moves current to 1, so tab 1 shows the prompt, tab 2 stays hidden and the list is
     * empty until setCities. On the last level current stays, so a pick there only changes the
     * tab's name.
     */
    private void pick(int position) {
        int level = current;
        CityInterface city = levels.get(level).get(position);
        picked.set(level, position);
        // Every later level depends on this pick, so its choice and list are dropped.
        for (int i = level + 1; i < tabs.size(); i++) {
            picked.set(i, NONE);
            levels.set(i, null);
        }
        if (level + 1 < tabs.size()) {
            current = level + 1;
        }
        refresh();
        // level is the level just picked, not the new current.
        if (onItemClickListener != null) {
            onItemClickListener.itemClick(this, city, level, position);
        }
    }

    private void selectTab(Tab tab) {
        // Tapping the selected tab only reports a reselect and changes no state.
        if (tab.index == current) {
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabReselected(this, tab);
            }
            return;
        }
        current = tab.index;
        refresh();
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(this, tab);
        }
    }

    private void refresh() {
        for (Tab tab : tabs) {
            int i = tab.index;
            // A tab shows once every level before it has been picked.
            boolean shown = i == 0 || picked.get(i - 1) != NONE;
            tab.root.setVisibility(shown ? VISIBLE : GONE);
            // The range check keeps a picked position that does not fit a replaced list from being
            // read.
            if (picked.get(i) != NONE && levels.get(i) != null && picked.get(i) < levels.get(i).size()) {
                tab.text.setText(levels.get(i).get(picked.get(i)).getCityName());
                tab.text.setTextColor(textSelectedColor);
            } else {
                tab.text.setText(R.string.pleaseSelect);
                tab.text.setTextColor(textEmptyColor);
            }
            tab.line.setBackgroundColor(lineColor);
            // INVISIBLE rather than GONE keeps the line's space, so tabs keep one height whichever
            // is selected.
            tab.line.setVisibility(i == current ? VISIBLE : INVISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public interface OnTabSelectedListener {
        void onTabSelected(AddressSelector addressSelector, Tab tab);

        void onTabReselected(AddressSelector addressSelector, Tab tab);
    }

    /**
     * One level's tab: the picked name (or a prompt) over the line that marks the selected tab.
     */
    public class Tab {
        private final int index;
        private final LinearLayout root;
        private final TextView text;
        private final View line;

        Tab(int index) {
            this.index = index;
            root = new LinearLayout(getContext());
            root.setOrientation(VERTICAL);
            root.setPadding(dp(12), dp(10), dp(12), 0);
            text = new TextView(getContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            root.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            line = new View(getContext());
            LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(2));
            lineParams.topMargin = dp(8);
            root.addView(line, lineParams);
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(Tab.this);
                }
            });
        }

        public int getIndex() {
            return index;
        }
    }

    private class CityAdapter extends BaseAdapter {
        private ArrayList<? extends CityInterface> cities() {
            // The tabs check guards levels.get(current) after setTabAmount(0), when the lists are
            // empty; a level not loaded yet shows no rows.
            return tabs.isEmpty() || levels.get(current) == null ? new ArrayList<CityInterface>() : levels.get(current);
        }

        @Override
        public int getCount() {
            return cities().size();
        }

        @Override
        public Object getItem(int position) {
            return cities().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row is a plain TextView built here, so a recycled convertView can be cast and
            // reused, with only its text and color reset.
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(parent.getContext());
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(15), 0, dp(15), 0);
                row.setMinHeight(dp(44));
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            row.setText(cities().get(position).getCityName());
            // The row picked on the shown level gets listTextSelectedColor.
            row.setTextColor(position == picked.get(current) ? listTextSelectedColor : getResources().getColor(R.color.color_33));
            return row;
        }
    }
}

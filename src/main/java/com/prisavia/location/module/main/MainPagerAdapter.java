/*
 * Supplies the main-screen pages to ViewPager2 from one fixed list of TabItem entries, each
 * pairing a title string, an icon selector and a fragment class. createFragment builds each page
 * by reflection from its class, so every listed fragment needs a public no-argument constructor.
 * MainActivity uses getTab and indexOfTab to map between tab positions and fragment classes.
 */
package com.prisavia.location.module.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zhuiji.position.R;

import androidx.annotation.NonNull;

import app.friends.FriendsFragment;

import java.util.Arrays;
import java.util.List;

import app.location.LocationFragment;

import app.message.MessageFragment;

import app.mine.MineFragment;

public class MainPagerAdapter extends FragmentStateAdapter {

    public static class TabItem {
        public final int titleRes;
        public final int iconRes;
        public final Class<? extends Fragment> fragmentClass;

        public TabItem(int titleRes, int iconRes, Class<? extends Fragment> fragmentClass) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.fragmentClass = fragmentClass;
        }

        /**
         * Raw-typed static form of getFragmentClass, used by indexOfTab.
         */
        public static Class fragmentClassOf(TabItem tab) {
            return tab.fragmentClass;
        }

        public Class<? extends Fragment> getFragmentClass() {
            return fragmentClass;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }

    /**
     * The order here sets the tab order: friends 0, location 1, message 2, mine 3. Arrays.asList
     * returns a fixed-size list.
     */
    public final List<TabItem> tabs = Arrays.asList(
            new TabItem(R.string.main_pager_friends, R.drawable.selector_icon_main_tab_friends, FriendsFragment.class),
            new TabItem(R.string.main_pager_location, R.drawable.selector_icon_main_tab_location, LocationFragment.class),
            new TabItem(R.string.main_pager_message, R.drawable.selector_icon_main_tab_message, MessageFragment.class),
            new TabItem(R.string.main_pager_mine, R.drawable.selector_icon_main_tab_mine, MineFragment.class));

    public MainPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return instantiateFragment(tabs.get(position).fragmentClass);
    }

    public final Fragment instantiateFragment(Class<? extends Fragment> clazz) {
        try {
            return clazz.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            throw new RuntimeException();
        }
    }

    /**
     * Returns null outside 0 to size-1. For example, getTab(4) with four tabs gives null, so
     * callers must check.
     */
    public TabItem getTab(int index) {
        if (index >= 0 && index < tabs.size()) {
            return tabs.get(index);
        }
        return null;
    }

    // Falls back to the first tab when the class is not found
    public int indexOfTab(Class<? extends Fragment> clazz) {
        if (tabs != null && !tabs.isEmpty()) {
            for (int i = 0; i < tabs.size(); i++) {
                TabItem tabItem = tabs.get(i);
                if (TabItem.fragmentClassOf(tabItem) == clazz) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }
}

/*
 * Feeds the splash guide ViewPager2, creating one GuideFragment per GuideBean with the bean and
 * its index passed as fragment arguments. SplashActivity supplies the list through setGuides after
 * attaching the adapter, and the page count always follows the list size.
 */
package com.prisavia.location.module.splash;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import androidx.annotation.NonNull;

import app.di.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2适配器，用于管理多页面的引导页面。
 *
 * <p>主要功能：1. 创建和管理页面片段 2. 处理页面数据传递 3. 管理页面数量 4. 更新页面内容
 */
public class GuidePagerAdapter extends FragmentStateAdapter {

    /**
     * The list starts empty, so an adapter attached before setGuides shows zero pages.
     */
    public List<GuideBean> guides = new ArrayList<>();

    /**
     * 构造函数。
     *
     * @param fragmentManager Fragment管理器
     * @param lifecycle 生命周期
     */
    public GuidePagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // 获取当前位置的数据
        GuideBean item = guides.get(position);

        // 创建新的页面片段
        Fragment fragment = new GuideFragment();

        // 设置参数
        Bundle args = new Bundle();
        args.putParcelable(Strings.get("", ""), item);
        args.putInt(Strings.get("", ""), position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getItemCount() {
        return guides.size();
    }

    /**
     * 设置引导页面数据列表。
     *
     * @param guides 引导数据列表
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setGuides(List<GuideBean> guides) {
        // The caller's list is kept by reference, so later changes to it, such as
        // SplashViewModel.loadGuides clearing and refilling it, alter the pages;
        // notifyDataSetChanged makes ViewPager2 re-read the count and rebuild the pages.
        this.guides = guides;
        notifyDataSetChanged();
    }
}

/*
 * Shows a single guide page. Once its view exists, it reads the GuideBean that GuidePagerAdapter
 * placed in its arguments and hands it to the data binding for display. Injection is handled by
 * InjectableBindingFragment.
 */
package com.prisavia.location.module.splash;

import android.os.Bundle;
import android.view.View;

import com.prisavia.location.databinding.FragmentGuideBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.di.Strings;

/** GuideFragment 是引导页面中的单个页面 用于展示应用引导内容。 */
@dagger.hilt.android.AndroidEntryPoint
public class GuideFragment extends InjectableBindingFragment<FragmentGuideBinding> {
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 绑定参数
        bindArguments();
        // 初始化设置监听器
        setupListeners();
    }

    /** 绑定传递的参数。 */
    public final void bindArguments() {
        // Without arguments nothing is bound and no error is raised.
        if (getArguments() != null) {
            // 获取引导实体
            GuideBean guide =
                    (GuideBean) getArguments().getParcelable(Strings.get("", ""));
            binding.setGuide(guide);
        }
    }

    /** 设置UI组件的事件监听器。目前为空 */
    public final void setupListeners() {
    }
}

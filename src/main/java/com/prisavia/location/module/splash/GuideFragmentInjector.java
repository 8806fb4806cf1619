/*
 * Declares one method that takes a GuideFragment to inject into.
 */
package com.prisavia.location.module.splash;

public interface GuideFragmentInjector {
    void injectGuideFragment(GuideFragment guideFragment);
}

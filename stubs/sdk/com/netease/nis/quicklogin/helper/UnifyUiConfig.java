// Stand-in for UnifyUiConfig of the NetEase Yidun quick-login SDK (not served): the look of the SDK's own login page,
// which this stand-in never shows, so the builder keeps nothing.
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class UnifyUiConfig {

    private UnifyUiConfig() {
    }

    /**
     * Each setter here ignores its argument and returns the same builder. In the SDK, the value
     * passed to each setter shapes the login page that the SDK draws.
     */
    public static class Builder {

        public Builder setStatusBarDarkColor(boolean dark) {
            return this;
        }

        public Builder setHideNavigation(boolean hide) {
            return this;
        }

        public Builder setHideNavigationBackIcon(boolean hide) {
            return this;
        }

        public Builder setNavigationIconDrawable(Drawable drawable) {
            return this;
        }

        public Builder setNavigationBackIconWidth(int width) {
            return this;
        }

        public Builder setNavigationBackIconHeight(int height) {
            return this;
        }

        public Builder setNavigationHeight(int height) {
            return this;
        }

        public Builder setNavigationTitle(String title) {
            return this;
        }

        public Builder setLogoIconDrawable(Drawable drawable) {
            return this;
        }

        public Builder setLogoWidth(int width) {
            return this;
        }

        public Builder setLogoHeight(int height) {
            return this;
        }

        public Builder setLogoTopYOffset(int offset) {
            return this;
        }

        public Builder setLoginBtnText(String text) {
            return this;
        }

        public Builder setLoginBtnTextColor(int color) {
            return this;
        }

        public Builder setLoginBtnTextSize(int size) {
            return this;
        }

        public Builder setLoginBtnBackgroundDrawable(Drawable drawable) {
            return this;
        }

        public Builder setCheckedImageDrawable(Drawable drawable) {
            return this;
        }

        public Builder setUnCheckedImageDrawable(Drawable drawable) {
            return this;
        }

        public Builder setPrivacyCheckBoxWidth(int width) {
            return this;
        }

        public Builder setPrivacyCheckBoxHeight(int height) {
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            return this;
        }

        public Builder setPrivacyTextStart(String text) {
            return this;
        }

        public Builder setProtocolText(String text) {
            return this;
        }

        public Builder setProtocolLink(String link) {
            return this;
        }

        public Builder setProtocol2Text(String text) {
            return this;
        }

        public Builder setProtocol2Link(String link) {
            return this;
        }

        public Builder setPrivacyTextColor(int color) {
            return this;
        }

        public Builder setPrivacyProtocolColor(int color) {
            return this;
        }

        public Builder setPrivacyMarginLeft(int margin) {
            return this;
        }

        public Builder setPrivacyMarginRight(int margin) {
            return this;
        }

        public Builder setPrivacyBottomYOffset(int offset) {
            return this;
        }

        public Builder setPrivacyDialogAuto(boolean auto) {
            return this;
        }

        /**
         * Ignores the context and returns a config that holds no settings.
         */
        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig();
        }
    }
}

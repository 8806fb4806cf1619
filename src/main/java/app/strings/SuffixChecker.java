package app.strings;

import app.channel.AppChannel;

import app.di.Strings;

public class SuffixChecker {

    public static boolean endsWithSuffixUnlessFlagged(String suffix) {
        // 平台标识不为0时不检测后缀
        if (AppChannel.getTgPlatform() != 0) {
            return false;
        }
        String channel = AppChannel.getChannelName();
        return channel != null && suffix != null && channel.indexOf(suffix, channel.length() - suffix.length()) != -1;
    }

    /**
     * 判断当前渠道号是否以特定后缀结尾
     */
    public static boolean hasSuspiciousSuffix() {
        return endsWithSuffixUnlessFlagged(Strings.decode("", ""))
                || endsWithSuffixUnlessFlagged(Strings.decode("", ""));
    }

    /**
     * 判断渠道号是否以指定后缀结尾（不检查平台标识）
     */
    public static boolean endsWithSuffix(String suffix) {
        String channel = AppChannel.getChannelName();
        return channel != null && suffix != null && channel.indexOf(suffix, channel.length() - suffix.length()) != -1;
    }

}

/*
 * Returns MineViewModel's fully qualified class name as a string key.
 */
package app.mine;

import com.prisavia.location.module.mine.MineViewModel;

public final class MineKey {
    private MineKey() {
    }

    public static String provideKey() {
        return MineViewModel.class.getName();
    }
}

/*
 * Returns MessageViewModel's fully qualified class name as a string key.
 */
package app.message;

import com.prisavia.location.module.message.MessageViewModel;

public final class MessageKey {
    private MessageKey() {
    }

    public static String provideKey() {
        return MessageViewModel.class.getName();
    }
}

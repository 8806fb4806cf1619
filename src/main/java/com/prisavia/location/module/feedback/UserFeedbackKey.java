/*
 * Returns UserFeedbackViewModel's fully qualified class name as a string; the class cannot be
 * instantiated.
 */
package com.prisavia.location.module.feedback;

public final class UserFeedbackKey {
    private UserFeedbackKey() {
    }

    public static String provideKey() {
        return UserFeedbackViewModel.class.getName();
    }
}

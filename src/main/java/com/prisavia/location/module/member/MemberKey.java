/*
 * Returns MemberViewModel's fully qualified class name as a string; the class cannot be
 * instantiated.
 */
package com.prisavia.location.module.member;

public final class MemberKey {
    private MemberKey() {
    }

    public static String provideKey() {
        return MemberViewModel.class.getName();
    }
}

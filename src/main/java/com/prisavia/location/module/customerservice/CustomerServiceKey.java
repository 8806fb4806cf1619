/*
 * Returns CustomerServiceViewModel's fully qualified class name as a string; the class cannot be
 * instantiated.
 */
package com.prisavia.location.module.customerservice;

public final class CustomerServiceKey {
    private CustomerServiceKey() {
    }

    public static String provideKey() {
        return CustomerServiceViewModel.class.getName();
    }
}

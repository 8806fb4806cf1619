/*
 * Holds two int view-tag resource ids as constants, assigned in a static initializer of a nested
 * class.
 */
package app.pooling.tags;

public final class PoolingContainerResourceIds {

    public static final class PoolingContainerTagIds {
        public static final int is_pooling_container_tag;
        public static final int pooling_container_listener_holder_tag;

        static {
            is_pooling_container_tag = 2131231025;
            pooling_container_listener_holder_tag = 2131231306;
        }
    }
}

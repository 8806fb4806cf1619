package app.resource.ids;

public final class AndroidxResourceIds {

    public static final class ViewTreeIds {
        /**
         * Resource ID of the view tag holding the view tree's {@link androidx.lifecycle.ViewModelStoreOwner}.
         */
        public static final int view_tree_view_model_store_owner;

        static {
            view_tree_view_model_store_owner = 2131231627;
        }
    }
}

/*
 * Adds one footer row after the content rows. Subclasses supply the content count, the item
 * holders and the footer binding, and this class sends each position to the right kind. Loading
 * more data is left to subclasses through loadMore.
 */
package app.message;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.di.Strings;

public abstract class LoadMoreAdapter extends RecyclerView.Adapter<BindingViewHolder> {

    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_FOOTER = 1;

    public String primaryText = Strings.decode("", "");
    public String secondaryText = Strings.decode("", "");

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The footer has nothing to bind, so subclasses only ever see content positions.
        if (type == TYPE_FOOTER) {
            return;
        }
        bindItemViewHolder(holder, position);
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new BindingViewHolder(createFooterView());
        }
        return createItemViewHolder(parent, viewType);
    }

    // one extra row for the footer
    @Override
    public int getItemCount() {
        return getContentCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position. With no content the count is 1, so position 0 is
        // the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    public abstract int getContentCount();

    public class PositionHolder {
        public int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public abstract androidx.viewbinding.ViewBinding createFooterView();

    public abstract BindingViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(BindingViewHolder holder, int position);

    public abstract void loadMore();
}

/*
 * RecyclerView adapter for a track's points, framed by a header row and a footer row. submitList
 * copies the input, tags the first point as start and the last as end, and inserts marker
 * TrackPoints of type -1 and -2 at the ends. appendItems adds the same frame without tagging. Each
 * TrackPoint's type is its view type, selecting one of three bindings that all share the lifecycle
 * owner and loading-state LiveData.
 */
package app.track.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.prisavia.location.databinding.ItemTrackDetailContentBinding;
import com.prisavia.location.databinding.ItemTrackDetailFooterBinding;
import com.prisavia.location.databinding.ItemTrackDetailHeaderBinding;
import com.zhuiji.position.R;

import model.TrackPoint;

import core.AppContext;

import util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TrackDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative types mark the header and footer rows; types 1 to 3 choose the point style in
     * ContentViewHolder.bind.
     */
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_FOOTER = -2;
    public static final int TYPE_START = 1;
    public static final int TYPE_LOCATION = 2;
    public static final int TYPE_END = 3;
    public final LifecycleOwner lifecycleOwner;
    public final LiveData<Boolean> loadingState;
    /**
     * Holds the header and footer when non-empty; null until a list arrives, so getItemCount
     * reports 0.
     */
    public List<TrackPoint> items;

    public TrackDetailAdapter(LifecycleOwner lifecycleOwner, LiveData<Boolean> loadingState) {
        this.lifecycleOwner = lifecycleOwner;
        this.loadingState = loadingState;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void submitList(List<TrackPoint> list) {
        if (list == null) return;
        // Copying keeps later inserts out of the caller's list, but the TrackPoint objects are
        // shared, so setType also changes them there.
        items = new ArrayList<>(list);
        // Example: points A, B, C become [header, A(start), B, C(end), footer], size 5. A single
        // point is tagged start then end, ending as end. An empty list gets no frame and shows
        // nothing.
        if (!items.isEmpty()) {        // ❶ 只标首尾
            items.get(0).setType(TYPE_START);
            items.get(items.size() - 1).setType(TYPE_END);
            // ❷ Header
            items.add(0, new TrackPoint().setType(-1));
            // ❸ Footer
            items.add(new TrackPoint().setType(-2));
        }
        notifyDataSetChanged();
    }

    /**
     * 不标记首尾，只添加 Header 和 Footer
     */
    @SuppressLint("NotifyDataSetChanged")
    public void appendItems(List<TrackPoint> list) {
        if (list == null) return;
        // Points keep whatever types they already carry.
        items = new ArrayList<>(list);
        if (!items.isEmpty()) {
            // ❷ Header
            items.add(0, new TrackPoint().setType(-1));
            // ❸ Footer
            items.add(new TrackPoint().setType(-2));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for positions below getItemCount, so items is non-null here.
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any other type, including points that were never tagged, gets a content row.
        if (viewType == TYPE_HEADER) {
            ItemTrackDetailHeaderBinding b = ItemTrackDetailHeaderBinding
                    .inflate(inflater, parent, false);
            return new HeaderViewHolder(b);
        } else if (viewType == TYPE_FOOTER) {
            ItemTrackDetailFooterBinding b = ItemTrackDetailFooterBinding
                    .inflate(inflater, parent, false);
            return new FooterViewHolder(b);
        }
        ItemTrackDetailContentBinding b = ItemTrackDetailContentBinding
                .inflate(inflater, parent, false);
        return new ContentViewHolder(b);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer need no per-position binding; their bindings observe loadingState
        // themselves.
        if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).bind(items.get(position), position);
        }
    }

    /* ---------- Header ---------- */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(@NonNull ItemTrackDetailHeaderBinding b) {
            super(b.getRoot());
            // A lifecycle owner lets the binding observe loadingState and refresh when it changes.
            b.setLifecycleOwner(lifecycleOwner);
            b.setLoadingState(loadingState);
        }
    }

    /* ---------- Footer ---------- */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(@NonNull ItemTrackDetailFooterBinding b) {
            super(b.getRoot());
            b.setLifecycleOwner(lifecycleOwner);
            b.setLoadingState(loadingState);
        }
    }

    /* ---------- 真实内容 ---------- */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public ItemTrackDetailContentBinding binding;

        public ContentViewHolder(@NonNull ItemTrackDetailContentBinding b) {
            super(b.getRoot());
            binding = b;
            binding.setLifecycleOwner(lifecycleOwner);
            binding.setLoadingState(loadingState);
        }

        public void bind(TrackPoint t, int position) {
            binding.setTrackPoint(t);
            if (t.getType() == TYPE_START) {
                binding.getRoot().setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.white));
                // 自定义圆点
                int padding = (int) (ScreenUtils.dpToPx(4.0F));
                binding.pointIcon.setPadding(padding, padding, padding, padding);
                binding.pointIcon.setImageResource(R.drawable.shape_track_green_point);
            } else if (t.getType() == TYPE_LOCATION) {
                binding.getRoot().setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.white));
                binding.pointIcon.setPadding(0, 0, 0, 0);
                binding.pointIcon.setImageResource(R.drawable.icon_track_detail_location);
            } else if (t.getType() == TYPE_END) {
                int padding = (int) (ScreenUtils.dpToPx(4.0F));
                binding.pointIcon.setPadding(padding, padding, padding, padding);
                binding.pointIcon.setImageResource(R.drawable.shape_track_red_point);
            }
            // ① 背景
            if (position == items.size() - 2){     // 倒数第一个就是 footer
                binding.getRoot().setBackgroundResource(R.drawable.bg_track_detail_bottom);
            }

        }
    }
}

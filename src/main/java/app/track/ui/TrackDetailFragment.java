/*
 * Shows a track's points in a vertical list. TrackDetailAdapter is filled from the track points
 * held by the TrackViewModel at activity scope, and it also receives that view model's loading
 * state.
 */
package app.track.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisavia.location.databinding.FragmentTrackDetailBinding;
import com.prisavia.location.module.track.TrackViewModel;
import com.prisavia.location.module.track.fragment.TrackDetailViewModel;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The track history: the places of the loaded track, from start to end.
 */
@AndroidEntryPoint
public class TrackDetailFragment extends HiltBaseFragment<FragmentTrackDetailBinding> {

    public TrackDetailViewModel viewModel;
    public TrackViewModel trackViewModel;
    public TrackDetailAdapter adapter;

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = getViewModelProvider().get(TrackDetailViewModel.class);
        // Scoped to the activity, so this fragment shares one TrackViewModel instance with the
        // other components of that activity.
        trackViewModel = new ViewModelProvider(requireActivity()).get(TrackViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is created for each view, using the view lifecycle owner, so a recreated
        // view gets a fresh adapter.
        adapter = new TrackDetailAdapter(getViewLifecycleOwner(), trackViewModel.getLoadingState());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        // Each emission of the point list is submitted whole to the adapter, and observing stops
        // when the view lifecycle ends.
        trackViewModel.getTrackPoints().observe(getViewLifecycleOwner(), adapter::submitList);
    }
}

/*
 * Shows wallpapers in a grid whose column count is computed at runtime, with a progress dialog
 * open while WallpaperLoader runs. The adapter exists from construction. onCreateView shows the
 * dialog and attaches the grid. onViewCreated subscribes the adapter to ads and starts the loader,
 * whose callback hands the list to the adapter and dismisses the dialog. Search queries from the
 * parent arrive through filter.
 */
package com.ralsario.bestenklingeltone.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralsario.bestenklingeltone.R;
import com.ralsario.bestenklingeltone.ads.AdManager;
import com.ralsario.bestenklingeltone.ads.DimensionUtils;
import com.ralsario.bestenklingeltone.adapter.WallpapersAdapter;
import com.ralsario.bestenklingeltone.loader.WallpaperLoader;

public class FragmentFeatured extends Fragment implements FragmentWallpapers.Searchable{

    RecyclerView recyclerView;
    private WallpapersAdapter adapter;
    private ProgressDialog progressDialog;

    /**
     * The adapter is created in the constructor, so filter and the ads observer always find it.
     */
    public FragmentFeatured(){
        adapter = new WallpapersAdapter();
    }

    private void showProgress(){
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.please_wait));
        // Because the dialog cannot be cancelled, only the loader callback's dismiss or
        // onDestroyView closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_featured, container, false);
        ButterKnife.bind(this, inflate);
        // showProgress must run before loadWallpapers, because the loader callback and
        // onDestroyView both call dismiss on progressDialog.
        showProgress();
        initGrid();
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AdManager.getInstance(requireContext()).getAds().observe(getViewLifecycleOwner(), adapter::setAds);

        loadWallpapers();
    }

    private void initGrid() {
        // The column count is computed from the current context and a fixed size value, so it can
        // differ between screens.
        int num = DimensionUtils.calculateColumnCount(getContext(), 110f);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), num);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void loadWallpapers() {
        WallpaperLoader loader = new WallpaperLoader(list -> {
            adapter.setWallpapers(list);
            progressDialog.dismiss();
        }, getContext(), 0, "ALL");
        loader.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the view, for example when the view is
        // destroyed before loading finishes.
        progressDialog.dismiss();
    }

    @Override
    public void filter(@Nullable String query) {
        if (adapter != null) {
            adapter.getFilter().filter(query);
        }
    }

}

/*
 * Supplies a fragment whose view is only the inflated fragment_fragment_recent layout; it holds no
 * state, loads no data and registers no listeners.
 */
package com.ralsario.bestenklingeltone.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ralsario.bestenklingeltone.R;

public class FragmentRecent extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fragment_recent, container, false);
    }
}

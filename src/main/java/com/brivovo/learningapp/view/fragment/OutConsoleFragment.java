package com.brivovo.learningapp.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrovik.ldzp.R;

/**
 * Workbench tab of the external trainees' main screen: the same portal page as
 * {@link ConsoleFragment}. That screen has no sliding menu, so the menu button is hidden.
 */
public class OutConsoleFragment extends ConsoleFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View menuButton = view.findViewById(R.id.discover_index_menu);
        if (menuButton != null) {
            menuButton.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows a loading dialog fragment: onCreate applies the loading theme, onCreateView inflates the
 * loading layout, and show swallows IllegalStateException so a failed show is ignored instead of
 * crashing the caller.
 */
package com.allenex.lib.base_module.utils;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allenex.lib.base_module.R;

public class BaseDialogFragment extends DialogFragment {

    public static final String TAG = "BaseDialogFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate and not later.
        setStyle(STYLE_NORMAL, R.style.ThemeDialogBaseLoading);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view to its dialog itself.
        return inflater.inflate(R.layout.baseemptyview_dialog_loading, container, false);
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {

        }
    }

}

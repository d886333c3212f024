package com.mitenia.accontrol.hisense.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitenia.accontrol.hisense.R;

/**
 * First page of the bind-device guide; its button moves the host activity on to the pager of
 * FragBIndDeviceB.
 */
public class FragBIndDeviceA extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.frag_binddevice_a, container, false);
        view.findViewById(R.id.btn_guide_next).setOnClickListener(this);
        return view;
    }

    /**
     * Only the guide button is given this listener, so no other id reaches this method.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_guide_next:
                // As with FragBIndDeviceB, the click does nothing unless the host activity
                // implements the listener.
                if (getActivity() instanceof FOneBtnClickListener) {
                    ((FOneBtnClickListener) getActivity()).onFOneBtnClick();
                }
                break;
        }
    }

    /**
     * Implemented by the host activity to learn that the first page's button was pressed.
     */
    public interface FOneBtnClickListener {
        /**
         * Called from the button's click listener, on the main thread.
         */
        void onFOneBtnClick();
    }
}

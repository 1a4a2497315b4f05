/*
 * Shows ShareManager's current config as pretty-printed JSON, or a placeholder text, and wires a
 * button to open the provider's debug view. getConfig returns the whole social config, not only
 * share_config.
 */
package com.velsavan.social.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.velsavan.social.R;
import com.velsavan.social.SocialManager;

public class ShareFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        JsonObject shareConfigJsonObject = SocialManager.getInstance()
                .getShareManager()
                .getConfig();

        // The config is null until ShareManager.init runs, and stays null if both config sources
        // return null.
        if (shareConfigJsonObject == null) {
            TextView shareConfigView = view.findViewById(R.id.share_config);
            shareConfigView.setText("No share config!");
        }
        else {
            // Pretty printing puts each JSON member on its own indented line for reading in the
            // TextView.
            String jsonString = new GsonBuilder()
                    .setPrettyPrinting()
                    .create()
                    .toJson(shareConfigJsonObject);

            TextView shareConfigView = view.findViewById(R.id.share_config);
            shareConfigView.setText(jsonString);
        }

        view.findViewById(R.id.share_debug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager is looked up at click time; showDebugView does nothing while no
                // provider is set.
                SocialManager.getInstance()
                        .getShareManager()
                        .showDebugView(getActivity());
            }
        });
    }
}

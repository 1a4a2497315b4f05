/*
 * Shows the issues that one module's validation carries, from the arguments ZenCoreModulesFragment
 * passes when navigating here: a header with the module name and count, then one row per issue.
 */
package com.velsavan.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.velsavan.core.R;
import com.velsavan.core.ZenModuleValidationResult;
import com.velsavan.core.ui.listview.BasicInfoItem;
import com.velsavan.core.ui.listview.ListItem;
import com.velsavan.core.ui.listview.SectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The validation issues of one module, each with its detail.
 */
public class ZenModuleIssuesFragment extends Fragment {
    static final String ARG_MODULE = "module";
    static final String ARG_VALIDATION = "validation";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_module_issues, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs both arguments: requireArguments throws without a bundle, and the validation is
        // used without a null check.
        ZenModuleValidationResult validation = requireArguments().getParcelable(ARG_VALIDATION);
        List<ListItem> items = new ArrayList<>();
        items.add(new SectionItem(requireArguments().getString(ARG_MODULE) + " issues: " + validation.getIssuesCount()));
        for (String issue : validation.getIssues()) {
            // SubTitle style puts each issue's detail beneath it; a module named Ads with two
            // issues shows the header "Ads issues: 2" and then two rows.
            items.add(new BasicInfoItem(issue, validation.getDetail(issue), BasicInfoItem.BasicInfoStyle.SubTitle));
        }
        ((ListView) view.findViewById(R.id.module_issues_list)).setAdapter(new ZenListViewAdapter(items, getContext()));
    }
}

/*
 * Builds the debug screen's module list from ModuleManager's current modules and links each row
 * onward: its button to the module's own debug view, the row itself to ZenModuleIssuesFragment
 * through the navigation graph. Each module is validated once, when its row item is built, and
 * that result feeds both the issue count shown and the issues screen.
 */
package com.velsavan.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.velsavan.core.R;
import com.velsavan.core.ZenApp;
import com.velsavan.core.ZenModuleValidationResult;
import com.velsavan.core.modules.SDKModule;
import com.velsavan.core.ui.listview.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per created module: its name, status and issue count. The row opens the module's
 * issues, its button the module's own debug view.
 */
public class ZenCoreModulesFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zen_core_modules, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is a copy taken now, so modules registered later appear only when the view is
        // built again.
        List<SDKModule> modules = ZenApp.INSTANCE.getModuleManager().getModules();
        ((TextView) view.findViewById(R.id.core_modules_title)).setText(
                "Zen SDK " + ZenApp.getSdkVersion() + ", modules: " + modules.size());
        List<ListItem> items = new ArrayList<>();
        for (SDKModule module : modules) {
            items.add(new ModuleItem(module));
        }
        ((ListView) view.findViewById(R.id.core_modules_list)).setAdapter(new ZenListViewAdapter(items, getContext()));
    }

    static class ModuleItem extends ListItem {
        private final SDKModule module;
        private final ZenModuleValidationResult validation;

        ModuleItem(SDKModule module) {
            this.module = module;
            ZenModuleValidationResult result = module.validateModule();
            // A null validation becomes an empty result, so bindView's issue count and the
            // parcelled argument never see null.
            this.validation = result == null ? new ZenModuleValidationResult() : result;
        }

        @Override
        public int getLayoutId() {
            return R.layout.listitem_module;
        }

        @Override
        public void bindView(View view) {
            ((TextView) view.findViewById(R.id.module_title)).setText(module.getModuleName());
            ((TextView) view.findViewById(R.id.module_version)).setText(
                    module.dumpModuleStatus() + ", issues: " + validation.getIssuesCount());
            view.findViewById(R.id.module_open_debug_view).setOnClickListener(
                    button -> module.showDebugView(UIHelper.getActivityByView(button)));
            view.setOnClickListener(row -> {
                Bundle args = new Bundle();
                // These keys are the ones ZenModuleIssuesFragment reads back, so both sides must
                // change together.
                args.putString(ZenModuleIssuesFragment.ARG_MODULE, module.getModuleName());
                args.putParcelable(ZenModuleIssuesFragment.ARG_VALIDATION, validation);
                Navigation.findNavController(row).navigate(R.id.fragment_module_issues, args);
            });
        }
    }
}

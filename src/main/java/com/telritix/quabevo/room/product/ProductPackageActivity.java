/*
 * Hosts three tabs (items, rings and mine) in one container and switches between them with a radio
 * group. Fragments are kept in a list whose index is also the tab number. Each one is reused from
 * the fragment manager by the tag "product_tab_" plus that index, so a recreated activity finds
 * the existing fragments instead of adding copies. A showType extra of 1 opens the rings tab and
 * anything else opens the items tab. The mine fragment can switch back through showItemsTab, and
 * showMineTab reloads it.
 */
package com.telritix.quabevo.room.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.store.StoreActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductPackageActivity extends BaseActivity {

    private int showType = 0;

    private static final String TAB_TAG = "product_tab_";

    /**
     * @param activity 入口Activity
     * @param pageFrom 页面来源
     * @param showType store的页签类型
     */
    public static void openStore(Activity activity, int pageFrom, int showType) {
        StoreActivity.start(activity, pageFrom, showType);
    }

    private RadioGroup radioGroup;
    private RadioButton itemsButton;
    private RadioButton ringsButton;

    private RadioButton mineButton;
    private List<Fragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_package;
    }

    @Override
    protected void afterInject() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("showType")) {
            showType = intent.getIntExtra("showType", 0);
        }

        initFragments();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        radioGroup = findViewById(R.id.radio_group);
        itemsButton = findViewById(R.id.rb_items);
        ringsButton = findViewById(R.id.rings_items);
        mineButton = findViewById(R.id.rb_mine);
        // The listener is set before the initial setChecked below, so that first check also passes
        // through it and shows a tab.
        radioGroup.setOnCheckedChangeListener(new ProductPackageCheckedListener(this));

        if (showType == 1) {
            ringsButton.setChecked(true); // 显示Rings页签
        } else {
            itemsButton.setChecked(true); // 默认显示Items页签
        }

    }

    /**
     * Maps the checked button id to the list index used by showTab; an id that matches none of the
     * three changes nothing.
     */
    final void onRadioChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_items) {
            showTab(0);
        } else if (checkedId == R.id.rings_items) {
            showTab(1);
        } else if (checkedId == R.id.rb_mine) {
            showTab(2);
        }
    }

    /**
     * The order of the adds fixes each index: 0 for items, 1 for the tools fragment shown under
     * the rings tab, and 2 for mine. This order must match the tags that showTab assigns by index.
     */
    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        Fragment items = findTab(0);
        Fragment tools = findTab(1);
        Fragment mine = findTab(2);
        fragments.add(items != null ? items : ProductPackageFragment.newInstance(2)); // items
        fragments.add(tools != null ? tools : ToolsProductFragment.newInstance());
        fragments.add(mine != null ? mine : new ProductMineFragment()); // mine
    }

    private Fragment findTab(int index) {
        return getSupportFragmentManager().findFragmentByTag(TAB_TAG + index);
    }

    public ProductMineFragment getMineFragment() {
        for (Fragment fragment : fragments) {
            if (fragment instanceof ProductMineFragment) {
                return (ProductMineFragment) fragment;
            }
        }
        return null;
    }

    public void showMineTab() {
        mineButton.setChecked(true);
        // On the first showing, showTab's commit has not run yet, so the fragment is not yet added
        // and loadAllProduct returns at its isAdded guard. The fragment then loads from its own
        // afterInject instead.
        getMineFragment().loadAllProduct();
    }

    public void showItemsTab() {
        itemsButton.setChecked(true);
    }

    /**
     * Builds one transaction. The chosen fragment is shown, or added with its tab tag the first
     * time, and every other added fragment is hidden rather than removed, so each tab keeps its
     * state.
     */
    public void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment futureFragment = fragments.get(i);
            if (i == index) {
                if (futureFragment.isAdded()) {
                    transaction.show(futureFragment);
                } else {
                    transaction.add(R.id.fl_content, futureFragment, TAB_TAG + i);
                }
            } else {
                if (futureFragment.isAdded()) {
                    transaction.hide(futureFragment);
                }
            }
        }
        transaction.commit();
    }
}

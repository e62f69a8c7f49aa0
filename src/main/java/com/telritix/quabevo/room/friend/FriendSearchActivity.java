/*
 * Runs a two-tab search screen in which one input field feeds whichever SearchFragment page is
 * showing. The fragments are created with 1 and 2 and sit under the room and user titles. The
 * editor's search action and the search button both call search2, which trims the query and passes
 * it to the fragment at currentPosition. The ViewPager's page listener keeps currentPosition up to
 * date. Typing toggles searchLayout, and each fragment gets a callback that closes the soft
 * keyboard.
 */
package com.telritix.quabevo.room.friend;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.BaseFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class FriendSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView searchButton;
    /**
     * fragments and titleList are parallel lists: index i in each belongs to the same tab, and
     * currentPosition indexes fragments directly.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    /**
     * Starts at 0, which is the pager's first page, so a search made before any swipe goes to the
     * first fragment.
     */
    private int currentPosition;
    private LinearLayout searchLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_search;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        findViewById(R.id.iv_back).setOnClickListener(this);

        searchButton = (TextView) findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);

        mEditText = (EditText) findViewById(R.id.et_input_uid);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        mEditText.requestFocus();
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search2();
                }
                // Returning true for every action, not only search, consumes all editor actions,
                // so none falls through to default handling.
                return true;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // Any text at all, even spaces only, shows searchLayout; clearing the field hides
                // it again.
                searchLayout.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        initViewPager();
    }

    private void initViewPager() {

        // Each fragment gets its own callback instance, and both close the keyboard using
        // mEditText's window token.
        fragments.add(SearchFragment.newInstance(1, createHideCallback()));
        fragments.add(SearchFragment.newInstance(2, createHideCallback()));
        titleList.add(getString(R.string.str_room));
        titleList.add(getString(R.string.str_user));
        tabLayout = findViewById(R.id.search_tl_topic);
        viewPager = findViewById(R.id.search_view_pager);
        // Linking before the adapter is set still works because TabLayout rebuilds its tabs from
        // the adapter's page titles (titleList) when the pager's adapter changes.
        tabLayout.setupWithViewPager(viewPager);
        BaseFragmentAdapter vpAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, titleList);
        viewPager.setAdapter(vpAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection matters here; it keeps currentPosition equal to the visible
                // page that search2 targets.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private SearchFragment.SearchListener createHideCallback() {
        return new SearchFragment.SearchListener() {
            @Override
            public void hide() {
                InputMethodManager imm = (InputMethodManager) FriendSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService may return null, in which case the callback does nothing.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }
            }
        };
    }

    public void search2() {
        // Trimming means "  abc " searches for "abc"; empty or whitespace-only input returns
        // before any fragment is touched.
        String text = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // The cast holds because initViewPager only adds SearchFragment instances, and
        // currentPosition is 0 or 1.
        SearchFragment searchFragment = (SearchFragment) fragments.get(currentPosition);
        searchFragment.search(text);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_search) {
            search2();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

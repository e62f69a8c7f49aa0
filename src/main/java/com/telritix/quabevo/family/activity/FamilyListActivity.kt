/*
 * Shows a list of families loaded through FamilyInfoViewModel and lets the user join one, open a
 * family's user page or go to the create screen. afterInject wires the views, registers the
 * LiveData observers, shows a waiting dialog and only then requests the list, so the first result
 * has observers to reach. A join tap stores the row index in position before asking the model to
 * join, and the join result later updates that same row. A successful return from the create
 * screen closes this list.
 */
package com.telritix.quabevo.family.activity

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordeno.vivashow.library.commonutils.ClickUtils
import com.telritix.quabevo.common.base.BaseBindingActivity
import com.telritix.quabevo.common.extensions.clickN
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.adapter.FamilyListAdapter
import com.telritix.quabevo.family.bean.FamilyInfoBean
import com.telritix.quabevo.family.bean.HttpResponseState
import com.telritix.quabevo.family.binding.FamilyIntroduceBinding
import com.telritix.quabevo.family.http.FamilyInfoViewModel
import com.telritix.service.family.FamilyService
import com.telritix.service.locator.ServiceLocator

class FamilyListActivity : BaseBindingActivity(), BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener {
    /**
     * Row index of the last handled child click; stays -1 until the first one.
     */
    var position = -1
    private val mAdapter: FamilyListAdapter by lazy { FamilyListAdapter(this) }
    val model by viewModels<FamilyInfoViewModel>()
    lateinit var binding: FamilyIntroduceBinding

    override fun setBindingView() {
        binding = FamilyIntroduceBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun afterInject() {
        super.afterInject()
        binding.includeTop.ivBack.clickN { onBackPressed() }
        binding.includeTop.tvTop.setText(getString(R.string.str_family))
        binding.llCreateFamily.clickN {
            familyCreateLaunch.launch(Intent(this, FamilyCreateActivity::class.java))
        }
        binding.statusLayout.setOnRetryClickListener {
            model.loadFamilyList()
        }
        binding.rv.layoutManager = WrapContentLinearLayoutManager(this)
        mAdapter.setOnItemChildClickListener(this)
        mAdapter.setOnItemClickListener(this)
        binding.rv.adapter = mAdapter
        // Observers are registered before loadFamilyList so its result is delivered to them.
        initObserve()
        showWaitLoading()
        model.loadFamilyList()
    }

    private fun initObserve() {
        model.familyListLiveData.observe(this) {
            onListLoaded(it)
        }
        model.responseStateLiveData.observe(this) {
            onListStateChanged(it)
        }
        model.joinFamilyLiveData.observe(this) {
            onJoinResult(it)
        }
    }


    /**
     * Registered as a property initializer because AndroidX requires result launchers to be
     * registered before the activity is started.
     */
    private val familyCreateLaunch = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        onFamilyCreateResult(it)
    }

    private fun onFamilyCreateResult(result: ActivityResult) {
        // Only RESULT_OK closes the list; a cancelled create screen leaves it open.
        if (result.resultCode == RESULT_OK) {
            finish()
        }
    }

    private fun onListLoaded(list: List<FamilyInfoBean>?) {
        binding.statusLayout.showContent()
        mAdapter.setNewData(list)
    }

    /**
     * The flags are checked independently, so if both listError and listEmpty are set, showEmpty
     * runs last and its view is the one left showing.
     */
    private fun onListStateChanged(state: HttpResponseState) {
        if (state.httpFinish) {
            disMissWaitLoading()
        }
        if (state.listError) {
            binding.statusLayout.showError()
        }
        if (state.listEmpty) {
            binding.statusLayout.showEmpty()
        }
    }

    /**
     * Reads the index saved by onItemChildClick, so it depends on that click having set position
     * first; the identity value is written and only that row is redrawn.
     */
    private fun onJoinResult(b: Boolean) {
        val pos = position
        val item = mAdapter.data[pos]
        item.identity = 4
        mAdapter.notifyItemChanged(pos)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Returns before position is updated, so a rapid repeat tap leaves the stored index
        // unchanged.
        if (ClickUtils.isFastDoubleClick()) return
        this.position = position
        when (view.id) {
            R.id.tv_join -> {
                showWaitLoading()
                model.joinFamily(mAdapter.data[position].familyId)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val data = mAdapter.data[position]
        if (data == null) return
        // Rows missing either id are ignored rather than opening a page with incomplete data.
        if (data.userId == null || data.appId == null) return
        ServiceLocator.getService(FamilyService::class.java).openUserPage(
            this,
            data.appId,
            data.userId
        )
    }
}

/*
 * Lets the user pick an avatar image, enter a family name, tag and announcement, and submit a
 * family-creation request through FamilyInfoViewModel. On start it shows a loading state and
 * requests the creation config. The config observer stores the user's grade and sets the warnings,
 * button price text and tips from the level and price thresholds. Text watchers and a successful
 * photo pick call updateCreateButton. Submitting uploads the image first unless an uploaded URL is
 * already cached, then calls createFamily. A result from familyCreateUpdateLD posts BRCreateFamily
 * on EventBus, opens FamilyInfoActivity and finishes with RESULT_OK.
 */
package com.telritix.quabevo.family.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telritix.quabevo.common.extensions.clickN
import com.telritix.quabevo.common.extensions.drawable
import com.telritix.quabevo.common.extensions.gone
import com.telritix.quabevo.common.extensions.textWatcher
import com.telritix.quabevo.common.extensions.visible
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.bean.BRCreateFamily
import com.telritix.quabevo.family.binding.FamilyCreateBinding
import com.telritix.quabevo.family.http.FamilyInfoViewModel
import com.telritix.service.locator.ServiceLocator
import com.telritix.service.room.RoomService
import com.telritix.service.room.UploadCallback
import org.devio.takephoto.model.TResult
import org.greenrobot.eventbus.EventBus

class FamilyCreateActivity : BaseTakePhotoActivity() {

    lateinit var binding: FamilyCreateBinding
    /**
     * Local path of the compressed picked image. updateCreateButton needs it set to enable the
     * button, and createFamily returns early while it is null.
     */
    var compressPath: String? = null
    /**
     * URL from the last successful upload of compressPath. It is cleared when a new image is
     * taken, so the new image gets uploaded, and reused on later submits so the same image is not
     * uploaded again.
     */
    var upLoadUrl: String? = null

    val viewModel: FamilyInfoViewModel by viewModels()

    // 用户当前等级
    var grade: Int = 0

    override fun setBindingView() {
        binding = FamilyCreateBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun afterInject() {
        super.afterInject()
        binding.flAvatar.clickN {
            showPhotoChooser()
        }
        binding.includeTop.ivBack.clickN {
            onBackPressed()
        }
        binding.includeTop.tvTop.setText(getString(R.string.str_create_a_family))
        binding.tvCreateFamily.clickN {
            createFamily()
        }

        binding.etName.textWatcher {
            afterTextChanged {
                updateCreateButton()
            }
        }

        binding.etTag.textWatcher {
            afterTextChanged {
                updateCreateButton()
            }
        }

        binding.etAnnouncement.textWatcher {
            afterTextChanged {
                updateCreateButton()
            }
        }

        // Retry only reloads the config; the state observer decides whether the error layout is
        // shown again.
        binding.statusLayout.setOnRetryClickListener {
            viewModel.loadFamilyCreateConfig()
        }

        // This loading indicator is dismissed by the responseStateLiveData observer once
        // state.httpFinish is set.
        showWaitLoading()

        viewModel.loadFamilyCreateConfig()

        initObserve()
    }

    private fun initObserve(){
        viewModel.responseStateLiveData.observe(this, Observer { state ->
            if (state.httpFinish) {
                disMissWaitLoading()
            }
            if (state.httpError) {
                binding.statusLayout.showError()
            }
            // Either of these error codes opens the pay page through RoomService, passing 0.
            if (state.errorCode == 3002084 || state.errorCode == 3021013) {
                ServiceLocator.getService(RoomService::class.java).openPayPage(this, 0)
            }
            // Name and tag error highlights set here stay until the next createFamily call resets
            // both fields.
            if (state.errorCode == 3021050) {
                //家族名称错误提示
                binding.llName.setBackground(this.drawable(R.drawable.shape_8r_s_fe6063))
                binding.tvNameWaring.visible()
            }
            if (state.errorCode == 3021051) {
                //家族标签错误提示
                binding.llTag.setBackground(this.drawable(R.drawable.shape_8r_s_fe6063))
                binding.tvTagWaring.visible()
            }
        })

        // Any emission is handled as a successful creation; the bean's contents are not read.
        viewModel.familyCreateUpdateLD.observe(this, Observer { famailyBean ->
            disMissWaitLoading()
            EventBus.getDefault().post(BRCreateFamily())
            startActivity(Intent(this, FamilyInfoActivity::class.java))
            setResult(Activity.RESULT_OK)
            finish()
        })


        viewModel.familyCreateConfigLD.observe(this, Observer { createConfigBean ->
            if (createConfigBean == null) return@Observer
            binding.statusLayout.showContent()
            this.grade = createConfigBean.grade
            // With minLevel 10 and freeLevel 20: grade 5 shows the under-level warning, and grade
            // 12 shows lowLevelPrice on the button. Grade 25 with firstTime exactly false shows
            // highLevelPrice in the warning and on the button. With grade 25 and firstTime true or
            // null, no branch runs and the button text is left unchanged.
            if (createConfigBean.grade < createConfigBean.minLevel) {
                binding.llCreateWarning.visible()
                binding.tvCreateWaring.text =
                    getString(R.string.str_create_family_under_level).format(createConfigBean.minLevel)
            } else if (createConfigBean.grade >= createConfigBean.minLevel && createConfigBean.grade < createConfigBean.freeLevel) {
                binding.tvCreateFamily.text =
                    getString(R.string.str_create_with_coins).format(createConfigBean.lowLevelPrice)
            } else if (createConfigBean.firstTime == false) {
                binding.llCreateWarning.visible()
                binding.tvCreateWaring.text =
                    getString(R.string.str_coins_will_be_charged_for_non_first_time_family_creation).format(
                        createConfigBean.highLevelPrice
                    )
                binding.tvCreateFamily.text =
                    getString(R.string.str_create_with_coins).format(createConfigBean.highLevelPrice)
            }
            // Both tips are set whichever branch above ran.
            binding.tvSecondTips.text =
                getString(R.string.str_free_create_for_above).format(createConfigBean.freeLevel)
            binding.tvFirstTips.text =
                getString(R.string.str_create_need_level).format(
                    createConfigBean.minLevel, createConfigBean.lowLevelPrice
                )
        })
    }

    private fun updateCreateButton() {
        // Below grade 20 the method returns without touching the button, so its enabled state and
        // background stay as they already were.
        if (this.grade < 20) {
            return
        }


        // The announcement is not checked. For example, a name and tag with no image yet give a
        // disabled, grey button.
        if (binding.etName.text.isNotEmpty() && binding.etTag.text.isNotEmpty() && compressPath != null) {
            binding.tvCreateFamily.isEnabled = true
            binding.tvCreateFamily.setBackground(this.drawable(R.drawable.shape_22r_00d8d1))
        } else {
            binding.tvCreateFamily.isEnabled = false
            binding.tvCreateFamily.setBackground(this.drawable(R.drawable.shape_22r_bdbdbd))
        }
    }

    override fun takeSuccess(result: TResult?) {
        // Posting to ivAvatar runs the update on the UI thread.
        binding.ivAvatar.post {
            compressPath = result?.image?.compressPath
            upLoadUrl = null
            // compressPath is already assigned, even when empty, before this early return skips
            // the button refresh and preview.
            if (TextUtils.isEmpty(compressPath)) return@post
            updateCreateButton()
            binding.ivAvatar.visible()
            // Memory and disk caching are turned off, so the preview is always loaded from the
            // local file.
            Glide.with(this).load(compressPath).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.ivAvatar)
        }
    }

    private fun createFamily(){
        // Guard that blocks submitting before an image has been picked.
        if (compressPath == null) return
        binding.tvNameWaring.gone()
        binding.tvTagWaring.gone()
        binding.llName.setBackground(this.drawable(R.drawable.shape_8r_f5f6f8))
        binding.llTag.setBackground(this.drawable(R.drawable.shape_8r_f5f6f8))
        // The announcement is captured now; the name and tag are read only when the request is
        // actually sent, which may be after an upload.
        val declaration = binding.etAnnouncement.text.toString()
        showWaitLoading()
        if (upLoadUrl != null) {
            viewModel.createFamily(
                upLoadUrl,
                binding.etName.text.toString(),
                binding.etTag.text.toString(),
                declaration
            )
        } else {

            val roomService = ServiceLocator.getService(RoomService::class.java)
            // registerRoomListener is given compressPath and reports the upload result through
            // this callback.
            roomService.registerRoomListener(compressPath, object : UploadCallback {
                override fun onUploadFailed(localPath: String?, code: Int, msg: String?) {
                    // On failure the loading indicator is dismissed on the UI thread, and a toast
                    // appears only when the message is non-empty.
                    binding.ivAvatar.post {
                        disMissWaitLoading()
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(this@FamilyCreateActivity, msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onUploadSuccess(localPath: String?, url: String) {
                    // Caching the URL lets a later submit skip the upload, for example after the
                    // create request itself returned a name or tag error.
                    upLoadUrl = url
                    viewModel.createFamily(
                        upLoadUrl!!,
                        binding.etName.text.toString(),
                        binding.etTag.text.toString(),
                        declaration
                    )
                }
            })
        }

    }

}

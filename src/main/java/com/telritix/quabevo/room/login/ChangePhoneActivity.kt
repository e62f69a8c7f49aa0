/*
 * Shows the phone number passed in the "bind_user_phone" extra, with a back button and a link that
 * opens BindPhoneActivity to bind a different number. The companion start() puts that extra on the
 * intent.
 */
package com.telritix.quabevo.room.login

import android.content.Context
import android.content.Intent
import com.telritix.quabevo.common.base.BaseBindingActivity
import com.telritix.quabevo.common.extensions.clickN

class ChangePhoneActivity : BaseBindingActivity() {

    override fun setBindingView() {
        binding =  ChangePhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun afterInject() {
        super.afterInject()
        binding.back.clickN {
            finish()
        }
        binding.tvPhone.text = userPhone
        binding.tvChange.clickN {
            BindPhoneActivity.Companion.start(this)
        }
    }

    /**
     * Read on first access in afterInject; a null intent or a missing extra gives an empty string,
     * so the field shows blank.
     */
    private val userPhone: String by lazy {
        intent?.getStringExtra("bind_user_phone") ?: ""
    }

    lateinit var binding: ChangePhoneBinding
    companion object {
        fun start(context: Context, phone: String) {
            val intent = Intent(context, ChangePhoneActivity::class.java)
            intent.putExtra("bind_user_phone", phone)
            context.startActivity(intent)
        }
    }
}

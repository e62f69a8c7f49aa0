/*
 * Lets the user enter a phone number under a country dial code, which starts as the code that
 * CountryHelper returns for the ISO from PhoneInfoUtils. Tapping the code opens
 * PhoneNumberListActivity, and an OK result replaces the code. Each text change or code change
 * calls updateNextButton, which bolds non-empty input and makes Next clickable only when the
 * length fits the code's range. Next passes the trimmed code and phone to VertifyCodeActivity.
 */
package com.telritix.quabevo.room.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.telritix.quabevo.common.base.BaseBindingActivity
import com.telritix.quabevo.common.extensions.clickN
import com.telritix.quabevo.common.extensions.textWatcher

class BindPhoneActivity : BaseBindingActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BindPhoneActivity::class.java))
        }
    }

    override fun setBindingView() {
        binding = BindPhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun afterInject() {
        super.afterInject()
        val regionCode = PhoneInfoUtils.getCountryIso()
        val code =  CountryHelper.getInstance().getCountryCode(regionCode)
        binding.tvCode.text = code.toString()
        binding.phoneEt.textWatcher {
            afterTextChanged {
                updateNextButton()
            }
        }
        binding.tvCode.clickN {
            // activityLauncher is registered in a property initializer, so it exists before this
            // handler can run, and its result goes to handleCountryResult.
            activityLauncher.launch(
                Intent(this@BindPhoneActivity, PhoneNumberListActivity::class.java)
            )
        }
        binding.back.clickN {
            finish()
        }
        binding.tvNext.clickN {
            val code = binding.tvCode.text.toString().trim()
            val phone = binding.phoneEt.text.toString().trim()
            VertifyCodeActivity.Companion.launch(this, code, phone)
        }
        // Sets the starting state; an empty field leaves Next dimmed to 0.4 and not clickable.
        updateNextButton()
    }

    private lateinit var binding:BindPhoneBinding

    private fun updateNextButton() {
        val phone = binding.phoneEt.text.toString()
        if (TextUtils.isEmpty(phone)) {
            binding.phoneEt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        } else {
            binding.phoneEt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        }

        // Allowed phone number length depends on the selected country code
        var minLength: Int = 5
        var maxLength: Int = 19
        val code = ArrayList<String>()
        code.add("+965")
        code.add("+968")
        code.add("+973")
        code.add("+974")
        val tvCountryCode = binding.tvCode.text.toString()
        // The match is an exact string compare on the shown text: "+965" allows exactly 8
        // characters, "+971" exactly 9, "+91" exactly 10, and any other code, such as "+44",
        // allows 5 to 19.
        if (code.contains(tvCountryCode)) {
            minLength = 8
            maxLength = 8
        } else if ("+971" == tvCountryCode || "+966" == tvCountryCode) {
            minLength = 9
            maxLength = 9
        } else if ("+91" == tvCountryCode) {
            minLength = 10
            maxLength = 10
        }
        // Length counts untrimmed characters, so spaces count here even though Next trims them
        // before sending.
        val enable =
            !TextUtils.isEmpty(phone) && phone.length >= minLength && phone.length <= maxLength
        if (enable) {
            binding.tvNext.alpha = 1.0f
            binding.tvNext.isClickable = true
        } else {
            binding.tvNext.alpha = 0.4f
            binding.tvNext.isClickable = false
        }
    }

    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
       handleCountryResult(result)
    }

    private fun handleCountryResult(result: ActivityResult) {
        // A cancelled or data-less result keeps the current code, but an OK result without the
        // extra sets it to an empty string, which gets the default range.
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val countryCode: String = result.data?.getStringExtra("countryCode") ?: ""
            binding.tvCode.text = countryCode
            updateNextButton()
        }
    }
}

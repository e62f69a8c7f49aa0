/*
 * Provides a room chat input bar that sends typed text, plus anyone mentioned, to a
 * RoomChatHelper.RoomChatListener. It starts hidden, and show places it above the window position
 * that setTargetView records. mentionSomeone stores one QPeople and, 200 ms later, puts a coloured
 * mention into the field. The text watcher then records where that coloured span starts and ends.
 * When the text is shortened past the span's end, the watcher cuts the mention out and drops the
 * person. After each send, the text, the people and both indexes are reset together.
 */
package com.telritix.quabevo.room.room.chat

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.dordeno.vivashow.library.commonutils.ClickUtils
import com.telritix.quabevo.common.extensions.gone
import com.telritix.quabevo.common.extensions.inVisible
import com.telritix.quabevo.common.extensions.visible
import com.telritix.quabevo.common.keyboard.SoftInputUtils
import com.telritix.quabevo.common.util.DisplayUtils
import com.telritix.quabevo.message.pojo.ChatResMessage.QPeople
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.room.data.EventBusBean.MentionUserBean

/**
 * 房间聊天消息输入框
 */
class RoomChatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mContext: Context = context
    private val mEditText: EditText
    private val sendImage: ImageView
    
    var chatListener: RoomChatHelper.RoomChatListener? = null

    /**
     * 上次@人的End index
     */
    private var lastMentionIndexEnd = 0

    /**
     * 上次@人的start index
     */
    private var lastMentionIndexStart = 0
    /**
     * Only mentionSomeone adds to this list, and it clears the list first, so the list holds at
     * most one person.
     */
    private val mentionPeopleList = mutableListOf<QPeople>()

    /**
     * Both values are read once at construction and are not updated afterwards.
     */
    private val screenWidth: Int =DisplayUtils.getScreenWidth(context)
    private val screenHeight: Int = DisplayUtils.getScreenHeight(context)

    init {
        val layoutInflater = LayoutInflater.from(context)
        val chatRoot = layoutInflater.inflate(R.layout.room_chat_send_msg, null)
        sendImage = chatRoot.findViewById(R.id.iv_voice_message_send)!!
        sendImage.setOnClickListener {
            sendChatMessage()
        }
        mEditText = chatRoot.findViewById(R.id.et_comment)!!
        mEditText.addTextChangedListener(getWatcher())
        // Returning false leaves the action unconsumed after the send.
        mEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendChatMessage()
            }
            false
        }

        //初始化根布局
        val height = DisplayUtils.dpToPx(56)
        // The bar spans the full screen width at 56dp high, and init ends gone until show is
        // called.
        layoutParams = ViewGroup.LayoutParams(screenWidth, height)
        addView(chatRoot)
        gone()
    }
    fun setTargetView(target: View) {
        // Each call adds another listener, and each one copies the target's window position into
        // location on every layout pass.
        target.viewTreeObserver.addOnGlobalLayoutListener {
            target.getLocationInWindow(location)
        }
    }

    /**
     * This is declared after the init block, so the init block must not use it.
     */
    private val location = IntArray(2)
    fun getChatText() = mEditText.text.toString()

    /**
     * 发送聊天消息
     */
    private fun sendChatMessage() {
        // The guards run in order: a fast repeat tap, then empty text, then the PublicMsgGuard
        // check; any of them returns with the text left in place.
        if (ClickUtils.isFastDoubleClick()) {
            return
        }
        val text = getChatText()
        if (text.isEmpty()) {
            return
        }
        //禁言检查
        if (PublicMsgGuard.checkPublicMsgDisabled()) {
            return
        }

        // With no listener set, nothing is sent and the field, the people list and the indexes are
        // all kept.
        chatListener?.apply {
            sendMsg(text, mentionPeopleList)
            SoftInputUtils.hideKeyboard(mEditText, mContext)
            mEditText.setText("")
            mentionPeopleList.clear()
            lastMentionIndexEnd = 0
            lastMentionIndexStart = 0
        }
    }

    fun show(height:Int) {
        visible()
        // A zero y means no position was recorded. For example, a target at y=1800 with height 700
        // gives a translationY of 1100. In the fallback, with a 2000px screen and 56dp=168px, it
        // gives 2000-700-168=1132.
        if  (location[1]!=0){
          translationY=(location[1]-height).toFloat()
        }else
        {
            translationY=(this.screenHeight-height-DisplayUtils.dpToPx(56)).toFloat()
        }
        mEditText.requestFocus()
    }

    fun dismiss() {
        // This hides the bar with inVisible, whereas init uses gone.
        inVisible()
    }

    private fun getWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                try {
                    val realText = mEditText.text.toString()
                    val content = realText.trim()
                    // Whitespace-only text returns here, so the list and the indexes are left as
                    // they are.
                    if (TextUtils.isEmpty(content)) return
                    // Lengths are compared on the trimmed text. For example, with mention "@Ann"
                    // at 0..4, deleting one char gives length 3, which is less than 4. Because 3
                    // >= 0, the text becomes substring(0,0), which is empty, and the person is
                    // dropped.
                    if (content.length < lastMentionIndexEnd) {
                        if (content.length >= lastMentionIndexStart) {
                            val msg = content.substring(0, lastMentionIndexStart)
                            // This setText re-runs this watcher before the indexes below are
                            // reset, so the end is reset first: the nested call keeps the text.
                            lastMentionIndexEnd = 0
                            mEditText.setText(msg)
                            mEditText.setSelection(msg.length)
                        }
                        mentionPeopleList.clear()
                        lastMentionIndexEnd = 0
                        lastMentionIndexStart = 0
                    }
                    //第一次@人时，设置start index
                    if (mentionPeopleList.size >= 1) {
                        // Only the first ForegroundColorSpan found is used as the mention's
                        // bounds.
                        val colors: Array<ForegroundColorSpan> = editable.getSpans(0, content.length, ForegroundColorSpan::class.java)
                        if (colors.isNotEmpty()) {
                            val span: ForegroundColorSpan = colors[0]
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd: Int = editable.getSpanEnd(span)
                            lastMentionIndexEnd = spanEnd
                            lastMentionIndexStart = spanStart
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * @某人
     */
    fun mentionSomeone(replyBean: MentionUserBean) {

        mEditText.requestFocus()
        // The indexes still hold their old values here, but the cleared text makes the watcher
        // return early, so this call does not touch them.
        mEditText.setText("")
        //如果是第一次@人，之前edittext是清空的，所以重设position
        lastMentionIndexEnd = 0
        lastMentionIndexStart = 0
        val qPeople = QPeople()
        qPeople.userId = replyBean.userId
        qPeople.userName = replyBean.nickName
        qPeople.age = replyBean.age
        qPeople.avatarUrl = replyBean.avatarUrl
        qPeople.genderFlag = replyBean.genderFlag
        qPeople.uid = replyBean.uid
        qPeople.identification = replyBean.identification
        mentionPeopleList.clear()
        mentionPeopleList.add(qPeople)
        // Handler() posts on the current thread's looper, which runs the block 200 ms later.
        Handler().postDelayed({
            val inputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
            val length = replyBean.spannableString.length
            // With an empty spannable, the keyboard still opens, but the field stays empty while
            // the person remains in the list.
            if (length > 0) {
                // The span is set on replyBean's own spannable, and the exclusive flags keep later
                // typed text uncoloured.
                replyBean.spannableString.setSpan(
                    ForegroundColorSpan(mContext.resources.getColor(R.color.color_595FFF)),
                    0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // This setText fires the watcher, which finds the span and records start 0 and end
                // length.
                mEditText.setText(replyBean.spannableString)
                try {
                    mEditText.setSelection(length)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, 200)

    }
}

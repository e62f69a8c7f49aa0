/*
 * Result dialog for a finished PK between the local room (selfBean) and the opponent (otherBean).
 * afterInject binds views, starts a timer that dismisses the dialog after about four seconds, then
 * calls updateViews. updateViews draws the score bar through setPkState, picks the draw or
 * win/lose layout from selfBean.state, and fills up to three sender rows from selfBean.records. If
 * either bean is null the dialog is dismissed at once, and the OK button also dismisses it.
 */
package com.telritix.quabevo.room.rook_pk;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.BaseDialog2;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.message.pojo.RoomPkInfoMsg;
import com.telritix.quabevo.room.R;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RoomPkEndDialog extends BaseDialog2 implements View.OnClickListener{

    private RelativeLayout endContainer;

    /**
     * Score bar halves; setPkState splits their LinearLayout weights between them.
     */
    private View selfView;

    private View otherView;

    private TextView selfScoreText;

    private TextView otherScoreText;

    private TextView thirdNumText;

    private TextView firstNumText;

    private TextView secondNumText;

    private LinearLayout firstSendLayout;

    private LinearLayout secondSendLayout;

    private LinearLayout thirdSendLayout;

    private ImageView endAvatar;

    private ImageView endIcon;

    private ImageView firstAvatar;

    private ImageView endAvatarSelf;

    private ImageView endAvatarOther;

    private LinearLayout endAvatarLayout;

    private OvalImageView secondAvatar;

    private OvalImageView thirdAvatar;

    private LinearLayout endMsgLayout;

    private LinearLayout endMsgLayoutTwo;

    private TextView endMsgName;

    private TextView endMsgNum;

    private TextView endMsgNameSelf;

    private TextView endMsgNumSelf;

    private TextView endMsgNameOther;

    private TextView endMsgNumOther;

    private TextView tv_name1;

    private TextView tv_name2;

    private TextView tv_name3;

    private TextView okButton;

    /**
     * Local side's result; its state, poll, cover, title and records drive most of the dialog,
     * while otherBean supplies only the opponent's score and the draw-layout details.
     */
    private RoomPkInfoMsg.RoomPkBean selfBean;

    private RoomPkInfoMsg.RoomPkBean otherBean;

    @Override
    protected int getLayoutId() {
        return R.layout.room_pk_end_dialog_layout;
    }

    public RoomPkEndDialog(Context context, RoomPkInfoMsg.RoomPkBean self, RoomPkInfoMsg.RoomPkBean other) {
        super(context);
        selfBean = self;
        otherBean = other;
    }

    @Override
    protected void afterInject() {
        endContainer = findViewById(R.id.room_pk_end_container);
        selfView = findViewById(R.id.room_pk_p_self);
        otherView = findViewById(R.id.room_pk_p_other);

        selfScoreText = findViewById(R.id.room_pk_p_self_tv);
        otherScoreText = findViewById(R.id.room_pk_p_other_tv);

        endAvatar = findViewById(R.id.room_pk_end_avatar);
        endAvatarLayout = findViewById(R.id.room_pk_end_avatar_layout);
        endAvatarSelf = findViewById(R.id.room_pk_end_avatar_self);
        endAvatarOther = findViewById(R.id.room_pk_end_avatar_other);
        endIcon = findViewById(R.id.room_pk_end_icon);
        endMsgLayout = findViewById(R.id.room_pk_end_msg_layout);
        endMsgLayoutTwo = findViewById(R.id.room_pk_end_msg_layout_two);

        endMsgName = findViewById(R.id.room_pk_end_msg_name);
        endMsgNum = findViewById(R.id.room_pk_end_msg_num);
        endMsgNameSelf = findViewById(R.id.room_pk_end_msg_name_self);
        endMsgNumSelf = findViewById(R.id.room_pk_end_msg_num_self);
        endMsgNameOther = findViewById(R.id.room_pk_end_msg_name_other);
        endMsgNumOther = findViewById(R.id.room_pk_end_msg_num_other);
        firstAvatar = findViewById(R.id.room_pk_end_first_avatar);
        tv_name1 = findViewById(R.id.room_pk_end_first_name);
        firstNumText = findViewById(R.id.room_pk_end_first_num);

        secondAvatar = findViewById(R.id.room_pk_end_second_avatar);
        tv_name2 = findViewById(R.id.room_pk_end_second_name);
        secondNumText = findViewById(R.id.room_pk_end_second_num);

        thirdAvatar = findViewById(R.id.room_pk_end_third_avatar);
        tv_name3 = findViewById(R.id.room_pk_end_third_name);
        thirdNumText = findViewById(R.id.room_pk_end_third_num);


        firstSendLayout = findViewById(R.id.room_pk_send_layout_first);
        secondSendLayout = findViewById(R.id.room_pk_send_layout_second);
        thirdSendLayout = findViewById(R.id.room_pk_send_layout_third);

        okButton = findViewById(R.id.room_pk_end_ok);

        // OK clicks route to onClick below.
        okButton.setOnClickListener(this);

        // intervalRange(0, 5, 0, 1s) emits 0 immediately and then 1 to 4 one second apart,
        // completing right after 4. doOnComplete therefore dismisses the dialog about four seconds
        // after it opens, on the main thread because of observeOn. The emitted values themselves
        // are ignored.
        io.reactivex.Flowable.intervalRange(0L, 5L, 0L, 1L, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                }
            })
            .doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    //时间到自动关闭
                    RoomPkEndDialog.this.dismiss();
                }
            })
            .subscribe();

        // Runs only after every view above is bound, since it writes to nearly all of them.
        updateViews();
    }

    private void updateViews() {
        // Both scores are needed for the bar, so a missing side closes the dialog without drawing.
        if(selfBean == null || otherBean == null){
            dismiss();
            return;
        }

        setPkState(selfBean.poll, otherBean.poll);

        // A draw shows both rooms' avatars, titles and scores side by side; every other state
        // shows only the local room.
        if(selfBean.state == 3){//平局
            endIcon.setImageResource(R.drawable.room_end_draw_icon);
            endMsgLayout.setVisibility(View.GONE);
            endMsgLayoutTwo.setVisibility(View.VISIBLE);
            endAvatar.setVisibility(View.GONE);
            endAvatarLayout.setVisibility(View.VISIBLE);

            ImageLoadUtils.loadAvatar(endAvatarSelf,selfBean.cover,10);
            ImageLoadUtils.loadAvatar(endAvatarOther,otherBean.cover,10);
            endMsgNameSelf.setText(selfBean.title);
            endMsgNumSelf.setText(String.valueOf(selfBean.poll));
            endMsgNameOther.setText(otherBean.title);
            endMsgNumOther.setText(String.valueOf(otherBean.poll));
        }else{
            endMsgLayout.setVisibility(View.VISIBLE);
            endMsgLayoutTwo.setVisibility(View.GONE);
            endAvatar.setVisibility(View.VISIBLE);
            endAvatarLayout.setVisibility(View.GONE);
            ImageLoadUtils.loadAvatar(endAvatar,selfBean.cover,10);
            endMsgName.setText(selfBean.title);
            endMsgNum.setText(String.valueOf(selfBean.poll));

            // State 1 sets the win icon and avatar frame, and state 2 the lose ones plus a lose
            // background on the container. Any other non-draw state keeps the layout's default
            // icon and backgrounds.
            if(selfBean.state == 1){
                endIcon.setImageResource(R.drawable.room_end_win_icon);
                endAvatar.setBackgroundResource(R.drawable.room_eng_image_bg_win);
            }else if(selfBean.state == 2){
                endContainer.setBackgroundResource(R.drawable.room_pk_end_lose_bg);
                endIcon.setImageResource(R.drawable.room_end_lose_icon);
                endAvatar.setBackgroundResource(R.drawable.room_eng_image_bg_lose);
            }
        }
        // Only the first three records are shown, in list order; unused rows become INVISIBLE so
        // the layout keeps its spacing. Example: with two records, the first and second rows are
        // filled and the third stays INVISIBLE.
        List<RoomPkInfoMsg.RoomPkBean.SenderBean> senderBeans = selfBean.records;
        if(senderBeans != null){
            int size = senderBeans.size();
            if(size > 2){
                setFirstSender(senderBeans.get(0));
                setSecondSender(senderBeans.get(1));
                setThirdSender(senderBeans.get(2));
                firstSendLayout.setVisibility(View.VISIBLE);
                secondSendLayout.setVisibility(View.VISIBLE);
                thirdSendLayout.setVisibility(View.VISIBLE);
            }else if(size > 1){
                setFirstSender(senderBeans.get(0));
                setSecondSender(senderBeans.get(1));
                firstSendLayout.setVisibility(View.VISIBLE);
                secondSendLayout.setVisibility(View.VISIBLE);
                thirdSendLayout.setVisibility(View.INVISIBLE);
            }else if(size > 0){
                setFirstSender(senderBeans.get(0));
                firstSendLayout.setVisibility(View.VISIBLE);
                secondSendLayout.setVisibility(View.INVISIBLE);
                thirdSendLayout.setVisibility(View.INVISIBLE);
            }else{
                firstSendLayout.setVisibility(View.INVISIBLE);
                secondSendLayout.setVisibility(View.INVISIBLE);
                thirdSendLayout.setVisibility(View.INVISIBLE);
            }
        }else{
            firstSendLayout.setVisibility(View.INVISIBLE);
            secondSendLayout.setVisibility(View.INVISIBLE);
            thirdSendLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null sender hides its row; second and third places use circle-cropped avatars.
     */
    private void setThirdSender(RoomPkInfoMsg.RoomPkBean.SenderBean senderBean) {
        if(senderBean != null){
            thirdSendLayout.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadCircleImage(thirdAvatar,senderBean.headImg);
            tv_name3.setText(senderBean.nickName);
            thirdNumText.setText(String.valueOf(senderBean.poll));
        }else{
            thirdSendLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void setSecondSender(RoomPkInfoMsg.RoomPkBean.SenderBean senderBean) {
        if(senderBean != null){
            secondSendLayout.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadCircleImage(secondAvatar,senderBean.headImg);
            tv_name2.setText(senderBean.nickName);
            secondNumText.setText(String.valueOf(senderBean.poll));
        }else{
            secondSendLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * First place uses loadRoundedImage rather than the circle crop used for second and third.
     */
    private void setFirstSender(RoomPkInfoMsg.RoomPkBean.SenderBean senderBean) {
        if(senderBean != null){
            firstSendLayout.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadRoundedImage(firstAvatar,senderBean.headImg);
            tv_name1.setText(senderBean.nickName);
            firstNumText.setText(String.valueOf(senderBean.poll));
        }else{
            firstSendLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Splits the bar by the local share of the total, clamped to [0.3, 0.7] so each side stays
     * visible. Example: 10 vs 90 gives 0.1, raised to 0.3, so the weights are 0.3/0.7; 60 vs 40
     * keeps 0.6/0.4.
     */
    public void setPkState(long selfScore, long otherScore){
        // Both zero would make the share 0/0 = NaN, so the bar and score texts are left as laid
        // out.
        if(selfScore ==0 && otherScore == 0)
            return;

        // total is a float, so the share is a floating-point division; with longs, 10/100 would
        // give 0.
        float total = selfScore+otherScore;
        float selfAnim = ((float)selfScore)/total;
        if(selfAnim < 0.3f ){
            selfAnim = 0.3f;
        }else if(selfAnim > 0.7f){
            selfAnim = 0.7f;
        }else {
            selfAnim = ((float)selfScore)/total;
        }

        // The casts require both bar views to sit in a LinearLayout; their weights always sum to
        // 1.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selfView.getLayoutParams();
        params.weight = selfAnim;
        selfView.setLayoutParams(params);

        LinearLayout.LayoutParams params_other = (LinearLayout.LayoutParams) otherView.getLayoutParams();
        params_other.weight = 1-selfAnim;
        otherView.setLayoutParams(params_other);

        selfScoreText.setText(String.valueOf(selfScore));
        otherScoreText.setText(String.valueOf(otherScore));
    }


    @Override
    public void onClick(View v) {
        // Only the OK button registers this listener; the id check ignores any other view.
        if (v.getId() == R.id.room_pk_end_ok) {
            dismiss();
        }
    }
}

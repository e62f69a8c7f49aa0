/*
 * Draws a wheel with one coloured sector and one avatar per remaining player, and spins it to
 * eliminate players in a fixed order. setLotteryData copies the shared game info into allPlayers
 * and remainingPlayers; outOrder lists indexes into allPlayers in elimination order, and
 * currentOutPosition counts the players already out. spin locates the next target in
 * remainingPlayers and rotates the view so the top lands in that sector. It then reports and
 * removes the player and, a second later, resets the rotation and recomputes the sectors.
 * getReward returns the player at the last outOrder entry.
 */
package com.quabevo.activitylib.luckybox.weight;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.quabevo.activitylib.R;
import com.quabevo.activitylib.RoomActivityManager;
import com.quabevo.activitylib.luckybox.helper.BezierInterpolator;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.message.pojo.UpdateGameInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LotteryView extends View {
    public static final String TAG = "LotteryView";

    private Paint mPaint;
    private RectF mRectF;
    /**
     * Cycled by sector index, so a tenth sector reuses the first colour.
     */
    public static  int[] sectorColors = new int[]{
            Color.parseColor("#FF7B8A"),Color.parseColor("#FFA03D"),Color.parseColor("#FFDE42"),Color.parseColor("#B2E684"),
            Color.parseColor("#97EECE"),Color.parseColor("#90CAF8"),Color.parseColor("#71A0FA"),Color.parseColor("#B37FF8"),
            Color.parseColor("#E97FDA")
    };
    private int centerX;
    private int centerY;
    private int mSize;// 整个转盘直径（包括指针及间隙）
    private Resources resources;

    private int gap;// 间隙
    private int diameter;// 圆盘直径（不包括指针及间隙）
    private Context mContext;
    private float sweepAngle;// 每个扇形区域的角度
    private float startAngle;// 第一个扇形区域的起始角度
    private Paint textPaint;

    // 头像中心到圆心的距离相对于直径的比例
    private float avatarRatio = 0.34f;
    private int currentOutPosition;

    /**
     * Indexes into allPlayers, which keeps the original order; for example, [2,0,1] means the
     * third player goes out first.
     */
    private List<Integer> outOrder;
    private List<UpdateGameInfoBean.PlayerInfoBean> remainingPlayers = new ArrayList<>();
    private List<UpdateGameInfoBean.PlayerInfoBean> allPlayers = new ArrayList<>();

    public LotteryView(Context context) {
        this(context, null);
    }

    public LotteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        resources = mContext.getResources();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(40);
        textPaint.setColor(Color.parseColor("#F86a0e"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an EXACTLY width sets the size, capped at the screen width; otherwise mSize keeps
        // its earlier value, which is 0 before the first exact pass. The height spec is ignored,
        // which keeps the view square.
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int sWidth = DisplayUtils.getScreenWidth(getContext());
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            mSize = Math.min(sWidth, size);
        }

        computeLayout();

        setMeasuredDimension(mSize, mSize);
    }

    private void computeLayout() {
        int pointerOffset = LuckyWheelViewGroup.pointerOffset;
        // The disc is inset by the pointer offset on all sides: a 600 px view with offset 30 gets
        // a 540 px disc spanning 30 to 570.
        diameter = mSize - pointerOffset * 2;
        gap = mSize / 12;
        centerX = mSize / 2;
        centerY = mSize / 2;
        mRectF = new RectF();
        mRectF.set(pointerOffset, pointerOffset, pointerOffset + diameter, pointerOffset + diameter);
    }

    public void setLotteryData() {

        UpdateGameInfoBean bean = RoomActivityManager.getInstance().getUpdateGameInfoBean();
        if(bean == null){
            return;
        }

        List<UpdateGameInfoBean.PlayerInfoBean> playerInfo = bean.getPlayerInfo();
        if(playerInfo == null || playerInfo.size() == 0){
            return;
        }

        remainingPlayers.clear();
        allPlayers.clear();
        allPlayers.addAll(playerInfo);
        remainingPlayers.addAll(playerInfo);


        currentOutPosition = bean.getCurrentOutPosition();

        outOrder = bean.getOutList();

        // Already eliminated players are dropped only when the position is nonzero and outOrder
        // has one entry per player; for example, outOrder [2,0,1] at position 2 removes players 2
        // and 0, leaving player 1.
        if(currentOutPosition!=0 && outOrder!=null && outOrder.size() == allPlayers.size()){
            for(int i=0;i< currentOutPosition;i++){
                remainingPlayers.remove(allPlayers.get(outOrder.get(i)));
            }
        }

        Log.i(TAG, "setNeedData: currentOutPosition = " + currentOutPosition);
        Log.i(TAG, "setNeedData: drawList = " + remainingPlayers.size());



        updateSweep(remainingPlayers);
    }

    /**
     * 计算出场顺序
     */
    private List<Integer> computeOutOrder() {

        UpdateGameInfoBean bean = RoomActivityManager.getInstance().getUpdateGameInfoBean();
        if(bean == null){
            return null;
        }

        if(outOrder == null){
            outOrder = new ArrayList<>();
        }

        outOrder.clear();


        List<UpdateGameInfoBean.PlayerInfoBean> playerInfo = bean.getPlayerInfo();
        List<UpdateGameInfoBean.GameResultBean> result = bean.getGameResult();

        if(playerInfo == null || result == null){
            return null;
        }

        if(playerInfo.size() != result.size()){
            return null;
        }

        // Each result, in result order, adds the index of every player sharing its user id;
        // players [A,B,C] with results [C,A,B] give [2,0,1]. A missing or repeated id changes the
        // count, which the check below turns into null.
        for(UpdateGameInfoBean.GameResultBean user1: result){

            for(int i=0;i<playerInfo.size();i++){
                UpdateGameInfoBean.PlayerInfoBean player = playerInfo.get(i);

                if(TextUtils.equals(user1.getUserId(),player.getUserId())){
                    outOrder.add(i);
                }
            }
        }

        if(outOrder.size()!=playerInfo.size()){
            return null;
        }


        return outOrder;
    }

    private void trimList(List<UpdateGameInfoBean.PlayerInfoBean> outList, int outIndex) {
        // Removes the first outIndex entries, working from the back down; outIndex 2 on [A,B,C,D]
        // leaves [C,D], and zero or an index past the end changes nothing.
        if (outIndex > (outList.size() - 1) || outIndex == 0) {
            return;
        }

        while (outIndex > 0) {
            outList.remove(outIndex - 1);
            outIndex--;
        }
    }

    private void updateSweep(List<UpdateGameInfoBean.PlayerInfoBean> outList) {
        // Sectors split 360 degrees evenly and begin half a sector before 270, the top of an
        // Android canvas, so sector 0 is centred at the top; 4 players give a sweep of 90 and
        // sector 0 spans 225 to 315. An empty list gives an infinite sweep, which draw does not
        // use.
        sweepAngle = 360f / remainingPlayers.size();
        startAngle = 270f - sweepAngle / 2;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (remainingPlayers.size() == 0) {
            mPaint.setColor(sectorColors[0]);
            canvas.drawCircle(centerX, centerY, diameter / 2, mPaint);
        } else {
            drawSectors(canvas);
            drawAvatars(canvas);
        }
    }



    /**
     * Each avatar is drawn at the top, diameter times avatarRatio above the centre (183.6 px for a
     * 540 px disc). The canvas then turns one sector clockwise so the next avatar lands
     * mid-sector, and these turns are not restored.
     */
    private void drawAvatars(Canvas canvas) {
        Bitmap bitmap;

        mPaint.setColor(Color.WHITE);
        for(int i = 0; i< remainingPlayers.size(); i++){
            UpdateGameInfoBean.PlayerInfoBean player = remainingPlayers.get(i);
            if(player == null){
                continue;
            }

            bitmap = player.getBitmap();
            if(bitmap == null){
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.quabevo_default_avatar);
            }

            int avatarSize = DisplayUtils.dpToPx(42);
            float x = centerY - diameter * avatarRatio - avatarSize / 2;
            Rect rect = new Rect(centerX - avatarSize / 2, (int) x, centerX + avatarSize / 2, (int) x + avatarSize);
            canvas.drawCircle(centerX,(int) x + avatarSize / 2, avatarSize/2+3,mPaint);
            canvas.drawBitmap(bitmap, null, rect, null);
            canvas.rotate(sweepAngle, centerX, centerY);
        }
    }

    private void drawSectors(Canvas canvas) {
        float start = startAngle;
        UpdateGameInfoBean.PlayerInfoBean player;
        for (int i = 0; i < remainingPlayers.size(); i++) {
            player = remainingPlayers.get(i);
            if (player == null) {
                continue;
            }
            // Colour follows list position, so players change colour as earlier ones are removed.
            mPaint.setColor(sectorColors[i % 9]);
            canvas.drawArc(mRectF, start, sweepAngle, true, mPaint);
            start += sweepAngle;
        }
    }

    /**
     * hOffset is half the arc length of one sector (pi times the diameter over the player count,
     * over two) less half the text width, which centres the name on the arc; a 540 px disc with 4
     * players gives about 212 px. vOffset moves the text inward by a sixth of the radius.
     */
    private void drawLabel(Canvas canvas, float start, float sweep, String nickname) {
        Path path = new Path();
        path.addArc(mRectF, start, sweep);
        float textWidth = textPaint.measureText(nickname);
        float hOffset = (float) (((diameter * Math.PI / remainingPlayers.size() / 2) - textWidth / 2));// 水平偏移
        int vOffset = diameter / 2 / 6;// 垂直偏移
        canvas.drawTextOnPath(nickname, path, hOffset, vOffset, textPaint);
    }

    /**
     * 校验数据是否有效
     */
    public boolean isDataValid() {
        // Valid only while an elimination step remains and outOrder has one entry per player.
        if (outOrder == null || outOrder.size() == 0 || currentOutPosition > (outOrder.size() - 1)) {
            return false;
        }

        if (allPlayers == null || allPlayers.size() == 0 || allPlayers.size() != outOrder.size()) {
            return false;
        }

        return true;
    }

    public void spin() {
        final int outIndex = findOutIndex();
        Log.i(TAG, "rotate: outposition = " + outIndex);

        if (outIndex == -1) {
            return;
        }

        // Sector k is centred at 270 plus k sweeps, so rotating by 360 minus k sweeps brings it to
        // the top; the random term picks a point within half a sector of that. With 4 players and
        // k = 1 the angle is 225 to 315, plus 1800 for five extra turns.
        final float finalAngle = (360 - sweepAngle / 2 * (outIndex * 2 + 1)) + new Random().nextFloat() * sweepAngle ;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", getRotation(), 1800 + finalAngle);
        animator.setDuration( 4000);
        animator.setRepeatCount(0);
        animator.setInterpolator(new BezierInterpolator(0.36f,0.18f,0.0f,0.88f));
        animator.start();

        // Advanced before the animation ends, so the isLast check sees the next step; with 3
        // players, the spin at step 1 reports isLast because step 2 is outOrder's last index.
        currentOutPosition += 1;

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    if (finishListener != null) {
                        if (outOrder != null && remainingPlayers != null && remainingPlayers.size() > (outIndex)) {
                            finishListener.onPlayerOut(remainingPlayers.get(outIndex), currentOutPosition == (outOrder.size() - 1));
                            remainingPlayers.remove(outIndex);
                        }
                    }
                    // After one second the rotation jumps to -finalAngle and animates to 0 in 200
                    // ms, while updateSweep redraws the smaller wheel with sector 0 at the top.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetRotation(finalAngle);
                            updateSweep(remainingPlayers);
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 获取中奖玩家
     */
    public UpdateGameInfoBean.PlayerInfoBean getReward() {
        if (allPlayers == null || outOrder == null) {
            return null;
        }

        if (allPlayers.size() != outOrder.size()) {
            return null;
        }


        return allPlayers.get(outOrder.get(outOrder.size() - 1));
    }

    public interface LuckyFinishListener {
        void onPlayerOut(UpdateGameInfoBean.PlayerInfoBean player, boolean isLast);
    }

    private LuckyFinishListener finishListener;

    /**
     * Returns the live list, so callers see removals made by spin.
     */
    public List<UpdateGameInfoBean.PlayerInfoBean> getDrawList() {
        return remainingPlayers;
    }

    private void resetRotation(float finalAngle) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", -finalAngle,0);
        animator.setDuration(200);
        animator.setRepeatCount(0);
        animator.start();
    }


    /**
     * Maps the current step to a wheel position: outOrder gives the index in allPlayers, and that
     * player's user id is searched for in remainingPlayers. For example, outOrder [2,0,1] at step
     * 1 looks for allPlayers[0]'s id. Returns -1 when the step is out of range, the id is empty or
     * no player matches.
     */
    private int findOutIndex() {
        if (currentOutPosition < 0 || currentOutPosition >= outOrder.size()) {
            return -1;
        }

        int outIndex = -1;
        int realIndex = outOrder.get(currentOutPosition);
        String outPlayerId = allPlayers.get(realIndex).getUserId();
        UpdateGameInfoBean.PlayerInfoBean player;
        for (int i = 0; i < remainingPlayers.size(); i++) {
            player = remainingPlayers.get(i);
            if (!TextUtils.isEmpty(outPlayerId) && TextUtils.equals(outPlayerId, player.getUserId())) {
                outIndex = i;
                break;
            }
        }

        return outIndex;
    }

    public void setOnLuckyFinishListener(LuckyFinishListener finishListener) {
        this.finishListener = finishListener;
    }
}

/*
 * Draws a winner card: a background bitmap stretched over the whole view, then a yellow circle,
 * then the winner's avatar centred on that circle, placed a fixed offset above the view's middle.
 * setLuckyWin supplies the player and avatar, setSize fixes the geometry, and onDraw paints
 * nothing until a player has been set. setSize must run before drawing shows anything in place,
 * because the target rectangles start empty and only setSize fills them.
 */
package com.quabevo.activitylib.luckybox.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quabevo.activitylib.R;
import com.telritix.quabevo.common.util.BitmapUtils;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.message.pojo.UpdateGameInfoBean;

public class LuckyWinView extends View {

    public static final String TAG = "LuckyWinView";
    private Context mContext;

    private int viewWidth;
    private int viewHeight;
    /**
     * These sizes are static, so every instance shares them; each construction recomputes them
     * from the same dp values.
     */
    private static int radius;
    private static int AVATAR_SIZE;
    private static int centerYOffset;
    private int centerX;
    private int centerY;

    private Paint paint;
    private Paint bitmapPaint;

    private Bitmap backgroundBitmap;
    private Bitmap avatarBitmap;
    private Bitmap crownBitmap;
    private Bitmap ribbonBitmap;

    private RectF boundsRect;
    private RectF avatarRect;
    private RectF crownRect;
    private RectF ribbonRect;

    private UpdateGameInfoBean.PlayerInfoBean playerInfo;


    public LuckyWinView(Context context) {
        this(context, null);
    }

    public LuckyWinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyWinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // AVATAR_SIZE is a half-width: the avatar spans 2 × 58 dp, while the circle spans 2 × 60
        // dp.
        AVATAR_SIZE = DisplayUtils.dpToPx(58);
        radius = DisplayUtils.dpToPx(60);
        centerYOffset = DisplayUtils.dpToPx(47);
        backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lucky_win_bg);
        crownBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lucky_crown);
        ribbonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lucky_ribbon);

        boundsRect = new RectF();
        avatarRect = new RectF();
        crownRect = new RectF();

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
    }

    /**
     * A null player is ignored and the previous one is kept; a player without its own bitmap gets
     * the default avatar resource.
     */
    public void setLuckyWin(UpdateGameInfoBean.PlayerInfoBean playerInfo) {
        if (playerInfo == null) {
            return;
        }
        if (playerInfo.getBitmap() == null) {
            avatarBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.quabevo_default_avatar);
        } else {
            avatarBitmap = playerInfo.getBitmap();
        }
        // The requested size is 2 × AVATAR_SIZE on each side, the same size as avatarRect, which
        // is where onDraw places it.
        avatarBitmap = BitmapUtils.resizeBitmap(avatarBitmap, 2 * AVATAR_SIZE, 2 * AVATAR_SIZE);
        this.playerInfo = playerInfo;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (playerInfo == null) {
            return;
        }
        // The order sets the layering: background, then circle, then avatar on top. A null source
        // rect draws each whole bitmap into its target rect.
        canvas.drawBitmap(backgroundBitmap, null, boundsRect, bitmapPaint);
        canvas.drawCircle(centerX, centerY, radius, paint);
        canvas.drawBitmap(avatarBitmap, null, avatarRect, bitmapPaint);
    }

    /**
     * The size comes from the caller rather than from layout, and is reported through
     * setMeasuredDimension. Example: 1080 × 1920 at a density of 3, where 47 dp is 141 px, gives
     * the centre (540, 819) and an avatar rect from (366, 645) to (714, 993).
     */
    public void setSize(int screenWidth, int screenHeight) {
        viewWidth = screenWidth;
        viewHeight = screenHeight;
        boundsRect.set(0, 0, viewWidth, viewHeight);
        centerX = viewWidth / 2;
        centerY = (viewHeight / 2) - centerYOffset;
        avatarRect.set(centerX - AVATAR_SIZE, centerY - AVATAR_SIZE, centerX + AVATAR_SIZE, centerY + AVATAR_SIZE);
        setMeasuredDimension(viewWidth, viewHeight);
    }

}

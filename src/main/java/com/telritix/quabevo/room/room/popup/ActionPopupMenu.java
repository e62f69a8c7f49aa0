/*
 * Shows a list of ActionItems in a popup window, laid out as a single grid row with an arrow
 * pointing at an anchor view. Builder collects colours, sizes and items, and the constructor
 * builds the arrow-plus-list content once. show() registers preLayoutListener and queues a delayed
 * showAsDropDown. On the content's first layout, preLayoutListener picks above or below the
 * anchor, reorders arrow and list, and moves the window. It then registers arrowLayoutListener,
 * which slides the arrow over the anchor's centre and starts the grow-in animation. pendingShow is
 * the shared state that lets dismiss() cancel a queued show, and an item click reports the item
 * and then dismisses.
 */
package com.telritix.quabevo.room.room.popup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.MemberClickListener;

import java.util.ArrayList;
import java.util.List;

public final class ActionPopupMenu {
    private final QuabevoPopupWindow popupWindow;
    /**
     * Set only by preLayoutListener, to TOP or BOTTOM; it stays 0 until the first layout after
     * show().
     */
    private int gravity;
    /**
     * Screen size in pixels, read once at construction; it drives the above/below choice and the
     * horizontal edge clamp.
     */
    private final int screenHeight;
    private final int screenWidth;
    private RecyclerView mRecyclerView;
    private ImageView arrowView;
    private LinearLayout container;
    private int mBackgroundColor;
    private View anchorView;
    /**
     * This is the same list instance handed to the adapter, so addData, addItem and clearData
     * change it in place and only need to notify.
     */
    private List<ActionItem> mData = new ArrayList<>();
    private BaseQuickAdapter adapter;
    private MemberClickListener listener;
    /**
     * Non-null from show() until the delayed runnable runs or dismiss() clears it; while set,
     * further show() calls are ignored.
     */
    private Runnable pendingShow;

    private ActionPopupMenu(Builder builder) {
        DisplayMetrics displayMetrics = builder.mContext.getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        popupWindow = new QuabevoPopupWindow(builder.mContext);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Clipping starts off and is switched on in preLayoutListener just before the window moves
        // to its computed position.
        popupWindow.setClippingEnabled(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // createContentView also assigns mRecyclerView, adapter, arrowView and container, which
        // every other method relies on.
        popupWindow.setContentView(createContentView(builder));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // anchorView is assigned in show(), which has always run before the window can be
                // showing and therefore dismissed.
                anchorView.removeOnAttachStateChangeListener(attachListener);
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Outside touches are consumed and close the menu; every other event passes on to
                // the content.
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    // Dismiss when clicked outside
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 菜单、列表项点击监听
     *
     * @param listener 点击监听
     */
    public void setListener(MemberClickListener listener) {
        this.listener = listener;
    }

    /**
     * The column count is fixed from the Builder's items at construction. A menu built with 3
     * items that gets 2 more therefore shows them as a second row of 2.
     */
    public void addData(List<ActionItem> data) {
        mData.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void addItem(ActionItem item) {
        mData.add(item);
        adapter.notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        adapter.notifyDataSetChanged();
    }

    private View createContentView(Builder builder) {

        // Create background drawable
        GradientDrawable backgroundDrawable = new GradientDrawable();
        // The colour is also kept in mBackgroundColor so the arrow drawable can be filled with the
        // same colour later.
        backgroundDrawable.setColor(mBackgroundColor = builder.mBackgroundColor);
        backgroundDrawable.setCornerRadius(builder.cornerRadius);

        mRecyclerView = new RecyclerView(builder.mContext);
        // One column per item puts all items in one row. A null or empty list falls back to 1,
        // because a grid layout needs a span count of at least 1.
        int totalColumn = builder.mData == null || builder.mData.isEmpty() ? 1 : builder.mData.size();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(builder.mContext, totalColumn);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The Builder's items are copied, so later changes to the Builder do not reach this menu.
        mData.addAll(builder.mData);
        adapter = new BaseQuickAdapter<ActionItem, BaseViewHolder>(R.layout.haya_room_micro_item_popmenu, mData) {
            @Override
            protected void convert(BaseViewHolder helper, ActionItem item) {
                bindItem(helper, item);
            }

            // With showIcon off, the icon is GONE and takes no space. With it on, an item with
            // resId 0 gets an INVISIBLE icon that keeps its space, so text stays aligned with
            // items that have icons.
            protected void bindItem(BaseViewHolder helper, ActionItem item) {
                helper.setText(R.id.tv_pop_menu, item.getTextRes());
                helper.setTextColor(R.id.tv_pop_menu, builder.mTextColor);
                ImageView view = helper.getView(R.id.iv_pop_menu);
                if (builder.showIcon) {
                    if (item.getResId() != 0) {
                        view.setImageResource(item.getResId());
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.INVISIBLE);
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener, the click is ignored and the menu stays open.
                if (listener == null) {
                    return;
                }
                // The position is checked against the current data before reading it. The menu
                // closes after the listener runs, whether or not the position was in range.
                if (adapter.getData() != null && adapter.getData().size() > position) {
                    ActionItem item = (ActionItem) adapter.getData().get(position);
                    listener.onItemClick(item, position);
                }
                dismiss();
            }
        });
        mRecyclerView.setAdapter(adapter);
        // setBackground exists only from API 16; older devices use the deprecated setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mRecyclerView.setBackground(backgroundDrawable);
        } else {
            mRecyclerView.setBackgroundDrawable(backgroundDrawable);
        }

        LinearLayout.LayoutParams LayoutParamsListView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        LayoutParamsListView.gravity = Gravity.CENTER;
        // Padding equals the corner radius so items are not drawn under the rounded corners. For
        // example, a radius of 8px gives 8px on every side, and the default radius of 0 gives no
        // padding.
        int padding = (int) builder.cornerRadius;
        mRecyclerView.setPadding(padding, padding, padding, padding);
        mRecyclerView.setLayoutParams(LayoutParamsListView);

        arrowView = new ImageView(builder.mContext);
        // Sized from the Builder; build() fills in 12dp wide and 5dp high when either was left at
        // 0.
        LinearLayout.LayoutParams LayoutParams_ImageView = new LinearLayout.LayoutParams((int) builder.arrowWidth, (int) builder.arrowHeight, 0);
        LayoutParams_ImageView.gravity = Gravity.CENTER;
        arrowView.setLayoutParams(LayoutParams_ImageView);

        container = new LinearLayout(builder.mContext);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        container.setOrientation(LinearLayout.VERTICAL);
        // Initial order is arrow above list; preLayoutListener rebuilds the order once the side is
        // known.
        container.addView(arrowView);
        container.addView(mRecyclerView);

        return container;
    }

    /**
     * 是否显示popupWindow
     *
     * @return <code>true</code> if popupWindow显示; <code>false</code>否则.
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * 在anchor附近显示
     *
     * @param anchor 显示位置的参照View.
     */
    public void show(final View anchor) {
        // Does nothing while already showing or about to show. The layout listener is registered
        // before the window appears, so the content's first layout triggers positioning. The
        // window itself appears after a 100 ms delay.
        if (!isShowing() && pendingShow == null) {
            anchorView = anchor;
            container.getViewTreeObserver().addOnGlobalLayoutListener(preLayoutListener);
            // The listener is removed before it is added so repeated shows on the same anchor do
            // not register it twice.
            anchor.removeOnAttachStateChangeListener(attachListener);
            anchor.addOnAttachStateChangeListener(attachListener);

            pendingShow = new Runnable() {
                @Override
                public void run() {
                    // A stale runnable does nothing: after dismiss() clears pendingShow, or when
                    // another runnable has replaced it, this identity check fails.
                    if (pendingShow != this) {
                        return;
                    }
                    pendingShow = null;
                    // An anchor with no window token cannot host the popup, so the layout listener
                    // registered above is dropped and nothing is shown.
                    if (anchor.getWindowToken() == null) {
                        PopupUtils.removeOnGlobalLayoutListener(container, preLayoutListener);
                        return;
                    }
                    popupWindow.showAsDropDown(anchor);
                }
            };
            ThreadUtils.runDelayed(pendingShow, 100);
            anchor.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    /**
     * 关闭窗口
     */
    public void dismiss() {
        // Cancelling a queued show also unregisters preLayoutListener, so a later layout of the
        // content cannot reposition a window that was never shown.
        if (pendingShow != null) {
            pendingShow = null;
            PopupUtils.removeOnGlobalLayoutListener(container, preLayoutListener);
        }
        popupWindow.dismiss();
    }

    private final ViewTreeObserver.OnGlobalLayoutListener preLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Unregistering first makes this run once per show. Without it, the update() below
            // would trigger it again.
            PopupUtils.removeOnGlobalLayoutListener(container, this);

            RectF anchorFrame = PopupUtils.calculateRectOnScreen(anchorView);
            // Anchors in the upper half get the popup below them. With screenHeight 2000, an
            // anchor centred at y=900 (at most 1000) gives BOTTOM, and one at y=1200 gives TOP.
            if (anchorFrame.centerY() <= (screenHeight >> 1)) {
                gravity = Gravity.BOTTOM;
            } else {
                gravity = Gravity.TOP;
            }

            container.removeAllViews();
            // For TOP the list comes first and the arrow last, so the arrow sits under the list
            // pointing down at the anchor.
            if (gravity == Gravity.TOP) {
                container.addView(mRecyclerView);
                container.addView(arrowView);
            } else {
                container.addView(arrowView);
                container.addView(mRecyclerView);
            }

            // This uses the container's size from the layout that just finished, before the arrow
            // drawable is set.
            PointF popupPoint = computePosition();
            arrowView.setImageDrawable(new ArrowDrawable(mBackgroundColor, gravity));

            // The arrow can only be placed after the update below has laid the window out at its
            // new position, hence a second one-shot listener.
            container.getViewTreeObserver().addOnGlobalLayoutListener(arrowLayoutListener);
            popupWindow.setClippingEnabled(true);
            popupWindow.update((int) popupPoint.x, (int) popupPoint.y, popupWindow.getWidth(), popupWindow.getHeight());
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener arrowLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            PopupUtils.removeOnGlobalLayoutListener(container, this);

            float arrowX;
            float arrowY;

            RectF anchorFrame = PopupUtils.calculateRectOnScreen(anchorView);
            RectF contentViewFrame = PopupUtils.calculateRectOnScreen(container);

            if (gravity == Gravity.BOTTOM || gravity == Gravity.TOP) {
                float minX = container.getPaddingLeft() + PopupUtils.dpToPx(2);
                // This is the arrow's x inside the container that lines its centre up with the
                // anchor's centre. For example, width 300, arrow 24, container centre 500 and
                // anchor centre 450 give 150 - 12 - 50 = 88.
                arrowX = contentViewFrame.width() / 2 - arrowView.getWidth() / 2.0F -
                        (contentViewFrame.centerX() - anchorFrame.centerX());
                // The arrow is kept at least minX from both edges. An anchor centre of 700 in the
                // example gives 338, which overflows 300, so arrowX becomes 300 - 24 - minX. A
                // value at or below minX becomes minX.
                if (arrowX > minX) {
                    if (arrowX + minX + arrowView.getWidth() > contentViewFrame.width()) {
                        arrowX = contentViewFrame.width() - arrowView.getWidth() - minX;
                    }
                } else {
                    arrowX = minX;
                }

                // Shifting 1px toward the list (up for TOP, down for BOTTOM) makes the arrow
                // overlap the list edge so no gap shows between them.
                arrowY = arrowView.getTop() + ((gravity == Gravity.TOP) ? -1 : 1);

            } else {
                float minY = container.getPaddingTop() + PopupUtils.dpToPx(2);
                arrowY = contentViewFrame.height() / 2 - arrowView.getHeight() / 2.0F -
                        (contentViewFrame.centerY() - anchorFrame.centerY());
                if (arrowY > minY) {
                    if (arrowY + minY + arrowView.getHeight() > contentViewFrame.height()) {
                        arrowY = contentViewFrame.height() - arrowView.getHeight() - minY;
                    }
                } else {
                    arrowY = minY;
                }

                arrowX = arrowView.getLeft() + ((gravity == Gravity.START) ? -1 : 1);
            }

            // setX/setY move the arrow within the container without another layout pass.
            arrowView.setX(arrowX);
            arrowView.setY(arrowY);

            playShowAnimation(arrowX, arrowY);
        }
    };

    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {

        }
    };

    /**
     * 重新计算显示的位置
     *
     * @return The position
     */
    private PointF computePosition() {
        PointF popupPoint = new PointF();

        // Horizontally the popup is centred on the anchor. Vertically its bottom touches the
        // anchor's top for TOP, and its top touches the anchor's bottom for BOTTOM. Any other
        // gravity leaves the point at 0,0.
        RectF anchorFrame = PopupUtils.calculateRectInWindow(anchorView);
        PointF anchorCenter = new PointF(anchorFrame.centerX(), anchorFrame.centerY());

        switch (gravity) {
            case Gravity.TOP: {
                popupPoint.x = anchorCenter.x - container.getWidth() / 2f;
                popupPoint.y = anchorFrame.top - container.getHeight();
                break;
            }
            case Gravity.BOTTOM: {
                popupPoint.x = anchorCenter.x - container.getWidth() / 2f;
                popupPoint.y = anchorFrame.bottom;
                break;
            }
        }

        float minDistance = PopupUtils.dpToPx(2);
        // The popup is kept 2dp inside the screen edges. For example, screenWidth 1080, width 400
        // and x 800 leave -120px on the right, so x becomes 1080 - 400 - 2dp. An x below 2dp is
        // raised to 2dp.
        if ((screenWidth - popupPoint.x - container.getWidth()) < minDistance) {
            popupPoint.x = screenWidth - container.getWidth() - minDistance;
        } else if (popupPoint.x < minDistance) {
            popupPoint.x = minDistance;
        }

        return popupPoint;
    }

    /**
     * 显示动画
     *
     * @param arrowX The arrow X
     * @param arrowY The arrow Y.
     */
    private void playShowAnimation(float arrowX, float arrowY) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(container, "scaleX", 0.2f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(container, "scaleY", 0.2f, 1f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(container, "alpha", 0.5f, 1f);

        // The pivot is the arrow tip: its horizontal centre, and its bottom edge for TOP or its
        // top edge for BOTTOM. The menu therefore grows out of the point touching the anchor.
        container.setPivotX(arrowX + arrowView.getWidth() / 2);
        if (gravity == Gravity.TOP) {
            container.setPivotY(arrowY + arrowView.getHeight());
        } else {
            container.setPivotY(arrowY);
        }

        // The menu scales from 20% and fades from 50% opacity to full over 300 ms, all three
        // together, slowing toward the end.
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleXAnim).with(scaleYAnim).with(alphaAnim);
        animatorSet.start();
    }

    /**
     * Collects settings for one ActionPopupMenu; build() reads all of them once, so changes after
     * build() have no effect on that menu.
     */
    public static final class Builder {
        private Context mContext;
        // popupwindow背景色
        private int mBackgroundColor = Color.BLACK;
        // 文字颜色
        public int mTextColor = Color.LTGRAY;
        // Popup arrow height and width in pixel
        private float arrowHeight;
        private float arrowWidth;
        // Popup corner radius in pixel
        private float cornerRadius;
        // 点击外部是否触发dismiss
        private boolean outsideTouchable = true;
        // 条目数据
        private List<ActionItem> mData = new ArrayList<>();
        // 边框色
        private int borderColor = Color.GRAY;
        // 边框宽度
        private int borderWidth = 1;
        // 显示图标标志
        private boolean showIcon = true;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Set to make popupWindow outside touchable or not
         *
         * @param flag Flag calling setOutsideTouchable(boolean)
         * @return The builder
         */
        public Builder setOutsideTouchable(boolean flag) {
            outsideTouchable = flag;
            return this;
        }

        /**
         * popwindow背景色
         *
         * @param color 颜色值
         * @return The builder
         */
        public Builder setBackgroundColor(int color) {
            mBackgroundColor = color;
            return this;
        }

        /**
         * 文本颜色
         *
         * @param color 颜色值
         * @return The builder
         */
        public Builder setTextColor(int color) {
            mTextColor = color;
            return this;
        }

        /**
         * 边框颜色
         *
         * @param color 颜色值
         * @return The builder
         */
        public Builder setBorderColor(int color) {
            borderColor = color;
            return this;
        }

        /**
         * 边框宽度
         *
         * @param width 宽度
         * @return The builder
         */
        public Builder setBorderWidth(int width) {
            borderWidth = width;
            return this;
        }

        /**
         * 显示图标flag
         *
         * @param flag 标志位
         * @return The builder
         */
        public Builder setShowIcon(boolean flag) {
            showIcon = flag;
            return this;
        }

        /**
         * 设置圆角半径
         *
         * @param resId Corner radius resource id
         * @return The builder
         */
        public Builder setCornerRadiusRes(int resId) {
            // getDimension converts the resource to pixels as a float, the same unit
            // setCornerRadius expects.
            return setCornerRadius(mContext.getResources().getDimension(resId));
        }

        /**
         * 设置圆角半径
         *
         * @param radius Corner radius in pixel
         * @return The builder
         */
        public Builder setCornerRadius(float radius) {
            cornerRadius = radius;
            return this;
        }

        /**
         * 设置箭头height
         *
         * @param resId Arrow height resource id
         * @return The builder
         */
        public Builder setArrowHeightRes(int resId) {
            return setArrowHeight(mContext.getResources().getDimension(resId));
        }

        /**
         * 设置箭头height
         *
         * @param height Arrow height in pixel
         * @return The builder
         */
        public Builder setArrowHeight(float height) {
            arrowHeight = height;
            return this;
        }

        /**
         * 设置箭头width
         *
         * @param resId Arrow width resource id
         * @return The builder
         */
        public Builder setArrowWidthRes(int resId) {
            return setArrowWidth(mContext.getResources().getDimension(resId));
        }

        /**
         * 设置箭头width
         *
         * @param width Arrow width in pixel
         * @return The builder
         */
        public Builder setArrowWidth(float width) {
            arrowWidth = width;
            return this;
        }

        /**
         * 设置点击项数据，会覆盖已添加的数据
         *
         * @param data 数据
         * @return The builder
         */
        public Builder setData(List<ActionItem> data) {
            // The list is cleared before adding, so earlier setData or addItem calls are replaced
            // rather than merged.
            mData.clear();
            mData.addAll(data);
            return this;
        }

        /**
         * 添加数据项
         *
         * @param item 数据
         * @return The builder
         */
        public Builder addItem(ActionItem item) {
            mData.add(item);
            return this;
        }

        public ActionPopupMenu build() {
            // Set default value
            if (arrowHeight == 0) {
                arrowHeight = PopupUtils.dpToPx(5);
            }
            if (arrowWidth == 0) {
                arrowWidth = PopupUtils.dpToPx(12);
            }
            return new ActionPopupMenu(this);
        }
    }
}

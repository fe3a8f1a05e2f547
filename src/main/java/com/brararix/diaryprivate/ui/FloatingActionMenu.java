/*
 * A frame layout that expands and collapses a stack of action items above a toggle, with a grey
 * membrane behind them that collapses the menu when tapped. It expects two children found by id:
 * the membrane, and a RelativeLayout holding the items whose last child is the toggle. The first
 * layout pass that finds both children builds the expand and collapse animator sets; later passes
 * only reposition the items. expand and collapse switch between the two sets, flip the expanded
 * flag, show or hide the membrane and notify the listener.
 */
package com.brararix.diaryprivate.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brararix.diaryprivate.R;

/*
 * 展開・折りたたみのアニメーション付きフローティングメニュー
 */
public class FloatingActionMenu extends FrameLayout {
    private static final float COLLAPSED_PLUS_ROTATION = 0f;
    /**
     * Toggle rotation in degrees for the collapsed and expanded states; the animators below rotate
     * between them.
     */
    private static final float EXPANDED_PLUS_ROTATION = 45f;

    // アニメーションの実行時間
    private static final int ANIMATION_DURATION = 250;

    // イベントコールバック
    private OnMenuStateChangeListener listener = null;

    private boolean expanded = false;

    // メニューを表示するグレーのMEMBRANE
    private View membrane;

    /**
     * Set after the first layout pass that finds both children. It keeps the toggle listener and
     * the animators from being added again on later passes.
     */
    private boolean animSetToPlay = false;
    /**
     * Both sets are filled once in onLayout, so calling expand or collapse before that starts
     * empty sets.
     */
    private AnimatorSet expandAnimSet = new AnimatorSet().setDuration(ANIMATION_DURATION);
    private AnimatorSet collapseAnimSet = new AnimatorSet().setDuration(ANIMATION_DURATION);

    private Interpolator overshootInterpolator = new OvershootInterpolator();

    public FloatingActionMenu(Context context) {
        this(context, null, 0);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //外部に開放し、回调を設定する
    public void setOnMenuUpdateListener(OnMenuStateChangeListener listener) {
        this.listener = listener;
    }

    //メニュー項目のクリック事件を設定する
    public void setOnItemsClickListener(View.OnClickListener... onItemsClickListeners){
        // Listener j goes to the container's child j, and extras on either side are ignored. With
        // as many listeners as children, the last one also lands on the toggle.
        for (int i = 0; i < getChildCount(); i++) {
            View floatingActionMenu = getChildAt(i);

            if(floatingActionMenu.getId() == R.id.floatingActionMenu) {
                RelativeLayout floatingAction = (RelativeLayout) floatingActionMenu;
                for(int j = 0; j < floatingAction.getChildCount() && j < onItemsClickListeners.length; j++){
                    floatingAction.getChildAt(j).setOnClickListener(onItemsClickListeners[j]);
                }

                // Only the first matching container is used.
                break;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // MEMBRANEのIDと等しい项目を取得し、点击事件を设定する
        View floatingActionMenu = null;
        // Runs on every layout pass, so the membrane's click listener is attached again each time,
        // always to collapse.
        for (int i = 0; i < getChildCount(); i++) {
            View tmp = getChildAt(i);
            if (tmp.getId() == R.id.membrane) {
                membrane = tmp;
                tmp.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collapse();
                    }
                });
            }
            else if(tmp.getId() == R.id.floatingActionMenu){
                floatingActionMenu = tmp;
            }
        }

        // ANIMATIONの初期化
        if (floatingActionMenu != null && membrane != null) {

            RelativeLayout floatingAction = (RelativeLayout) floatingActionMenu;

            // 开关ボタンを取得し、クリック事件を设定する、あわせてANIMATIONを初期化する
            int itemsCount = floatingAction.getChildCount();
            // The container must have at least one child, and its last child is taken as the
            // toggle.
            View toggle = floatingAction.getChildAt(itemsCount - 1);

            if(!animSetToPlay) {
                toggle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isExpanded()) {
                            collapse();
                        } else {
                            expand();
                        }
                    }
                });

                //开关ボタンの回転ANIMATION
                ObjectAnimator animPlusToCross = ObjectAnimator.ofFloat(toggle, View.ROTATION, EXPANDED_PLUS_ROTATION, COLLAPSED_PLUS_ROTATION);
                ObjectAnimator animCrossToPlus = ObjectAnimator.ofFloat(toggle, View.ROTATION, COLLAPSED_PLUS_ROTATION, EXPANDED_PLUS_ROTATION);
                animPlusToCross.setInterpolator(overshootInterpolator);
                animCrossToPlus.setInterpolator(overshootInterpolator);
                expandAnimSet.play(animCrossToPlus);
                collapseAnimSet.play(animPlusToCross);
            }

            // A running sum of item heights, so each item slides up by its own height plus the
            // heights of every item between it and the toggle. With children of heights 40 and 50
            // at indices 0 and 1 and the toggle at 2, the item at 1 moves up 50 and the item at 0
            // moves up 90.
            int offset = 0;
            //开关ボタンの上のアイテムを整合する（子要素项目）
            for (int i = itemsCount - 1; i >= 0; i--) {
                final View item = floatingAction.getChildAt(i);

                if (item == toggle) continue;

                // Each item is placed at the toggle's top edge, keeping its own x and size.
                // Collapsed items therefore sit behind the toggle until the translation moves them
                // up.
                item.layout(
                        (int) item.getX(),
                        (int) toggle.getY(),
                        (int) (item.getX() + item.getWidth()),
                        (int) (toggle.getY() + item.getHeight())
                );

                // An expanded menu keeps its items shown through a layout pass.
                if (!expanded) item.setAlpha(0f);

                // Animators are added only on the first pass, so the offsets stay fixed at the
                // heights measured then.
                if(!animSetToPlay) {
                    offset += item.getHeight();

                    ObjectAnimator upAnim = ObjectAnimator.ofFloat(item, View.TRANSLATION_Y, 0f, -offset);
                    upAnim.setInterpolator(overshootInterpolator);
                    expandAnimSet.play(upAnim);
                    expandAnimSet.play(ObjectAnimator.ofFloat(item, View.ALPHA, 0f, 1f));

                    collapseAnimSet.play(ObjectAnimator.ofFloat(item, View.TRANSLATION_Y, -offset, 0f));
                    collapseAnimSet.play(ObjectAnimator.ofFloat(item, View.ALPHA, 1f, 0f));
                }
            }

            animSetToPlay = true;
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    //开くのANIMATION
    public void expand() {
        // Does nothing if already expanded. Cancelling the other set first stops a half-finished
        // collapse from running against the new animation.
        if (!expanded) {
            collapseAnimSet.cancel();
            expandAnimSet.start();

            expanded = true;
            membrane.setVisibility(VISIBLE);
            if (listener != null) listener.onMenuStateChange(expanded);
        }
    }

    //閉じるのANIMATION
    public void collapse() {
        if (expanded) {
            expandAnimSet.cancel();
            collapseAnimSet.start();

            expanded = false;
            // Hiding the membrane stops it from catching taps once the menu is closed. The
            // listener then receives false.
            membrane.setVisibility(GONE);
            if (listener != null) listener.onMenuStateChange(expanded);
        }
    }

    public interface OnMenuStateChangeListener {
        void onMenuStateChange(boolean isExpanded);
    }
}

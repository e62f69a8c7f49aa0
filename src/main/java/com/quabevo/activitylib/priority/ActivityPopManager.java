/*
 * Singleton that decides which popup is visible, using a list of entries in which a lower priority
 * number wins. enqueue registers an entry and hooks its show and dismiss callbacks, so the entry's
 * showing and autoShowNext flags follow the real popup. show() waits 500ms and then picks the
 * lowest-numbered entry. tryShow shows a given entry at once, or replaces the visible one if it
 * outranks it. A normal dismissal removes the entry and lets the next top entry appear only if its
 * autoShowNext is set; a replaced entry stays queued for later.
 */
package com.quabevo.activitylib.priority;

import com.telritix.quabevo.common.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗的优先级管理
 */
public class ActivityPopManager {

    /**
     * Created lazily by the first enqueue. While it is null, tryShow shows entries directly with
     * no priority check.
     */
    private List<PopEntry> queue;

    private static ActivityPopManager instance;

    private ActivityPopManager() {
    }

    public static ActivityPopManager getInstance() {
        if (instance == null) {
            synchronized (ActivityPopManager.class) {
                if (instance == null) {
                    instance = new ActivityPopManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加入弹出队列
     */
    public synchronized void enqueue(final PopEntry entry) {
        if (entry == null || entry.getListener() == null) {
            return;
        }
        if (queue == null) {
            queue = new ArrayList<>();
        }
        // Clearing autoShowNext once shown means showNext will not redisplay this entry unless it
        // is later replaced.
        entry.getListener().setOnShowCallback(new OnShowCallback() {
            @Override
            public void onShow() {
                entry.setShowing(true);
                entry.setAutoShowNext(false);
            }
        });
        entry.getListener().setOnDismissCallback(new OnDismissCallback() {
            @Override
            public void onDismiss(boolean replaced) {
                entry.setShowing(false);
                // A replaced entry stays in the queue and is flagged so that showNext can bring it
                // back once the replacement closes.
                if (replaced) {
                    entry.setAutoShowNext(true);
                } else {
                    queue.remove(entry);
                    showNext();
                }
            }
        });
        queue.add(entry);
    }


    /**
     * 尝试显示弹窗
     */
    public synchronized void tryShow(PopEntry entry) {
        if (entry == null || entry.getListener() == null) {
            return;
        }
        if (queue == null) {
            if (entry.getListener().canShow()) {
                entry.getListener().show();
            }
        } else {
            this.showByPriority(entry);
        }
    }

    /**
     * 显示
     */
    public synchronized void show() {
        // The lock covers only scheduling; the lookup and display happen 500ms later in the posted
        // task.
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                PopEntry entry = findTopPriority();
                if (entry != null) {
                    showByPriority(entry);
                }
            }
        }, 500L);
    }

    /**
     * 清空
     */
    public synchronized void clear() {
        this.clear(true);
    }

    /**
     * 清空
     */
    public synchronized void clear(boolean dismiss) {
        if (queue != null) {
            // 标志queue中所有元素都不会自动显示下一个， 避免在移除的时候依次显示下一个
            int size = queue.size();
            // Every entry loses autoShowNext first, so dismiss callbacks triggered below make
            // showNext find nothing eligible.
            for (int i = 0; i < size; i++) {
                if (queue.get(i) != null) {
                    queue.get(i).setAutoShowNext(false);
                }
            }
            if (dismiss) {
                // 依次隐藏queue中的弹窗对象
                int queueSize = queue.size();
                for (int i = 0; i < queueSize; i++) {
                    if (queue.get(i) != null) {
                        PopupDisplay listener = queue.get(i).getListener();
                        if (listener != null) {
                            listener.dismissReplaced(false);
                        }
                    }
                }
            }
            queue.clear();
        }
    }

    /**
     * 弹出下一个
     */
    private synchronized void showNext() {
        PopEntry entry = this.findTopPriority();
        // The top entry is shown only if flagged. For example, an entry that was replaced earlier
        // carries true, while one that has already been shown carries false.
        if (entry != null && entry.isAutoShowNext() && entry.getListener().canShow()) {
            entry.getListener().show();
        }
    }

    /**
     * 显示优先级最高的弹窗
     */
    private void showByPriority(PopEntry entry) {
        if (entry == null || entry.getListener() == null) {
            return;
        }
        PopEntry topEntry = findShowing();
        if (topEntry == null) {
            // 没有正在显示的弹窗， 直接显示入参entry的对象
            if (entry.getListener().canShow()) {
                entry.getListener().show();
            }
        } else if (entry.getPriority() < topEntry.getPriority() && entry.getListener().canShow()) {
            // 入参entry对象的优先级在数值上 （正常比较，不是比较绝对值）小于当前展示弹窗对应的优先级数值， 并且接收方canShow
            // 显示优先级较高的弹窗
            entry.getListener().show();
            // 当前展示的弹窗隐藏
            topEntry.getListener().dismissReplaced(true);
            // 被隐藏的弹窗之后可以自动再次显示
            topEntry.setAutoShowNext(true);
        }
    }

    /**
     * 查找最高级的弹窗
     */
    private synchronized PopEntry findTopPriority() {
        if (queue != null) {
            PopEntry top = null;
            int index = -1;
            int priority = -1;
            // Strict < keeps the first of equal minimums. Example: priorities [3, 1, 1] give index
            // 1. An empty queue leaves index at -1, and the method returns null.
            for (int i = 0, size = queue.size(); i < size; i++) {
                PopEntry temp = queue.get(i);
                if (i == 0) {
                    priority = temp.getPriority();
                    index = 0;
                } else if (temp.getPriority() < priority) {
                    priority = temp.getPriority();
                    index = i;
                }
            }

            if (index != -1) {
                top = queue.get(index);
            }
            return top;
        }
        return null;
    }

    /**
     * 查找是否有弹窗正在显示
     */
    private synchronized PopEntry findShowing() {
        if (queue != null) {
            for (int i = 0, size = queue.size(); i < size; i++) {
                PopEntry temp = queue.get(i);
                // Returns the first showing entry in list order; entries without a listener are
                // skipped.
                if (temp != null && temp.getListener() != null && temp.isShowing()) {
                    return temp;
                }
            }
        }
        return null;
    }


    /**
     * 优先级展示的弹窗和展示优先级
     */
    public static class PopEntry {
        private PopupDisplay listener;
        /**
         * int数值， 越小优先级越高
         */
        private int priority;

        /**
         * 是否正在显示
         */
        private boolean showing;

        /**
         * 当前弹窗隐藏之后是否自动显示低优先级的弹窗
         */
        private boolean autoShowNext;

        public PopupDisplay getListener() {
            return listener;
        }

        public void setListener(PopupDisplay listener) {
            this.listener = listener;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public boolean isShowing() {
            return showing;
        }

        public void setShowing(boolean showing) {
            this.showing = showing;
        }

        public boolean isAutoShowNext() {
            return autoShowNext;
        }

        public void setAutoShowNext(boolean autoShowNext) {
            this.autoShowNext = autoShowNext;
        }

        /**
         * showing starts false and becomes true only through the show callback that enqueue
         * installs.
         */
        private PopEntry(PopEntryBuilder builder) {
            this.listener = builder.listener;
            this.priority = builder.priority;
            this.autoShowNext = builder.autoShowNext;
        }

        public static class PopEntryBuilder {
            private PopupDisplay listener;

            private int priority;

            /**
             * Defaults to true, so a freshly built entry can be picked up by showNext.
             */
            private boolean autoShowNext = true;

            public PopEntryBuilder() {
            }

            public PopEntryBuilder listener(PopupDisplay listener) {
                this.listener = listener;
                return this;
            }

            public PopEntryBuilder priority(int priority) {
                this.priority = priority;
                return this;
            }

            public PopEntryBuilder autoShowNext(boolean autoShowNext) {
                this.autoShowNext = autoShowNext;
                return this;
            }

            public PopEntry build() {
                return new PopEntry(this);
            }

        }
    }
}

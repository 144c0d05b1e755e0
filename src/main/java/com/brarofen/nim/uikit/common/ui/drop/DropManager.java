package com.brarofen.nim.uikit.common.ui.drop;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unread badges that can be dragged away, and who hears of it.
 */
public class DropManager {
    private static final DropManager INSTANCE = new DropManager();
    private final List<Runnable> dropListeners = new CopyOnWriteArrayList<>();

    public static DropManager getInstance() {
        return INSTANCE;
    }

    public void destroy() {
        dropListeners.clear();
    }
}

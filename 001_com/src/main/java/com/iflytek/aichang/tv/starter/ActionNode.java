package com.iflytek.aichang.tv.starter;

import com.iflytek.aichang.tv.starter.action.Action;

import java.util.ArrayList;
import java.util.List;

public final class ActionNode {
    /** Action对象 */
    Action action;
    /** 依赖对象 */
    List<Class<? extends Action>> dependencies;

    /**
     * Copies the action's dependency list, so sorting can remove entries without changing the
     * action. An empty list leaves dependencies null.
     */
    public ActionNode(Action action) {
        this.action = action;
        List<Class<? extends Action>> nodes = action.dependencies;
        if (nodes != null && nodes.size() > 0) {
            this.dependencies = new ArrayList<Class<? extends Action>>(nodes);
        }
    }
}

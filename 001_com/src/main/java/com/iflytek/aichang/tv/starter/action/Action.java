package com.iflytek.aichang.tv.starter.action;

import java.util.ArrayList;
import java.util.List;

public abstract class Action{

    /**
     * Classes that must finish before execute runs. Subclass constructors fill the list.
     */
    public List<Class<? extends Action>> dependencies = new ArrayList<>();

    public final void addDependency(Class<? extends Action> dependency) {
        dependencies.add(dependency);
    }

    public abstract void execute();
}

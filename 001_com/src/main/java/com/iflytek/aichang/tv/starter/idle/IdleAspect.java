/*
 * Intercepts calls to annotated methods and to OutPage init, and wraps each call in an IdleWorker
 * that runs the original body now or later depending on start-up state in ActionStarter. Deferred
 * workers go either to IdleWorkerManager, which runs them when the main thread is idle, or to
 * ActionStarter.addIdleWorker, which holds them until the named actions are met. Every advice
 * returns null and only prints exceptions from the body, so callers never see the method's result
 * or its failures.
 */
package com.iflytek.aichang.tv.starter.idle;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.base.OutPage;
import com.iflytek.aichang.tv.starter.action.Action;
import com.iflytek.aichang.tv.starter.action.IdleStarterAction;
import com.iflytek.aichang.tv.starter.ActionStarter;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * 关于空闲任务
 */
@Aspect
public class IdleAspect {

    private static final IdleAspect INSTANCE = new IdleAspect();

    /**
     * The one aspect instance, for call sites woven by hand.
     */
    public static IdleAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * Matches the loading method of a page that can be opened from outside the app
     */
    @Pointcut("execution(* com.iflytek.aichang.tv.app.base.OutPage+.init(..))")
    public void checkOutPage() {
    }

    /**
     * A page opened before start-up has finished shows its waiting state and loads once every
     * start-up action is done; after start-up it loads at once.
     */
    @Around("checkOutPage()")
    public Object proceedcheckOutPage(final ProceedingJoinPoint point) {
        Object target = point.getThis();
        IdleWorker worker = new IdleWorker(target) {
            @Override
            public void run() {
                try {
                    point.proceed();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        };
        ActionStarter holder = ActionStarter.Holder.getInstance();
        List<Class<? extends Action>> classes = new ArrayList<>();
        classes.add(IdleStarterAction.class);
        // Loads at once when start-up is over or IdleStarterAction has already finished; the body
        // then runs synchronously on the calling thread, without the canWork check.
        if (holder.isStarted() || holder.dependenciesMet(classes)) {
            worker.run();
        } else {
            // onPageShow is called here, before the deferral, because init itself will not run
            // until ActionStarter releases the worker.
            if (target instanceof OutPage) {
                ((OutPage) target).onPageShow();
            }
            holder.addIdleWorker(worker, classes);
        }
        return null;
    }

    /**
     * 匹配带有 DependIdle 注解的方法
     */
    @Pointcut("execution(@com.iflytek.aichang.tv.starter.idle.DependIdle * *(..))")
    public void checkTheIdle() {
    }

    /**
     * 检查依赖是否满足，若满足则放入空闲队列执行，否则，放在等待队列中
     */
    @Around("checkTheIdle()")
    public Object proceedIdle(final ProceedingJoinPoint point) {
        // The worker keeps only a weak reference to the receiver; for a static method getThis is
        // null, so the worker has no target until isStatic supplies one.
        IdleWorker worker = new IdleWorker(point.getThis()) {
            @Override
            public void run() {
                try {
                    point.proceed();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        };

        MethodSignature signature = (MethodSignature) point.getSignature();
        DependIdle annotation = signature.getMethod().getAnnotation(DependIdle.class);
        // Without a readable annotation the call is queued for idle time with no dependency check.
        if (annotation == null) {
            IdleWorkerManager.getInstance().addWorker(worker);
        } else {
            //如果是静态方法，直接捞过来，否则用本地的
            if (annotation.isStatic()) {
                // setTarget replaces only an absent or collected target, so for an instance method
                // the receiver is kept and MainApplication is used only when there is none.
                worker.setTarget(MainApplication.getInstance());
            }

            ActionStarter holder = ActionStarter.Holder.getInstance();
            // After start-up every dependency counts as met, so the call only waits for idle time.
            if (holder.isStarted()) {
                IdleWorkerManager.getInstance().addWorker(worker);
            } else {
                Class<? extends Action>[] value = annotation.value();
                // An empty dependency list is treated like no dependencies; with listed actions,
                // met means the call runs without ActionStarter and unmet means ActionStarter
                // holds the worker.
                if (value.length > 0) {
                    List<Class<? extends Action>> classes = Arrays.asList(value);
                    if (holder.dependenciesMet(classes)) {
                        // An urgent method does not wait for the next idle pass of the main
                        // thread once its dependencies are met.
                        if (annotation.isUrgent()) {
                            HandlerUtils.runOnMainThread(worker);
                        } else {
                            IdleWorkerManager.getInstance().addWorker(worker);
                        }
                    } else {
                        holder.addIdleWorker(worker, classes);
                    }
                } else {
                    IdleWorkerManager.getInstance().addWorker(worker);
                }
            }
        }
        return null;
    }

    @Pointcut("execution(@com.iflytek.aichang.tv.starter.idle.Idle * *(..))")
    public void checkNoDependenceIdle() {
    }

    @Around("checkNoDependenceIdle()")
    public Object proceedNoDependenceIdle(final ProceedingJoinPoint point) {
        // Every call is deferred to idle time whatever the start-up state; the body later runs
        // only if the worker's target passes canWork.
        IdleWorkerManager.getInstance().addWorker(new IdleWorker(point.getThis()) {

            @Override
            public void run() {
                try {
                    point.proceed();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
        return null;
    }


    @Pointcut("execution(@com.iflytek.aichang.tv.starter.idle.ClickDependenceCheck * *(..))")
    public void clickDependenceCheck() {
    }

    @Around("clickDependenceCheck()")
    public Object clickDependenceCheck(ProceedingJoinPoint pjp) {
        // Unlike the idle advices this one never defers: the body runs synchronously when start-up
        // is over, when no actions are listed, or when all of them are met.
        ActionStarter holder = ActionStarter.Holder.getInstance();
        if (holder.isStarted()) {
            try {
                pjp.proceed();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            MethodSignature signature = (MethodSignature) pjp.getSignature();
            ClickDependenceCheck annotation = signature.getMethod().getAnnotation(ClickDependenceCheck.class);
            Class<? extends Action>[] value = annotation.value();
            if (value.length > 0) {
                List<Class<? extends Action>> classes = Arrays.asList(value);
                if (holder.dependenciesMet(classes)) {
                    try {
                        pjp.proceed();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } else {
                    // Otherwise the call is discarded, not queued, and a toast asks the user to
                    // wait, so the user has to click again later.
                    ToastUtils.logAndShow("正在初始化中，请稍后");
                }
            } else {
                try {
                    pjp.proceed();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        return null;
    }

}

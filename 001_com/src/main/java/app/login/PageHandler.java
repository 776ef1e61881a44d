package app.login;

/**
 * The logic behind one sign-in screen. The screen attaches it on every start and releases it when it
 * is destroyed.
 */
public abstract class PageHandler {

    protected SsoView attachedView;

    public void attach(SsoView view) {
        attachedView = view;
    }

    public void release() {
        attachedView = null;
    }
}

package tv.pelbevex.migu.newappui.b;

/**
 * Base of the home screen: the catalogue screens' base ({@link tv.pelbevex.migu.newappui.base.BaseActivity}).
 */
public class BaseActivity extends tv.pelbevex.migu.newappui.base.BaseActivity {
}

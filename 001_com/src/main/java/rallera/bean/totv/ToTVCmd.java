/*
 * Declares a class annotation, kept at runtime so reflection can read it, that names the cmd
 * string a BaseMobile2TV subclass stands for.
 */
package rallera.bean.totv;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ToTVCmd {
    String value();
}

/*
 * Empty class that neither extends BaseMobile2TV nor has a command name.
 */
package rallera.bean.totv;

public class Resume {
}

/*
 * Marks the echo command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("echo")
public class Echo   extends BaseMobile2TV {
}

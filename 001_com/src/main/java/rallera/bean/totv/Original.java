/*
 * Marks the original command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("original")
public class Original extends BaseMobile2TV {
}

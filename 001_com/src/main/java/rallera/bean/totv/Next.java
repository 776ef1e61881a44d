/*
 * Marks the next command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("next")
public class Next   extends BaseMobile2TV {
}

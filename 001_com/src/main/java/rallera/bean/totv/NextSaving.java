/*
 * Marks the next_saving command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("next_saving")
public class NextSaving   extends BaseMobile2TV {
}

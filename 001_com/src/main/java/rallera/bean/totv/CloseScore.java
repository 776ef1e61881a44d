/*
 * Marks the close_score command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("close_score")
public class CloseScore   extends BaseMobile2TV {
}

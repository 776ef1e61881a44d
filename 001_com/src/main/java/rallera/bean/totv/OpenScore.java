/*
 * Marks the open_score command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("open_score")
public class OpenScore   extends BaseMobile2TV {
}

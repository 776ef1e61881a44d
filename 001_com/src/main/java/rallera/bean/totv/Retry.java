/*
 * Marks the retry command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("retry")
public class Retry extends BaseMobile2TV {
}

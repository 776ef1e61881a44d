/*
 * Marks the toback command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("toback")
public class SeekBack   extends BaseMobile2TV {
}

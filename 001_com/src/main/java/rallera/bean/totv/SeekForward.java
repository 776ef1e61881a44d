/*
 * Marks the toforward command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("toforward")
public class SeekForward   extends BaseMobile2TV {
}

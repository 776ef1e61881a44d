/*
 * Marks the micvolumedown command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("micvolumedown")
public class MicVolDown extends BaseMobile2TV {
}

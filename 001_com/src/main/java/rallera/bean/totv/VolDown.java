/*
 * Marks the volumedown command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("volumedown")
public class VolDown   extends BaseMobile2TV {
}

/*
 * Marks the volumeup command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("volumeup")
public class VolUp extends BaseMobile2TV {
}

/*
 * Marks the micvolumeup command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("micvolumeup")
public class MicVolUp extends BaseMobile2TV {
}

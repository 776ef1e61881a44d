/*
 * Marks the sound_reverb_up command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("sound_reverb_up")
public class ReverbUp extends BaseMobile2TV {
}

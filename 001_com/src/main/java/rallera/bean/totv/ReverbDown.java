/*
 * Marks the sound_reverb_down command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("sound_reverb_down")
public class ReverbDown   extends BaseMobile2TV {
}

/*
 * Marks the pause_challenge command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("pause_challenge")
public class Pause extends BaseMobile2TV {
}

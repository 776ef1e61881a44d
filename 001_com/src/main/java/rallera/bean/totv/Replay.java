/*
 * Marks the replay command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("replay")
public class Replay extends BaseMobile2TV {
}

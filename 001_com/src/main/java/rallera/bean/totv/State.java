/*
 * Marks the state command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("state")
public class State   extends BaseMobile2TV {
}

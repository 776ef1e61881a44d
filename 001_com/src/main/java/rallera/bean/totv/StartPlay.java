/*
 * Marks the startplay command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("startplay")
public class StartPlay extends BaseMobile2TV {
}

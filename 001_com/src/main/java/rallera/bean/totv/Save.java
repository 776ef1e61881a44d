/*
 * Marks the save command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("save")
public class Save extends BaseMobile2TV {
}

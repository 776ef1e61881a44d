/*
 * Marks the ising command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("ising")
public class ISing extends BaseMobile2TV {
}

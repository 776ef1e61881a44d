/*
 * Marks the randomlist command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("randomlist")
public class RandomList extends BaseMobile2TV {
}

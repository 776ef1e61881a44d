package tv.pelbevex.migu.webservice.entry;

/**
 * 删除收藏实体类
 * 
 */
public class DelCollectionEntry extends BaseEntry {
    /** 用户编号 */
    public String uuid;
    /** 收藏类型 */
    public String objectType;
    /** 收藏资源id */
    public String objectId;

}

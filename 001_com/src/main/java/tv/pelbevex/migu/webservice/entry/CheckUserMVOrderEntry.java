/*
 * Result of an MV order check: a hasMVOrder flag that defaults to false, an array of service
 * strings and a member level.
 */
package tv.pelbevex.migu.webservice.entry;

public class CheckUserMVOrderEntry extends BaseEntry {

    public boolean hasMVOrder = false;

    public String[] services;
    
    public String memLevel;
}

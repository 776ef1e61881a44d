/*
 * Collects DNS records for a host name with dnsjava lookups and renders them as text, one record
 * per line. dnsInfo chooses the record types and parses the name. dnsRecords then runs one lookup
 * per type into a single shared list and follows CNAME and NS answers by recursion.
 */
package com.iflytek.network;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xbill.DNS.CNAMERecord;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.NSRecord;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.Type;

public class DNSTools {
    /**
     * Returns an empty string when parsing or a lookup throws, or when no lookup succeeds. With no
     * types given it queries A, CNAME and NS in that order, so dnsInfo("example.com") lists
     * address records first, then alias records, then name servers followed by their addresses.
     */
    public static String dnsInfo(String url,Integer... types){
        StringBuilder sb = new StringBuilder();

        List<Record> records = null;
        try {
            records = dnsRecords(Name.fromString(url,null), new ArrayList<Record>(),
                    (types != null && types.length > 0) ? types : new Integer[]{Type.A, Type.CNAME, Type.NS});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (records!=null&& !records.isEmpty())
        {
            for (Record record : records)
            {
                sb.append(record.toString()+"\n");
            }
        }
        return sb.toString();
    }
    /**
     * Appends to the caller's list and returns that same list. A CNAME answer is chased with a
     * further CNAME lookup on its target, and an NS answer with an A lookup on the server name.
     * Lookups that do not succeed add nothing.
     */
    private static List<Record> dnsRecords(final Name url, final List<Record> records,Integer... types) {
        for (Integer type : types) {
            Lookup lookup = new Lookup(url, type);

            lookup.run();

            if (lookup.getResult() == Lookup.SUCCESSFUL) {
                Record[] _records = lookup.getAnswers();
                records.addAll(Arrays.asList(_records));
                for (Record record : _records) {
                    if (record instanceof CNAMERecord) {
                        CNAMERecord cnameRecord = (CNAMERecord) record;
                        dnsRecords(cnameRecord.getTarget(), records, Type.CNAME);
                    }else if (record instanceof NSRecord){
                        NSRecord nsRecord = (NSRecord) record;
                        dnsRecords(nsRecord.getTarget(), records, Type.A);
                    }
                }
            }
        }
        return records;
    }
}

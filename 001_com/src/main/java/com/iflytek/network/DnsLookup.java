/*
 * Looks up records for a host name and returns each one's text on its own line, following names
 * that the answers point to. lookup builds the name with bg.a and runs resolve for types 1, 5 and
 * 2. resolve runs one am query per type, drives it by hand through its attempts, and on success
 * appends the answers and queries again for names taken from h and bd records. A single list
 * gathers the records from every level of the recursion. Any exception is printed and gives an
 * empty string.
 */
package com.iflytek.network;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.b.a.am;
import org.b.a.bd;
import org.b.a.bg;
import org.b.a.bt;
import org.b.a.h;

public final class DnsLookup
{
    // 返回解析得到的记录列表，每条一行
    public static String lookup(String url) {

        StringBuilder sb = new StringBuilder();
        List<bt> records = null;
        try {
            records = DnsLookup.resolve(bg.a(url), new ArrayList<bt>(), 1, 5, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // records is null when resolve threw and empty when no query succeeded; both cases return
        // "".
        if (records == null || records.isEmpty()) {
            return sb.toString();
        }
        final Iterator<bt> iterator = records.iterator();
        while (iterator.hasNext())
        {
            sb.append(iterator.next().toString()+"\n");
        }
        return sb.toString();
    }

    /**
     * records is the shared accumulator: nested calls add to it and the same list is returned, so
     * answers keep query order.
     */
    private static List<bt> resolve(final bg host, final List<bt> records, final Integer... types) {
        for(final Integer type : types) {
            final am lookup = new am(host, type, (byte)0);
            // When h is already set on the new query, its fields go back to their starting values,
            // with c.a() called when d is set, before any attempt is made.
            if (lookup.h) {
                lookup.f = 0;
                lookup.g = false;
                lookup.h = false;
                lookup.i = false;
                lookup.j = null;
                lookup.k = null;
                lookup.l = -1;
                lookup.m_2 = null;
                lookup.n = false;
                lookup.o = false;
                lookup.p = null;
                lookup.q = false;
                lookup.r = false;
                lookup.s = false;
                lookup.t = false;
                if (lookup.d) {
                    lookup.c.a();
                }
            }
            resolveDone: {
                // Three cases: when e.b() holds, a single attempt with null; when b is null, a
                // single attempt with bg.a; otherwise first bg.a if e.a() exceeds am.a, then each
                // entry of b in turn, leaving the block once h is set and ending the loop once g
                // is set.
                if (lookup.e.b()) {
                    lookup.a(lookup.e, null);
                }
                else if (lookup.b == null) {
                    lookup.a(lookup.e, bg.a);
                }
                else {
                    if (lookup.e.a() > am.a) {
                        lookup.a(lookup.e, bg.a);
                    }
                    if (lookup.h) {
                        break resolveDone;
                    }
                    for (int i = 0; i < lookup.b.length; ++i) {
                        lookup.a(lookup.e, lookup.b[i]);
                        if (lookup.h) {
                            break resolveDone;
                        }
                        if (lookup.g) {
                            break;
                        }
                    }
                }
                // When no attempt finished the query, the flags are tested in a fixed order and
                // the first one set wins: o, r and q give l = 2, n gives 3, t and s give 1, each
                // with its message where one is set.
                if (!lookup.h) {
                    if (lookup.o) {
                        lookup.l = 2;
                        lookup.m_2 = lookup.p;
                        lookup.h = true;
                    }
                    else if (lookup.r) {
                        lookup.l = 2;
                        lookup.m_2 = "timed out";
                        lookup.h = true;
                    }
                    else if (lookup.q) {
                        lookup.l = 2;
                        lookup.m_2 = "network error";
                        lookup.h = true;
                    }
                    else if (lookup.n) {
                        lookup.l = 3;
                        lookup.h = true;
                    }
                    else if (lookup.t) {
                        lookup.l = 1;
                        lookup.m_2 = "referral";
                        lookup.h = true;
                    }
                    else if (lookup.s) {
                        lookup.l = 1;
                        lookup.m_2 = "name too long";
                        lookup.h = true;
                    }
                }
            }
            final bt[] unusedAnswers = lookup.k;
            lookup.a();
            // Only l == 0 counts as success; any other outcome adds nothing for this type and goes
            // on to the next one.
            if (lookup.l == 0) {
                lookup.a();
                final bt[] answers = lookup.k;
                records.addAll(Arrays.asList(answers));
                // 对记录中指向的域名继续解析
                for (final bt record : answers) {
                    if (record instanceof h) {
                        resolve(((h) record).l_(), records, 5);
                    }
                    else if (record instanceof bd) {
                        resolve(((bd) record).d(), records, 1);
                    }
                }
            }
        }
        return records;
    }

}

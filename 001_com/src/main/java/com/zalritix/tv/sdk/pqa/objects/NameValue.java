/*
 * A mutable pair of public string fields, key and value, both null at first.
 */
package com.zalritix.tv.sdk.pqa.objects;

public class NameValue {
    public String key;
    public String value;

    public NameValue() {
    }
}

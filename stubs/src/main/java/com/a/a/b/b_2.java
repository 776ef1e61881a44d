/*
 * Stand-in for the TV pay client's result (com.a.a.b.b_2, obfuscated name; not in the repository):
 * field a tells whether the order was paid.
 */
package com.a.a.b;

public class b_2 {
    public final boolean a;

    public b_2(boolean paid) {
        this.a = paid;
    }
}

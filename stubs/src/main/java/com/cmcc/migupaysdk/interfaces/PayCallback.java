/*
 * Stand-in for the union-pay SDK's result callback type (com.cmcc.migupaysdk.interfaces.PayCallback),
 * which is not in the repository. Only its type is named (by MiguUnionPayApi); nothing calls it.
 */
package com.cmcc.migupaysdk.interfaces;

public interface PayCallback {
}
